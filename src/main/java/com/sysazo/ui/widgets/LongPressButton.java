/*
 * Wraps an ImageButton that fills a progress gauge while it is held and can flip to a new image
 * with a 3D rotation. On press, dispatchTouchEvent starts a Timer task that adds progressStep to
 * the bar every progressStep ms; release, cancel or a move outside bounds stops it and posts a
 * reset. flipToImage snapshots the current look into idleBitmap and, after applying the new image,
 * into activeBitmap, then posts a flip task that steps flipAngle while dispatchDraw draws both
 * snapshots hinged together. endFlip applies the image and keeps its snapshot as the next idle
 * look.
 */
package com.sysazo.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sysazo.ui.ResourceIds;

import java.util.Timer;
import java.util.TimerTask;

public class LongPressButton extends RelativeLayout {

	public final static int    PIVOT_CENTER = 0;
	public final static int    PIVOT_LEFT   = 1;
	public final static int    PIVOT_RIGHT  = 2;
	
	public final static int    MODE_NONE    = 0;
	public final static int    MODE_UP      = 1;
	public final static int    MODE_DOWN    = 2;
    
	LinearLayout progressView;
	ProgressBar progressBar;
	View.OnLongClickListener longClickListener;
	/**
	 * This value is both the tick period in ms and the amount added per tick, so the bar, whose
	 * max is longPressTimeout, fills in about longPressTimeout ms.
	 */
	int progressStep;

	private final static int MIN_PROGRESS_STEP = 20; // ms
	private final static int PROGRESS_TICKS    = 20;
	private final static int GAUGE_MARGIN      = 12;
	final static int FLIP_ANGLE        = 90;
	final static int FLIP_STEP         = 3;

	int longPressTimeout;
	private int gaugeLeft;
	private int gaugeTop;
	private boolean gaugeOnRight;
	private TimerTask tickTask;
	Runnable flipUpTask = new FlipUpTask(this);
	Runnable flipDownTask = new FlipDownTask(this);
	float flipAngle;
	private boolean flipping;
	private int savedImageResId;
	private int flipDirection;
	private int pivot;

	private Timer timer;

	private View.OnLongClickListener internalLongClickListener = new LongPressClickListener(this);

	private ImageButton button;

	/**
	 * idleBitmap holds the look before a change and activeBitmap the look after it; dropping
	 * idleBitmap makes the next flip snapshot again.
	 */
	private Bitmap activeBitmap;
	private Bitmap idleBitmap;
	private RectF bounds;
	private Paint paint;
	private Matrix matrix;
	private Camera camera;
	private AccelerateInterpolator interpolator;
	
