/*
 * Shows a bitmap scaled to fit and centred in the view, draws each HighlightView in
 * mHighlightViews over it, and sends touch drags to the highlight that was hit. fitImage rebuilds
 * the image matrix from the drawable's intrinsic size when a bitmap is set and on every layout,
 * and each highlight reads that matrix when it draws or tests a touch. A gesture runs down, move,
 * up: ACTION_DOWN picks a highlight and an edge, each ACTION_MOVE passes the delta since the
 * previous event, and up or cancel drops the target.
 */
package com.ixrorio.hsp.ui.view.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 사진 자르기 화면의 ImageView<br>
 * 비트맵을 화면 가운데에 맞추어 보여주고, 그 위에 놓인 자르기 영역(HighlightView)을 그리며,
 * 터치로 영역을 옮기거나 크기를 바꾼다.
 */
public class CropImageView extends ImageView {

	/**
	 * Drawn in list order, so later highlights paint over earlier ones, while on touch-down the
	 * earliest hit in the list wins.
	 */
	final ArrayList<HighlightView> mHighlightViews = new ArrayList<HighlightView>();

	private HighlightView mMotionHighlightView;
	private int mMotionEdge;
	private float mLastX;
	private float mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type makes the view use the matrix from fitImage exactly as set.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows the bitmap fitted to the view. The fit is computed again whenever the view is laid out.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageBitmap(bitmap);
		// Before the first layout the width is 0, so fitImage returns at once and onLayout applies
		// the fit later.
		fitImage();
	}

	public void add(HighlightView hv) {
		mHighlightViews.add(hv);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Leaves the matrix unchanged when there is no drawable or any size is zero, which also
		// keeps the divisions below from dividing by zero.
		if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float w = d.getIntrinsicWidth();
		float h = d.getIntrinsicHeight();
		// The smaller ratio fits the whole image: a 1000x500 bitmap in a 400x400 view gives scale
		// min(0.4, 0.8) = 0.4, so 400x200, centred by a (0, 100) shift.
		float scale = Math.min(viewWidth / w, viewHeight / h);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
		setImageMatrix(matrix);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mHighlightViews.size(); i++) {
			mHighlightViews.get(i).draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < mHighlightViews.size(); i++) {
				HighlightView hv = mHighlightViews.get(i);
				int edge = hv.getHit(event.getX(), event.getY());
				if (edge != HighlightView.GROW_NONE) {
					mMotionEdge = edge;
					mMotionHighlightView = hv;
					mLastX = event.getX();
					mLastY = event.getY();
					// This break leaves only the for loop; the break after it ends the case.
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMotionHighlightView != null) {
				// The delta is measured from the previous move, not from the down point, so the
				// last position is updated after every move.
				mMotionHighlightView.handleMotion(mMotionEdge, event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionHighlightView = null;
			break;
		}
		// Returning true for every event keeps the move and up events coming after a down, even
		// when no highlight was hit.
		return true;
	}
}
