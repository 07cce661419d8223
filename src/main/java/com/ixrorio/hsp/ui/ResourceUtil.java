package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrorio.hsp.HSPCore;

import java.io.IOException;
import java.io.InputStream;

/**
 * HSP가 사용하는 리소스(string, layout, color, drawable, asset)를 이름으로 찾아주는 Class<br>
 * 이름이 없는 리소스는 예외 대신 null(또는 0)을 돌려준다.
 */
public final class ResourceUtil {

	/**
	 * String ids that the login code reads by getter.
	 */
	public static final ResourceUtil INSTANCE = new ResourceUtil();

	private static Context sContext;

	private static volatile Activity sActivity;

	private ResourceUtil() {
	}

	/**
	 * Also readies UiThreadUtil, so SDK work posted to the UI thread reaches the main looper.
	 */
	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		UiThreadUtil.init();
	}

	public static Context getContext() {
		return sContext;
	}

	static void setActivity(Activity activity) {
		sActivity = activity;
	}

	static void removeActivity() {
		sActivity = null;
	}

	/**
	 * The HSP UI activity while it is open, else the game activity.
	 */
	public static Activity getActivity() {
		Activity activity = sActivity;
		if (activity == null && HSPCore.getInstance() != null) {
			activity = HSPCore.getInstance().getGameActivity();
		}
		return activity;
	}

	/**
	 * @return the resource id, or 0 when there is no resource of that name and type
	 */
	public static int getResourceId(String name, String type) {
		Context context = sContext;
		if (context == null || name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(String name) {
		int id = getResourceId(name, "string");
		return id == 0 ? null : sContext.getString(id);
	}

	public static String getString(String name, Object... formatArgs) {
		int id = getResourceId(name, "string");
		return id == 0 ? null : sContext.getString(id, formatArgs);
	}

	/**
	 * Inflates the layout with the current activity when there is one, so themes apply.
	 */
	public static View getLayout(String name) {
		int id = getResourceId(name, "layout");
		if (id == 0) {
			return null;
		}
		Context context = getActivity() != null ? getActivity() : sContext;
		return LayoutInflater.from(context).inflate(id, null);
	}

	public static int getColor(String name) {
		int id = getResourceId(name, "color");
		return id == 0 ? 0 : sContext.getResources().getColor(id, null);
	}

	public static Drawable getDrawable(String name) {
		int id = getResourceId(name, "drawable");
		return id == 0 ? null : sContext.getResources().getDrawable(id, null);
	}

	public static InputStream openAsset(String fileName) throws IOException {
		return sContext.getAssets().open(fileName);
	}

	public int getMappingstringAutoLoginDialogCaptionHangamejp() {
		return getResourceId("hsp.mappingstring.autologin.dialog.caption.hangamejp", "string");
	}

	public int getMappingstringAutoLoginDialogContentsHangamejp() {
		return getResourceId("hsp.mappingstring.autologin.dialog.contents.hangamejp", "string");
	}
}