	public LongPressButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				ResourceIds.Layout.long_press_button, this);

		gaugeOnRight = true;
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
		// With a 500 ms timeout this gives 500 / 20 = 25, so 20 ticks of 25 fill the bar; a 300 ms
		// timeout gives 15, which is raised to the 20 ms floor.
		progressStep = Math.max(MIN_PROGRESS_STEP, longPressTimeout / PROGRESS_TICKS);

		progressView = (LinearLayout) findViewById(ResourceIds.Id.progressView);
		progressView.setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) findViewById(ResourceIds.Id.progress);
		progressBar.setMax(longPressTimeout);
		progressBar.setProgress(0);

		setGaugeMargins(
				(int) context.getResources().getDimension(ResourceIds.Dimen.gauge_top),
				(int) context.getResources().getDimension(ResourceIds.Dimen.gauge_left)
				);

		button = (ImageButton) findViewById(ResourceIds.Id.button);
		button.setOnLongClickListener(internalLongClickListener);
		
		// animation set up
		setDrawingCacheEnabled(true);

		timer = new Timer();
		camera = new Camera();
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		interpolator = new AccelerateInterpolator();
		
	}

	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		// bounds is null until the first size change, so the outside-move check in
		// dispatchTouchEvent is skipped before then.
		bounds = new RectF(0, 0, w, h);
		super.onSizeChanged(w, h, oldw, oldh);

		progressView.setVisibility(GONE);
		// The snapshots no longer match the new size; the margins are recomputed for the new
		// width, and the gauge reappears after 100 ms if a long-click listener is set.
		reset();
		
		setGaugePosition(gaugeOnRight);

		postDelayed(new ProgressVisibilityTask(this), 100);

	}

	/**
	 * endFlip gives idleBitmap a new snapshot, which is then dropped too, so the next flipToImage
	 * builds fresh ones from the current layout.
	 */
	public void reset() {
		if (flipping) {
			removeCallbacks(flipDownTask);
			removeCallbacks(flipUpTask);
			endFlip();
		}
		idleBitmap = null;
		activeBitmap = null;
	}
	
	/**
	 * Sets the pivot point for the flip animation.
	 * 
	 * @param newPivot one of PIVOT_CENTER, PIVOT_LEFT or PIVOT_RIGHT
	 */
	public void setPivot(int newPivot) {
		pivot = newPivot;
		reset();
	}
	
	/**
	 * Sets the position of the progress bar to either the left or right of the button
	 * 
	 * @param newGaugeOnRight set to true to display the progress bar to the right of the button, false to display it on the left
	 */
	public void setGaugePosition(boolean newGaugeOnRight) {
		if (gaugeOnRight != newGaugeOnRight) {
			idleBitmap = null; // mark cache to be rebuilt upon the next flip
		}
		gaugeOnRight = newGaugeOnRight;
		// On the left the offset is getWidth() - GAUGE_MARGIN - 2 * gaugeLeft; a width of 200 with
		// gaugeLeft 10 gives 168, so the left margin becomes 178.
		updateGaugeMargin(gaugeOnRight ? 0 : getWidth() - GAUGE_MARGIN - gaugeLeft*2);
	}

	private void setGaugeMargins(int top, int left) {
		gaugeTop = top;
		gaugeLeft = left;
		updateGaugeMargin(gaugeOnRight ? 0 : getWidth() - GAUGE_MARGIN - gaugeLeft*2);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	@Override 
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
		progressView.setVisibility(longClickListener != null ? VISIBLE: INVISIBLE);
	};

	@Override
	public boolean dispatchTouchEvent (MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new press first cancels any running tick task and posts a reset; purge drops
				// cancelled tasks from the timer queue before the next task is scheduled with no
				// initial delay.
				stopProgress();
				if (longClickListener != null) {
					tickTask = new ProgressTickTask(this);
					timer.purge();
					timer.schedule(tickTask, 0, progressStep);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (bounds != null && ! bounds.contains(event.getX(), event.getY()))
					stopProgress();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopProgress();
				break;
		}

		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (! flipping) {
			super.dispatchDraw(canvas);
		} else {
			float angle;
			// Both modes give a fraction that falls from 1 to 0: MODE_UP uses flipAngle / 90 as
			// the angle runs from 90 down to 0, and MODE_DOWN uses (90 - flipAngle) / 90 as it
			// runs from 0 up to 90.
			float progress = (flipDirection == MODE_UP) ? flipAngle : FLIP_ANGLE - flipAngle;

			progress /= FLIP_ANGLE;
			progress = interpolator.getInterpolation(progress);

			float tx = bounds.width() / 2;
			
			switch (pivot) {
				case PIVOT_CENTER:
					tx = bounds.width() / 2;
					break;
				case PIVOT_LEFT:
					tx = 0;
					break;
				case PIVOT_RIGHT:
					tx = bounds.width();
			}
			
			// At flipAngle 45 both modes have an eased fraction of 0.25, so MODE_UP gives 0.25 *
			// 45 = 11.25 degrees and MODE_DOWN gives 90 - 0.25 * 45 = 78.75.
			if (flipDirection == MODE_UP) {
				angle = progress * flipAngle;
			} else {
				angle = FLIP_ANGLE - progress * (FLIP_ANGLE - flipAngle);
			}
				
			// The hinge moves down with the angle; a height of 60 at 45 degrees gives a ty of 30,
			// so the hinge sits at y 30.
			float ty = bounds.height() / FLIP_ANGLE * angle;

			if (activeBitmap != null) {
				// The first snapshot turns by angle about its bottom edge at x tx: preTranslate
				// moves that point to the origin, and postTranslate puts the edge on the hinge.
				camera.save();
				camera.rotateX(angle);
				camera.getMatrix(matrix);
				camera.restore();
				matrix.preTranslate(-tx, -bounds.height());
				matrix.postTranslate(tx, bounds.height() - ty);
	
				canvas.drawBitmap((flipDirection == MODE_UP) ? activeBitmap : idleBitmap, matrix, paint);
			}

			if (idleBitmap != null) {
				// The second snapshot turns by angle - 90 about its top edge, which is also placed
				// on the hinge, so the two faces meet there.
				camera.save();
				camera.rotateX(angle - FLIP_ANGLE);
				camera.getMatrix(matrix);
				camera.restore();
				matrix.preTranslate(-tx, 0);
				matrix.postTranslate(tx, bounds.height() - ty);
	
				canvas.drawBitmap((flipDirection == MODE_UP) ? idleBitmap : activeBitmap, matrix, paint);
			}
		}
	}

	public void flipToImage(int imageResId, int mode) {
		if (flipping) {
			removeCallbacks(flipDownTask);
			removeCallbacks(flipUpTask);
			endFlip();
		}

		if (mode != MODE_NONE) {
			// (re)build cached images
			if (idleBitmap == null) {
				buildDrawingCache();
				// There is no cache before layout; the image is then set directly below.
				Bitmap cache = getDrawingCache();
				idleBitmap = cache != null ? Bitmap.createBitmap(cache) : null;
				destroyDrawingCache();
			}
	
			if (imageResId == 0) {
				button.setImageBitmap(null);
			} else {
				button.setImageResource(imageResId);
			}
			
			buildDrawingCache();
			// activeBitmap is the live drawing cache, kept until endFlip destroys the cache after
			// passing it through Bitmap.createBitmap into idleBitmap.
			activeBitmap = getDrawingCache();
		}
		
		if (idleBitmap == null || activeBitmap == null || mode == MODE_NONE) {
			if (imageResId == 0) {
				button.setImageBitmap(null);
			} else {
				button.setImageResource(imageResId);
			}
		} else {
			flipping = true;
			savedImageResId = imageResId;
			flipDirection = mode;

			switch (mode) {
				case MODE_UP:
					flipAngle = FLIP_ANGLE;
					post(flipDownTask);
					break;
				case MODE_DOWN:
					flipAngle = 0;
					post(flipUpTask);
					break;
			}
		}
		
	}
	
	public void setBackground(int resId) {
		button.setBackgroundResource(resId);
	}

	public void setGaugeVisible(boolean isvisible) {
		progressView.setVisibility(isvisible && longClickListener != null ? VISIBLE : INVISIBLE);
	}
	
	@Override
	public void setEnabled(boolean isenabled) {
		button.setEnabled(isenabled);
		setGaugeVisible(isenabled);
		super.setEnabled(isenabled);
	}


	private void stopProgress() {
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}

		post(new ProgressResetTask(this));
	}

	private void updateGaugeMargin(int labelOffset) {
		RelativeLayout.LayoutParams params = 
				(RelativeLayout.LayoutParams) progressView.getLayoutParams();
		params.setMargins(gaugeLeft + labelOffset, gaugeTop, gaugeLeft, gaugeTop);
	}

	final void endFlip() {
		flipping = false;
		
		if (savedImageResId == 0 ) {
			button.setImageBitmap(null);
		} else {
			button.setImageResource(savedImageResId);
		}
		
		if (activeBitmap != null) {
			idleBitmap = Bitmap.createBitmap(activeBitmap);
			activeBitmap = null;
		}
		destroyDrawingCache();
	}
}
