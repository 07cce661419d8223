/*
 * Drives GL rendering on its own thread, while surface callbacks arrive through SurfaceCallback.
 * The constructor picks a pixel format from the heap limit, setSurfaceView registers the callback
 * and creates the EglManager, and surfaceCreated creates the shared EglHelper. run waits for the
 * helper and a surface, binds the context and initializes the application. The volatile state is
 * the handshake: callbacks set Pause, wait until the loop releases the context, change the surface
 * and then restore state, while terminate sets Destroy and joins. Each pass renders, swaps and
 * drains the GL-thread queue, then sleeps 1 ms.
 */
package com.example.sgf;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RenderingThread extends Thread {
	
	static final String TAG = RenderingThread.class.getSimpleName();
	
	/**
	 * Written by callback and lifecycle threads and read on every loop pass, so it must stay
	 * volatile.
	 */
	private volatile RenderState state = RenderState.Run;
	private final GLApplication application;
	private boolean newApiEnabled;
	private PixelFormat pixelFormat;
	private int pixelFormatId;
	
	/**
	 * Saves the state, forces Pause and waits for the context to be free before rebuilding the
	 * surface, then restores the saved state; for example Run becomes Pause during the change and
	 * Run again afterwards.
	 */
	final void onSurfaceChanged(final Object holder, final int width, final int height) {
		final EglHelper helper = this.application.platform.eglHelper;
		
		final RenderState back = state;
		this.state = RenderState.Pause;
		// If the caller holds the context, it unbinds it directly; otherwise it waits for the
		// render loop's non-drawing branch to release it.
		this.releaseEglContext(); //停止するまで待機
	
		helper.onSurfaceChanged(holder, width, height); //リソース変更
	 	
		//実行は必ず状態を戻す
		this.state = back;
	}
	
	/**
	 * Each call makes a new EglManager and replaces platform.eglManager. That manager then chooses
	 * a config for pixelFormat with at least 16 depth bits and 8 stencil bits.
	 */
	private void initEgl() {
		this.application.platform.eglManager = new EglManager();
		this.application.platform.eglManager.init(this.pixelFormat);
	}
	
	/**
	 * Interrupts are swallowed, so interrupting this thread does not end any waiting loop; only
	 * state or abort does.
	 */
	private void sleepTick() {
		try {
			Thread.sleep(1);
		} catch (Exception e) {
		};
	}
	
	private boolean isRunning() {
		return this.state != RenderState.Destroy;
	}
	
	//コンテキストの開放をできるようにする
	//OpenGLコンテキストは使用前に開放もしくは使用されてはいない状態にする必要がある
	private void releaseEglContext() {
		// Returns only once no thread holds the context. The loop releases it only after it sees a
		// state other than Run or a missing surface, so state must be changed before this call or
		// the wait never ends.
		final EglHelper helper = this.application.platform.eglHelper;
		if (helper.isBoundToCurrentThread()) {
			helper.releaseCurrent();
		} else {
			while (helper.isContextBound()) {
				this.sleepTick();
			}
		}
	}
	
	/**
	 * A Destroy set earlier by terminate is kept; otherwise the state becomes Pause. After the
	 * surface is freed, Destroy also destroys the context and terminates the EglManager.
	 */
	final void onSurfaceDestroyed() {
		final EglHelper helper = this.application.platform.eglHelper;
		
		//状態が変更されているなら変更されているまま
		if (this.state != RenderState.Destroy)
			this.state = RenderState.Pause;
		this.releaseEglContext();  //停止するまで待機
		helper.destroySurface(); //現在のレンダリングを完了してからリソースを破棄し状態を戻す
		if (this.state == RenderState.Destroy) {
			helper.destroy();
			this.application.platform.eglManager.terminate();
		}
	}
	
	/**
	 * Creates the helper only once, so a surface that is created again reuses the existing helper
	 * and its context. The EglHelper constructor reads platform.eglManager, which setSurfaceView
	 * sets.
	 */
	final void createHelper() {
		if (this.application.platform.eglHelper == null) {
			final EglHelper helper = new EglHelper(this.application.platform.eglManager);
			if (this.newApiEnabled) {
				helper.initNewApi();
			}
			this.application.platform.eglHelper = helper;
		}
	}
	
	/**
	 * Pause is set before Will_Suspending and then Did_Suspended go to doEvent on the calling
	 * thread, so the loop stops drawing from its next pass.
	 */
	public void pauseRendering() {
		this.state = RenderState.Pause;
		this.application.doEvent(LifecycleEvent.Will_Suspending.ordinal());
		this.application.doEvent(LifecycleEvent.Did_Suspended.ordinal());
	}
	
	/**
	 * The holder format and the EGL config both come from the pair chosen in initPixelFormat, so
	 * the window and the config agree.
	 */
	public void setSurfaceView(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		holder.setFormat(this.pixelFormatId);
		holder.addCallback(new SurfaceCallback(this));
		this.initEgl();
	}
	
	public void setNewApiEnabled(final boolean enabled) {
		this.newApiEnabled = enabled;
	}
	
	public void resumeRendering() {
		this.state = RenderState.Run;
		this.application.doEvent(LifecycleEvent.Will_Resuming.ordinal());
		this.application.doEvent(LifecycleEvent.Did_Resumed.ordinal());
	}
	
	public void onOpenUrl() {
		this.application.doEvent(LifecycleEvent.OpenURL.ordinal());
	}
	
	public void onBackKey() {
		this.application.doEvent(LifecycleEvent.BackKey.ordinal());
	}
	
	/**
	 * Returns at once if Destroy is already set. Otherwise it marks Destroy and blocks until run
	 * returns, ignoring any exception from join.
	 */
	public void terminate() {
		
		// すでに終了済みか
		if (this.state == RenderState.Destroy)
			return;
		
		this.state = RenderState.Destroy;
		try {
			this.join(); // フルブロック
		}
		catch (Exception e) {
			// NOP
		}
	}
	
	/**
	 * maxMemory is in KB and is compared with 65536 KB. Example: a 128 MB heap gives 131072, which
	 * is larger, so RGBA_8888 is used; 64 MB or less gives RGBA_5551.
	 */
	void initPixelFormat() {
		final Runtime runtime = Runtime.getRuntime();
		final int maxMemory = (int) (runtime.maxMemory() / 1024L);
		if (maxMemory > 64 * 1024) {
			this.pixelFormatId = android.graphics.PixelFormat.RGBA_8888;
			this.pixelFormat = com.example.sgf.PixelFormat.RGBA8;
			Log.i(TAG, "PixelFormat=RGBA_8888");
		} else {
			this.pixelFormatId = android.graphics.PixelFormat.RGBA_5551;
			this.pixelFormat = com.example.sgf.PixelFormat.RGBA5551;
			Log.i(TAG, "PixelFormat=RGBA_5551");			
		}	
		Log.i(TAG, "totalMemory[KB] = " + (int) (runtime.totalMemory() / 1024L));
		Log.i(TAG, "freeMemory[KB] = " + (int) (runtime.freeMemory() / 1024L));
		Log.i(TAG, "usedMemory[KB] = " + (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L));
		Log.i(TAG, "maxMemory[KB] = "+ (int) (runtime.maxMemory() / 1024L));
	}
	
	public RenderingThread(GLApplication application) {
		this.application = application;
		this.initPixelFormat();
	}

	@Override
	public void run() {
		Log.i(TAG, "RenderingThread:run:start");
		
		// Waits until surfaceCreated has set the helper, or until shutdown is requested first.
		while(this.application.platform.eglHelper == null && this.isRunning()) {
			this.sleepTick();
		}
		
		// ヘルパー
		final EglHelper helper = this.application.platform.eglHelper;
		// A null helper here means Destroy arrived before surfaceCreated, so the thread exits
		// without touching EGL.
		if (helper == null) {
			return;
		}

		Log.i(TAG, "RenderingThread:run:wait available");

		
		while(helper.hasSurface() == false && this.isRunning()){ // サーフェイスがない間は待機（or シャットダウンでまつ）
			this.sleepTick();
		}
		// Terminated while waiting; nothing has been bound yet, so the thread simply returns.
		if (this.isRunning() == false) {
			return;
		}
		// Binding comes before initialize so the application's GL setup runs with this thread's
		// context current.
		helper.makeCurrent();
		
		Log.i(TAG, "RenderingThread:run:application initialize begin");
		// アプリケーションイニシャライズ
		this.application.initialize();
		// The async thread starts only after initialize, and its shared context is created from
		// this helper's context.
		Log.i(TAG, "RenderingThread:run:application initialize finished");

		// 非同期があるなら
		if (this.application.hasAsync()) {
			// スレッドスタート
			new GLAsyncThread(this.application).start();
		}
		Log.i(TAG, "RenderingThread:run:loop");
		// The loop ends on Destroy or when the application reports abort.
		while(this.isRunning() && this.application.isAbort() == false) {
			
			if (this.state == RenderState.Run && helper.hasSurface()) { // レンダリング可能
				
				if (helper.isContextBound() == false) {
					// 失われていたコンテキストを復元する
					helper.makeCurrent();
				}
				
				// A size change made by onSurfaceChanged reaches the application here, once, on
				// the next drawing pass.
				if (this.application.viewWidth != helper.getWidth() || this.application.viewHeight != helper.getHeight()) {
					this.application.viewWidth = helper.getWidth();
					this.application.viewHeight = helper.getHeight();
					this.application.resize(this.application.viewWidth, this.application.viewHeight,MainActivity.getInstance().isShowStatusModel(),MainActivity.getInstance().getDeviceSize().y);
				}
				
				this.application.rendering();
				
				// 表示して
				helper.swapBuffers();
				
				// Queued functions run after the swap, while the context is still bound.
				this.application.invokeFunctionQueueOnGLThread();

			} else { // レンダリング不可
				if (helper.isContextBound()) {
					// ロストを許容
					helper.releaseCurrent();
				}
				// While paused or without a surface, the queue keeps draining on this thread with
				// no context bound.
				this.application.invokeFunctionQueueOnGLThread();
			}
			
			this.sleepTick();
		
		}
		
		// 終了
		this.application.destroy();
		
		//コンテキストの放棄
		helper.releaseCurrent();
	}

}
