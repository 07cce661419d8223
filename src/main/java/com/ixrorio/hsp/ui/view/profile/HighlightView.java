package com.ixrorio.hsp.ui.view.profile;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * CropImageView 위의 자르기 영역<br>
 * 영역은 비트맵 좌표로 가지고 있고, 그릴 때와 터치를 판정할 때 View의 현재 image matrix로 화면 좌표로 바꾼다.
 */
public class HighlightView {

	static final int GROW_NONE = 1;
	static final int GROW_LEFT_EDGE = 1 << 1;
	static final int GROW_RIGHT_EDGE = 1 << 2;
	static final int GROW_TOP_EDGE = 1 << 3;
	static final int GROW_BOTTOM_EDGE = 1 << 4;
	static final int MOVE = 1 << 5;

	/** Touch slop around an edge, in screen pixels. */
	private static final float HYSTERESIS = 24F;
	/** Smallest crop side, in bitmap pixels. */
	private static final float MIN_SIZE = 25F;

	private final CropImageView mView;
	private RectF mCropRect;
	private RectF mImageRect;
	private boolean mMaintainAspect;
	private float mAspect;
	private boolean mFocused;

	private final Paint mOutlinePaint = new Paint();
	private final Paint mFocusShadePaint = new Paint();
	private final Paint mNoFocusShadePaint = new Paint();

	public HighlightView(CropImageView view) {
		mView = view;
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setStrokeWidth(3F);
		mOutlinePaint.setAntiAlias(true);
		mFocusShadePaint.setColor(Color.argb(125, 50, 50, 50));
		mNoFocusShadePaint.setColor(Color.argb(200, 0, 0, 0));
	}

	/**
	 * @param matrix the view's image matrix at setup; drawing follows the view's current matrix
	 * @param imageRect the bitmap bounds, which the crop rect never leaves
	 * @param cropRect the first crop rect, in bitmap coordinates
	 */
	public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspect) {
		mImageRect = new RectF(imageRect);
		mCropRect = new RectF(cropRect);
		mMaintainAspect = maintainAspect;
		mAspect = mCropRect.width() / mCropRect.height();
	}

	public void setFocus(boolean focused) {
		mFocused = focused;
	}

	public boolean hasFocus() {
		return mFocused;
	}

	/**
	 * @return the crop rect in bitmap pixels
	 */
	public Rect getCropRect() {
		return new Rect((int) mCropRect.left, (int) mCropRect.top, (int) mCropRect.right, (int) mCropRect.bottom);
	}

	private RectF computeLayout() {
		RectF r = new RectF(mCropRect);
		mView.getImageMatrix().mapRect(r);
		return r;
	}

	void draw(Canvas canvas) {
		RectF r = computeLayout();
		Paint shade = mFocused ? mFocusShadePaint : mNoFocusShadePaint;
		float w = mView.getWidth();
		float h = mView.getHeight();
		canvas.drawRect(0, 0, w, r.top, shade);
		canvas.drawRect(0, r.bottom, w, h, shade);
		canvas.drawRect(0, r.top, r.left, r.bottom, shade);
		canvas.drawRect(r.right, r.top, w, r.bottom, shade);
		mOutlinePaint.setColor(mFocused ? Color.rgb(255, 140, 0) : Color.WHITE);
		canvas.drawRect(r, mOutlinePaint);
	}

	/**
	 * @return the edges near (x, y), MOVE inside the rect, else GROW_NONE
	 */
	int getHit(float x, float y) {
		RectF r = computeLayout();
		int edge = GROW_NONE;
		boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
		boolean horizCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);
		if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
			edge |= GROW_LEFT_EDGE;
		}
		if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
			edge |= GROW_RIGHT_EDGE;
		}
		if (Math.abs(r.top - y) < HYSTERESIS && horizCheck) {
			edge |= GROW_TOP_EDGE;
		}
		if (Math.abs(r.bottom - y) < HYSTERESIS && horizCheck) {
			edge |= GROW_BOTTOM_EDGE;
		}
		if (edge == GROW_NONE && r.contains(x, y)) {
			edge = MOVE;
		}
		return edge;
	}

	/**
	 * Moves or resizes the rect by a screen-pixel delta.
	 */
	void handleMotion(int edge, float dx, float dy) {
		RectF r = computeLayout();
		if (r.width() <= 0 || r.height() <= 0) {
			return;
		}
		// screen pixels to bitmap pixels
		float xDelta = dx * (mCropRect.width() / r.width());
		float yDelta = dy * (mCropRect.height() / r.height());

		if (edge == MOVE) {
			moveBy(xDelta, yDelta);
			return;
		}
		if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
			xDelta = 0;
		}
		if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
			yDelta = 0;
		}
		// The rect grows about its centre, so each edge moves half the delta.
		float xGrow = xDelta * ((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1) / 2F;
		float yGrow = yDelta * ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1) / 2F;
		growBy(xGrow, yGrow);
	}

	private void moveBy(float dx, float dy) {
		mCropRect.offset(dx, dy);
		mCropRect.offset(
				Math.max(0, mImageRect.left - mCropRect.left) - Math.max(0, mCropRect.right - mImageRect.right),
				Math.max(0, mImageRect.top - mCropRect.top) - Math.max(0, mCropRect.bottom - mImageRect.bottom));
	}

	private void growBy(float dx, float dy) {
		if (mMaintainAspect) {
			if (dx != 0) {
				dy = dx / mAspect;
			} else if (dy != 0) {
				dx = dy * mAspect;
			}
		}
		RectF r = new RectF(mCropRect);
		r.inset(-dx, -dy);
		if (r.width() < MIN_SIZE || r.height() < MIN_SIZE
				|| r.width() > mImageRect.width() || r.height() > mImageRect.height()) {
			return;
		}
		mCropRect.set(r);
		// keep the grown rect inside the bitmap
		moveBy(0, 0);
	}
}
