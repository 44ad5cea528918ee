/*
 * Extends a ListView so that a horizontal fling swipes a row away and a long press drags a row to
 * a new slot, reporting both through SwipeCallback. dispatchTouchEvent records the pressed row and
 * the pointer points. onDraw then paints a bitmap snapshot of that row at the finger offset, while
 * drawChild hides the real row. Releasing a vertical drag over a valid slot runs a layout
 * animation that ends in SwipeAnimationEndListener, and a fling runs frames through SwipeScroller.
 * Both paths share the pressed, point, offset and animating fields and end with resetDrag.
 */
package com.sysazo.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import com.sysazo.ui.R;

public class SwipeListView extends ListView {
	private GestureDetector gestureDetector;

	/**
	 * onSwipe gets the swiped row's adapter position and onDrop the dragged row and its target.
	 * While dragging, canDrop is asked about each candidate gap index, and returning false hides
	 * that slot.
	 */
	public static interface SwipeCallback {
		public void onSwipe(int position);

		public void onDrop(int sourceIndex, int targetIndex);
		
		public boolean canDrop(int preferPosition);
	}

	private static final int MAX_ALPHA = 255;

	private static final int PRESSED_ALPHA = 100;

	static final int FRAME_DELAY = 30;

	/**
	 * With FRAME_DELAY this gives 150 / 30 = 5 swipe frames; it is also the duration of each row's
	 * drop translation.
	 */
	private static final int DEFAULT_DURATION = 150;

	private static final int TOUCH_SLOP = 10;

	/**
	 * Pixels of horizontal travel, with less than this vertically, needed before a press becomes a
	 * horizontal drag.
	 */
	private static final int MOVE_THRESHOLD = 10;

	SwipeCallback helper;

	int pressedIndex;

	int pressedPosition;

	private Paint bitmapPaint;

	private Paint dividerPaint;

	private Matrix bitmapMatrix;

	/**
	 * Pointer position when the press or horizontal drag began; null means no press is tracked,
	 * and currentPoint minus this places the snapshot.
	 */
	PointF downPoint;

	PointF currentPoint;

	private boolean verticalDrag;

	float dragOffset;

	boolean dragging;

	private Bitmap dragBitmap;

	boolean animating;

	/**
	 * Gap before child dropPosition where the dragged row would land, from 0 up to child count
	 * (after the last row), or -1 for none.
	 */
	int dropPosition;

	float swipeWidth;

	float animationProgress;

	float animationStep;

	int swipeDirection;

	DecelerateInterpolator decelerator;

	private LinearInterpolator fadeInterpolator;

	public SwipeListView(Context context, AttributeSet attr) {
		super(context, attr);

		this.gestureDetector =
		    new GestureDetector(context, new SwipeFlingListener());

		this.pressedIndex = -1;
		this.pressedPosition = -1;

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);

		dividerPaint = new Paint();
		dividerPaint.setColor(
		    this.getContext().getResources().getColor(R.color.light_blue));

		bitmapMatrix = new Matrix();

		decelerator = new DecelerateInterpolator();

		fadeInterpolator = new LinearInterpolator();

