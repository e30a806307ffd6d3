package com.ixnorel.rangebuddy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ixnorel.rangebuddy.activity.AnalysisActivity;
import com.ixnorel.rangebuddy.util.MeasureBucket;

/**
 * Shows a picture fitted to the view, moved with one finger and zoomed with a pinch. The bitmap
 * pixel under the centre of the view is where the marking screen places its marks.
 */
public class TouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * The marking screen, told of zoom and ruler moves. Null on the saved-group screen, which only
	 * views the picture, with no marker and no callbacks.
	 */
	private final AnalysisActivity screen;
	private RulerView rulerView = null;
	private int bitmapWidth = 0, bitmapHeight = 0;
	private float fitScale = 1, scale = 1;
	private float lastX, lastY;

	public TouchImageView(Context context) {
		this(context, false);
	}

	public TouchImageView(Context context, boolean viewOnly) {
		super(context);
		this.screen = !viewOnly && context instanceof AnalysisActivity ? (AnalysisActivity) context : null;
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				zoomChanged();
				return true;
			}
		});
	}

	/**
	 * A bitmap of the size already shown keeps the pan and zoom; a new size is fitted again.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm.getWidth() != bitmapWidth || bm.getHeight() != bitmapHeight) {
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();
			fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Fitted after the layout pass, since refreshing the marker adds a view to the parent.
		post(new Runnable() {
			public void run() {
				fit();
			}
		});
	}

	private void fit() {
		if (getWidth() == 0 || getHeight() == 0 || bitmapWidth == 0 || bitmapHeight == 0) {
			return;
		}
		fitScale = Math.min((float) getWidth() / bitmapWidth, (float) getHeight() / bitmapHeight);
		scale = fitScale;
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - fitScale * bitmapWidth) / 2, (getHeight() - fitScale * bitmapHeight) / 2);
		setImageMatrix(matrix);
		zoomChanged();
	}

	/**
	 * Keeps the zoom on top of the fitted size in the bucket and redraws the marker to match it.
	 */
	private void zoomChanged() {
		if (screen != null) {
			MeasureBucket.getBucket().setAnaImageScale(scale / fitScale);
			screen.refreshSight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
					moveRulerEnd();
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger that stays down goes on from where it is.
				int index = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(index);
				lastY = event.getY(index);
				break;
		}
		return true;
	}

	private void moveRulerEnd() {
		if (rulerView != null && screen != null) {
			rulerView.setEndX(getMarkerX());
			rulerView.setEndY(getMarkerY());
			screen.redrawActiveRuler();
		}
	}

	public void setRulerView(RulerView rulerView) {
		this.rulerView = rulerView;
	}

	/**
	 * The bitmap x under the centre of the view.
	 */
	public float getMarkerX() {
		return getMarker()[0];
	}

	/**
	 * The bitmap y under the centre of the view.
	 */
	public float getMarkerY() {
		return getMarker()[1];
	}

	private float[] getMarker() {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { getWidth() / 2f, getHeight() / 2f };
		inverse.mapPoints(point);
		return point;
	}
}