		this.setOnItemLongClickListener(new ItemLongClickHandler(this));
	}

	public void setHelper(SwipeCallback helper) {
		this.helper = helper;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		boolean rv;
		// While animating, every event is consumed so nothing can be pressed or scrolled under the
		// animation; an event the detector handles, such as a fling that starts a swipe, never
		// reaches the ListView either.
		if (animating
		    || gestureDetector.onTouchEvent(event)) {
			rv = true;
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					this.beginTouch(event);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					if (dragging && verticalDrag
					    && dropPosition != -1) {
						// Clearing dragging first stops onDraw from recomputing dropPosition while
						// rows move, yet drawChild keeps hiding the row because startDropAnimation
						// sets animating.
						this.dragging = false;

						this.startDropAnimation();
					} else {
						this.resetDrag();

						invalidate();
					}

					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// Restarts tracking when no press is recorded, such as after a drag was reset
					// for leaving the view.
					if (downPoint == null) {
						beginTouch(event);
					}

					if (pressedIndex != -1) {
						if (!dragging) {
							// Example: down at (100, 200) and a move to (115, 204) give dx 15 > 10
							// and dy 4 < 10, so a horizontal drag starts and downPoint moves to
							// (115, 204) so the offset begins at zero.
							if (Math.abs(event.getX() - downPoint.x) > MOVE_THRESHOLD
							    && Math.abs(event.getY() - downPoint.y) < MOVE_THRESHOLD) {
								this.startDrag(false);

								downPoint = new PointF(event.getX(), event.getY());
							}
						} else {
							this.currentPoint = new PointF(event.getX(), event.getY());

							if (currentPoint.x < 1
							    || currentPoint.x > this.getWidth()
							    || currentPoint.y < 1
							    || currentPoint.y > this.getHeight()) {
								this.resetDrag();
							}

							invalidate();
						}
					}

					break;
				}
			}

			rv = super.dispatchTouchEvent(event);
		}

		return rv;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int childCount = this.getChildCount();
		// Draws only while animating, or during a drag with a snapshot, a pressed row still on
		// screen and both points set.
		if (animating
		    || (dragging && dragBitmap != null
		        && pressedIndex != -1 && pressedIndex < childCount
		        && currentPoint != null && downPoint != null)) {
			View dragView = this.getChildAt(pressedIndex);

			if (dragView == null) {
				return;
			}

			int height = dragView.getHeight();
			float top = dragView.getTop();
			float left = 0;
			if (verticalDrag) {
				// The snapshot top follows the finger, and the folds mark its middle half.
				// Example: height 100 and top 230 give 255 to 305, so a child whose top is 300
				// becomes the slot.
				top += currentPoint.y - downPoint.y + dragOffset;
				int topFold = (int)top + height / 4;
				int bottomFold = (int)top + height / 4 * 3;

				if (dragging) {
					dropPosition = -1;

					for (int iter = 0; iter < childCount; iter++) {
						View child = this.getChildAt(iter);

						if (child.getTop() >= topFold && child.getTop() <= bottomFold) {
							dropPosition = iter;

							break;
						}
					}

					// The last row's bottom, estimated from its top plus the dragged row's height,
					// allows the slot after the last visible row.
					int lastBottom = this.getChildAt(childCount - 1).getTop() + height;
					if (lastBottom >= topFold
					    && lastBottom <= bottomFold) {
						dropPosition = childCount;
					}

					// Gaps directly above or below the dragged row would not move it, so they
					// clear the slot, as does a canDrop veto.
					if (dropPosition == pressedIndex
					    || dropPosition == pressedIndex + 1) {
						dropPosition = -1;
					} 
					else if(dropPosition != -1 && !this.helper.canDrop(dropPosition)) {
						dropPosition = -1;
					}
					
				}

				if (!animating && dropPosition != -1) {
					float dividerTop;
					// The bar is four divider heights tall and straddles the gap: it starts 2
					// above the slot row's top, or 1 above the last row's bottom for the end slot.
					if (dropPosition != childCount) {
						dividerTop = this.getChildAt(dropPosition).getTop()
						    - this.getDividerHeight() * 2;
					} else {
						dividerTop = this.getChildAt(childCount - 1).getBottom()
						    - this.getDividerHeight() * 1;
					}

					canvas.drawRect(0,
					    dividerTop,
					    this.getWidth(),
					    dividerTop + this.getDividerHeight() * 4,
					    dividerPaint);
				}
			} else {
				left = currentPoint.x - downPoint.x + dragOffset;
			}

			canvas.save();

			canvas.translate(left, top);

			if (!verticalDrag) {
				bitmapPaint.setAlpha(this.alphaForDistance(left));
			}
			canvas.drawBitmap(dragBitmap, bitmapMatrix, bitmapPaint);

			canvas.restore();
		}

		super.onDraw(canvas);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Skips drawing the pressed row while its snapshot stands in for it.
		if (dragging || animating) {
			int childIndex = this.childIndexOf(child);
			if (childIndex != -1 && childIndex == pressedIndex) {
				return false;
			}
		}

		return super.drawChild(canvas, child, drawingTime);
	}

	/**
	 * Captures the pressed row as a bitmap copy, which outlives the drawing cache destroyed right
	 * after. Vertical drags paint it at PRESSED_ALPHA; horizontal ones start opaque and onDraw
	 * fades them.
	 */
	void startDrag(boolean vertical) {
		this.dragging = true;

		this.verticalDrag = vertical;

		View dragView = this.getChildAt(pressedIndex);

		if (dragView != null) {
			dragView.setDrawingCacheEnabled(true);
			dragView.buildDrawingCache();
			Bitmap dragCache = dragView.getDrawingCache();
			if (dragCache != null) {
				dragBitmap = dragCache.copy(dragCache.getConfig(),
				    dragCache.isMutable());
			}
			dragView.destroyDrawingCache();

			if (this.verticalDrag) {
				bitmapPaint.setAlpha(PRESSED_ALPHA);
			} else {
				bitmapPaint.setAlpha(MAX_ALPHA);
			}
		}
	}

	/**
	 * Hit-tests the touch. On a row it records the index, the adapter position (first visible plus
	 * index) and both points, zeroes the swipe offsets and returns true. Off any row, pressedIndex
	 * becomes -1.
	 */
	private boolean beginTouch(MotionEvent event) {
		boolean rv = false;

		pressedIndex = this.childIndexAt(event.getX(), event.getY());
		if (pressedIndex != -1) {
			this.pressedPosition = this.getFirstVisiblePosition()
			    + this.pressedIndex;
			downPoint = new PointF(event.getX(), event.getY());
			currentPoint = new PointF(event.getX(), event.getY());
			dragOffset = 0;
			animationProgress = 0;

			rv = true;
		}

		return rv;
	}

	/**
	 * Clears the press and drag only; callers clear animating themselves, and dropPosition and
	 * dragBitmap keep their values.
	 */
	final void resetDrag() {
		this.pressedIndex = -1;
		this.pressedPosition = -1;
		this.downPoint = null;
		this.dragging = false;
	}

	/**
	 * Returns the first child whose bounds, in list coordinates, contain the point, or -1 for a
	 * gap or the space below the rows.
	 */
	private int childIndexAt(float x, float y) {
		int childCount = this.getChildCount();

		RectF hitRect = new RectF();
		int childIndex = -1;
		for (int iter = 0; iter < childCount; iter++) {
			View child = this.getChildAt(iter);

			hitRect.left = child.getLeft();
			hitRect.top = child.getTop();
			hitRect.right = child.getRight();
			hitRect.bottom = child.getBottom();

			if (hitRect.contains(x, y)) {
				childIndex = iter;
				break;
			}
		}

		return childIndex;
	}

	int childIndexOf(View which) {
		int childCount = this.getChildCount();

		int childIndex = -1;
		for (int iter = 0; iter < childCount; iter++) {
			View child = this.getChildAt(iter);
			if (which == child) {
				childIndex = iter;
				break;
			}
		}

		return childIndex;
	}

	/**
	 * Rows between the slot and the source shift one row height to close the gap. Upward, source 5
	 * to slot 2 moves rows 2 to 4 down by +h in reverse order. Downward, source 1 to slot 4 moves
	 * rows 2 and 3 up by -h. Child 0's height serves as h, and 0.5 staggers the rows by half an
	 * animation length.
	 */
	private void startDropAnimation() {
		if (dropPosition != -1 && pressedIndex != -1) {
			this.animating = true;

			boolean upward = dropPosition < pressedIndex;
			int direction = upward ? 1 : -1;
			int startIndex = upward ? dropPosition : pressedIndex + 1;
			int endIndex = upward ? pressedIndex - 1 : dropPosition - 1;

			SwipeLayoutAnimationController controller =
			    new SwipeLayoutAnimationController(new SwipeAnimationSet(true), 0.5F,
			        direction * this.getChildAt(0).getHeight(), startIndex,
			        endIndex);
			controller.setOrder(upward ? SwipeLayoutAnimationController.ORDER_REVERSE
			    : SwipeLayoutAnimationController.ORDER_NORMAL);

			this.setLayoutAnimation(controller);
			this.setLayoutAnimationListener(animationEndListener);
			this.startLayoutAnimation();
		}
	}

	/**
	 * swipeWidth is the distance left to travel. DIRECTION_TO_LEFT comes from a move toward smaller
	 * x: width 480 with a drag of -80 gives 400. The step is 400 / (150 / 30) = 80 px, which is
	 * five frames.
	 */
	private void startSwipe(int direction) {
		if (currentPoint != null && downPoint != null) {
			this.animating = true;

			float distance = currentPoint.x - downPoint.x;

			swipeWidth = this.getWidth();
			animationProgress = 0;
			this.swipeDirection = direction;

			switch (direction) {
				case SwipeFlingListener.DIRECTION_TO_LEFT: {
					swipeWidth += distance;
					break;
				}
				case SwipeFlingListener.DIRECTION_TO_RIGHT: {
					swipeWidth -= distance;
					break;
				}
			}

			animationStep = swipeWidth / (DEFAULT_DURATION / FRAME_DELAY);

			this.post(swipeRunnable);
		}
	}

	private Animation.AnimationListener animationEndListener =
	    new SwipeAnimationEndListener(this);

	/**
	 * Linear fade over the view width: 240 px of travel on a 480 px view gives 255 - 0.5 × 255 =
	 * 127.5, truncated to 127.
	 */
	private int alphaForDistance(float distance) {
		if (distance < 0) {
			distance = distance * -1;
		}

		int viewWidth = this.getWidth();
		int rv = (int) (MAX_ALPHA - fadeInterpolator.getInterpolation(
		    distance / viewWidth) * MAX_ALPHA);

		return rv;
	}

	/**
	 * A fling swipes when vertical drift is under 100 px, horizontal travel is over 60 px and
	 * horizontal speed is over 100 px/s; x going from 300 to 200 is a leftward swipe.
	 */
	class SwipeFlingListener
	    extends GestureDetector.SimpleOnGestureListener {
		public static final int DIRECTION_TO_LEFT = 1;

		public static final int DIRECTION_TO_RIGHT = 2;

		private static final int MIN_FLING_DISTANCE = 60;

		private static final int MAX_VERTICAL_DRIFT = 100;

		private static final int MIN_FLING_VELOCITY = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			boolean rv = false;

			if (Math.abs(e1.getY() - e2.getY()) < MAX_VERTICAL_DRIFT) {
				if (e1.getX() - e2.getX() > MIN_FLING_DISTANCE
				    && Math.abs(velocityX) > MIN_FLING_VELOCITY) {
					startSwipe(SwipeFlingListener.DIRECTION_TO_LEFT);
					rv = true;
				} else if (e2.getX() - e1.getX() > MIN_FLING_DISTANCE
				    && Math.abs(velocityX) > MIN_FLING_VELOCITY) {
					startSwipe(SwipeFlingListener.DIRECTION_TO_RIGHT);
					rv = true;
				}
			}

			return rv;
		}
	}

	Runnable swipeRunnable = new SwipeScroller(this);

	/**
	 * Template that the controller clones for each row. clone adds a translate by the current
	 * offset and sets fillAfter, so moved rows stay put until the end listener clears their
	 * animations.
	 */
	class SwipeAnimationSet extends OffsetAnimationSet {
		SwipeAnimationSet(boolean shareInterpolator) {
			super(shareInterpolator);

			addAnimation(AnimationUtils.loadAnimation(
			    SwipeListView.this.getContext(), R.anim.item_dummy));
		}

		@Override
		protected AnimationSet clone() throws CloneNotSupportedException {
			AnimationSet rv = super.clone();

			if (offset != 0) {
				TranslateAnimation offset = new TranslateAnimation(0, 0, 0, this.offset);
				offset.setDuration(DEFAULT_DURATION);
				rv.addAnimation(offset);
			}

			rv.setFillAfter(true);

			return rv;
		}
	}

	Animation.AnimationListener slideListener = new SwipeSlideAnimationListener(this);

	class OffsetAnimationSet extends AnimationSet {
		protected float offset;

		OffsetAnimationSet(boolean shareInterpolator) {
			super(shareInterpolator);
		}

		void setOffset(float offset) {
			this.offset = offset;
		}
	}

	class SwipeLayoutAnimationController
	    extends LayoutAnimationController {
		private int startIndex;

		private int endIndex;

		private float distance;

		SwipeLayoutAnimationController(OffsetAnimationSet as, float startRatio,
				float offsetInPixel, int startIndex, int endIndex) {
			super(as, startRatio);

			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.distance = offsetInPixel;
		}

		/**
		 * LayoutAnimationController asks for a view's delay before cloning the template for it, so
		 * setting the offset here shapes that view's clone: rows from startIndex to endIndex get
		 * distance, all others zero.
		 */
		@Override
		protected long getDelayForView(View view) {
			long rv = super.getDelayForView(view);
			int childIndex = SwipeListView.this.childIndexOf(view);

			if (childIndex >= startIndex && childIndex <= endIndex) {
				((SwipeAnimationSet)mAnimation).setOffset(distance);
			} else {
				((SwipeAnimationSet)mAnimation).setOffset(0);
			}

			return rv;
		}
	}
}
