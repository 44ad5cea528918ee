/*
 * Holds two stacked lists and a detail frame, and switches between them with per-row layout
 * animations. onMainItemClicked fades out every row but the clicked one while sliding all rows up
 * by its top, and a listener picked by mode runs when that animation ends. showMainList plays the
 * matching fade-in back, restoring savedTop and savedOffset in single mode or swapping the lists
 * in dual mode. Adapters are reached by fixed side or by current visibility, and refreshAdapters
 * re-matches a saved key through SwitchableHelper.
 */
package com.sysazo.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.sysazo.ui.R;

public class SwitchableListView extends RelativeLayout {
	public static interface SwitchItemClickListener {
		void onItemClick(View detailView, int position, ArrayAdapter<?> sideAdapter);

		void onPairItemClick(View clickedView, int position, ArrayAdapter<?> sideAdapter,
				ArrayAdapter<?> detailAdapter);
	}

	static public interface SwitchItemLongClickListener {
		boolean onItemLongClick(View detailView, int position, ArrayAdapter<?> sideAdapter);

		boolean onSubItemLongClick(View detailView, int position, ArrayAdapter<?> sideAdapter);
	}

	/**
	 * getItemKey supplies the per-row key that findPositionOf compares; onDetailMatched receives
	 * the main-adapter row matching pendingSelection.
	 */
	static public interface SwitchableHelper {
		void onDetailMatched(View detailView, int matchedPosition, ArrayAdapter<?> sideAdapter);

		void onSwitchHidden();

		void onSwitchShown();

		String getItemKey(ArrayAdapter<?> sideAdapter, int position);
	}

	/**
	 * SIDE_LEFT and SIDE_RIGHT name the main and sub lists directly; SIDE_VISIBLE and SIDE_HIDDEN,
	 * at distinct values, resolve by which list is shown.
	 */
	public static final int SIDE_LEFT = 0;
	public static final int SIDE_RIGHT = 1;

	public static final int MODE_SINGLE = 0;
	public static final int MODE_DUAL = 1;

	public static final int SIDE_VISIBLE = 2;
	public static final int SIDE_HIDDEN = 3;

	ListView mainList;
	ListView subList;

	FrameLayout itemFrame;

	/**
	 * Zero, meaning MODE_SINGLE, until showDetail sets it; the click, adapter and show paths all
	 * branch on it.
	 */
	int mode;

	SwitchItemClickListener itemClickListener;

	SwitchItemLongClickListener itemLongClickListener;

	SwitchableHelper switchHelper;

	boolean autoSelect;

	/**
	 * Key of the row to re-match in the main adapter on each refreshAdapters call.
	 */
	String pendingSelection;

	View detailView;

	public SwitchableListView(Context context, AttributeSet attr) {
		super(context, attr);

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's lists and frame as children, so the
		// lookups below find them.
		li.inflate(R.layout.switchable_listview, this);

		this.mainList = (ListView) this.findViewById(R.id.lstMain);
		this.mainList.setOnItemClickListener(mainItemClickListener);
		this.mainList.setOnItemLongClickListener(mainItemLongClickListener);
		this.mainList.setVisibility(View.VISIBLE);

		this.subList = (ListView) this.findViewById(R.id.lstSub);
		this.subList.setOnItemClickListener(subItemClickListener);
		this.subList.setOnItemLongClickListener(subItemLongClickListener);

		this.itemFrame = (FrameLayout) this.findViewById(R.id.itemFrame);

	}

	/**
	 * Call this before rows are clicked, since mode drives every later branch. Dual mode swaps
	 * itemFrame for floatingFrame. The detail view is inflated without a parent and then added at
	 * full width, and only single mode makes the frame clickable.
	 */
	public void showDetail(int mode, int viewId, SwitchableHelper helper) {
		this.mode = mode;
		if (this.mode != MODE_SINGLE) {
			itemFrame = (FrameLayout) this.findViewById(R.id.floatingFrame);
		}

		this.detailView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				viewId, null);
		if (this.detailView != null) {
			if (this.mode == MODE_SINGLE) {
				this.itemFrame.setOnClickListener(frameClickListener);
			}

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			this.itemFrame.addView(this.detailView, lp);
		}

		this.switchHelper = helper;
	}

	public void setOnItemClickListener(SwitchItemClickListener l) {
		this.itemClickListener = l;
	}

	public void setOnItemLongClickListener(SwitchItemLongClickListener l) {
		this.itemLongClickListener = l;
	}

	public void setAdapters(ArrayAdapter<?> sideAdapter, ArrayAdapter<?> detailAdapter) {
		this.mainList.setAdapter(sideAdapter);
		this.subList.setAdapter(detailAdapter);
	}

	public ArrayAdapter<?> getAdapter() {
		return this.getAdapterByIndex(SIDE_VISIBLE);
	}

	/**
	 * Example: in single mode, SIDE_HIDDEN while the sub list shows falls through and returns the
	 * main adapter. In dual mode, SIDE_LEFT and SIDE_RIGHT match nothing and give null.
	 */
	public ArrayAdapter<?> getAdapterByIndex(int type) {
		ArrayAdapter<?> rv = null;

		switch (this.mode) {
			case MODE_SINGLE: {
				if (type == SwitchableListView.SIDE_LEFT) {
					rv = (ArrayAdapter<?>) this.mainList.getAdapter();
					break;
				} else if (type == SwitchableListView.SIDE_RIGHT) {
					rv = (ArrayAdapter<?>) this.subList.getAdapter();
					break;
				}
			}
			// other indexes are resolved by visibility, as in dual mode
			case MODE_DUAL:
			default: {
				if (type == SwitchableListView.SIDE_VISIBLE) {
					rv = (this.mainList.getVisibility() == View.VISIBLE) ? (ArrayAdapter<?>) this.mainList.getAdapter()
							: (ArrayAdapter<?>) this.subList.getAdapter();
				} else if (type == SwitchableListView.SIDE_HIDDEN) {
					rv = (this.mainList.getVisibility() == View.VISIBLE) ? (ArrayAdapter<?>) this.subList.getAdapter()
							: (ArrayAdapter<?>) this.mainList.getAdapter();
				}

				break;
			}
		}

		return rv;
	}

	/**
	 * Single mode acts only while the sub list is hidden, saving the clicked row's top pixel and
	 * child index so showMainList can replay the move in reverse.
	 */
	public void onMainItemClicked(View clickedView, int position) {
		switch (this.mode) {
			case MODE_SINGLE: {
				if (this.subList.getVisibility() != View.VISIBLE) {
					// save the view top and offset
					this.savedTop = clickedView.getTop();
					this.savedOffset = position - this.mainList.getFirstVisiblePosition();

					// setup subList content
					this.subList.setSelection(0);
					this.startListAnimation(this.mainList, this.savedTop, this.savedOffset);
				}

				break;
			}
			case MODE_DUAL: {
				// Dual mode animates whichever list shows and scrolls the other to its first row
				// before it appears.
				ListView animatedView = this.mainList.getVisibility() == View.VISIBLE ? this.mainList : this.subList;
				ListView prepareView = this.mainList.getVisibility() == View.VISIBLE ? this.subList : this.mainList;

				prepareView.setSelection(0);
				this.startListAnimation(animatedView, clickedView.getTop(), position - animatedView.getFirstVisiblePosition());
			}
		}
	}

	private FadeInAnimationSet createFadeIn(int totalCount) {
		FadeInAnimationSet fadein = new FadeInAnimationSet(true, totalCount);
		fadein.setAnimationListener(new FadeInAnimationListener(this));

		return fadein;
	}

	/**
	 * Every row slides up by offset, the clicked row's top, so that row ends at the top; position
	 * marks the one row that does not fade, and startRatio 0 starts all rows together.
	 */
	private void startListAnimation(ListView animateList, float offset, int position) {
		FadeOutAnimationSet fadeout = new FadeOutAnimationSet(true, animateList.getChildCount());
		fadeout.setAnimationListener(this.getAnimationListener());
		animateList.setLayoutAnimation(new SwitchLayoutAnimationController(fadeout, 0, offset, position));
		animateList.startLayoutAnimation();

	}

	/**
	 * Dual mode passes both lists, chosen by visibility before the animation changes it, and a
	 * loaded slide_up animation to the listener.
	 */
	private Animation.AnimationListener getAnimationListener() {
		Animation.AnimationListener rv = null;
		if (this.mode == MODE_SINGLE) {
			rv = new LayoutOutAnimationListener(this);
		} else {
			ListView animatedList = this.mainList.getVisibility() == View.VISIBLE ? this.mainList : this.subList;
			final ListView awakeList = this.mainList.getVisibility() == View.VISIBLE ? this.subList : this.mainList;

			Animation slideup = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_up);
			slideup.setAnimationListener(new SlideUpAnimationListener(this));

			rv = new SwitchListAnimationListener(this, animatedList, awakeList, slideup);
		}

		return rv;
	}

	/**
	 * Selects the row at position in whichever list is visible.
	 */
	public void setSelection(int position) {
		(this.mainList.getVisibility() == View.VISIBLE ? this.mainList : this.subList).setSelection(position);
	}

	public boolean isMainVisible() {
		return this.mainList.getVisibility() == View.VISIBLE;
	}

	/**
	 * Single mode replays the saved move in reverse: rows start savedTop higher and slide back
	 * while fading in, then the sub list and frame hide. Dual mode always swaps the lists, with
	 * rows dropping in from one list height above; target -1 never equals playCount, so every row
	 * fades.
	 */
	public void showMainList() {
		switch (this.mode) {
			case MODE_SINGLE: {
				if (this.mainList.getVisibility() != View.VISIBLE) {
					this.mainList.setVisibility(View.VISIBLE);
					this.mainList.setLayoutAnimation(new SwitchLayoutAnimationController(
							this.createFadeIn(this.mainList.getChildCount()), 0, this.savedTop, this.savedOffset));
					this.mainList.startLayoutAnimation();

					this.subList.setVisibility(View.INVISIBLE);
					this.itemFrame.setVisibility(View.INVISIBLE);
				}

				break;
			}
			case MODE_DUAL: {
				ListView invisibleList = this.mainList.getVisibility() == View.VISIBLE ? this.mainList : this.subList;
				ListView visibleList = this.mainList.getVisibility() == View.VISIBLE ? this.subList : this.mainList;

				visibleList.setVisibility(View.VISIBLE);
				visibleList.setLayoutAnimation(new SwitchLayoutAnimationController(
						this.createFadeIn(visibleList.getChildCount()), 0, visibleList.getHeight(), -1));
				visibleList.startLayoutAnimation();

				invisibleList.setVisibility(View.INVISIBLE);
				break;
			}
		}

	}

	/**
	 * Lists without an adapter are skipped.
	 */
	public void clearAdapters() {
		ArrayAdapter<?> mainAdapter = (ArrayAdapter<?>) this.mainList.getAdapter();
		if (mainAdapter != null) {
			mainAdapter.clear();
		}

		ArrayAdapter<?> detailAdapter = (ArrayAdapter<?>) this.subList.getAdapter();
		if (detailAdapter != null) {
			detailAdapter.clear();
		}
	}

	public void refreshAdapters() {
		ArrayAdapter<?> mainAdapter = (ArrayAdapter<?>) this.mainList.getAdapter();
		if (mainAdapter != null) {
			mainAdapter.notifyDataSetChanged();

			// Auto-selection needs the flag, a helper, an inflated detail view and a non-empty
			// key; a match calls onDetailMatched with its position.
			if (this.autoSelect && this.switchHelper != null && this.detailView != null
					&& !TextUtils.isEmpty(this.pendingSelection)) {
				int pos = this.findPositionOf(mainAdapter, this.pendingSelection);
				if (pos != -1) {
					this.switchHelper.onDetailMatched(this.detailView, pos, mainAdapter);
				}
			}

		}

		ArrayAdapter<?> detailAdapter = (ArrayAdapter<?>) this.subList.getAdapter();
		if (detailAdapter != null) {
			detailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Linear scan that asks the helper for each row's key; the first equal non-empty key wins, and
	 * an empty key or no match gives -1.
	 */
	private int findPositionOf(ArrayAdapter<?> adapter, String key) {
		int rv = -1;

		if (!TextUtils.isEmpty(key)) {
			int count = adapter.getCount();
			for (int iter = 0; iter < count; iter++) {
				String itemKey = this.switchHelper.getItemKey(adapter, iter);
				if (!TextUtils.isEmpty(itemKey) && key.equals(itemKey)) {
					rv = iter;
					break;
				}
			}
		}

		return rv;
	}

	/**
	 * Pushes offset and target into the template set before the controller clones it for each row.
	 */
	class SwitchLayoutAnimationController extends LayoutAnimationController {
		SwitchLayoutAnimationController(SwitchAnimationSet as, float startRatio, float offset, int target) {
			super(as, startRatio);

			as.setAnimationParams(offset, target);
		}
	}

	/**
	 * Template cloned once per row: startOffset is the slide distance, targetCount the row spared
	 * from fading, and playCount the clones made so far. playCount is never reset, so each
	 * animation needs a new set.
	 */
	class SwitchAnimationSet extends AnimationSet {
		protected int groupCount;
		protected float startOffset;
		protected int targetCount;
		protected int playCount;

		SwitchAnimationSet(boolean shareInterpolator, int groupCount) {
			super(shareInterpolator);

			this.groupCount = groupCount;
		}

		void setAnimationParams(float offset, int target) {
			this.startOffset = offset;
			this.targetCount = target;
		}

		int getGroupCount() {
			return this.groupCount;
		}
	}

	class FadeOutAnimationSet extends SwitchAnimationSet {

		FadeOutAnimationSet(boolean shareInterpolator, int groupCount) {
			super(shareInterpolator, groupCount);
		}

		@Override
		protected AnimationSet clone() throws CloneNotSupportedException {
			AnimationSet rv = super.clone();

			// With one clone per child in child order, playCount is that row's index; every row
			// but the target fades from 1 to 0 over 300 ms.
			if (this.targetCount != this.playCount) {
				AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0.0f);
				fadeout.setDuration(300);
				fadeout.setInterpolator(new AccelerateDecelerateInterpolator());
				rv.addAnimation(fadeout);
			}

			// Moves up by startOffset, so with a clicked row top of 240 every row rises 240 px.
			TranslateAnimation offset = new TranslateAnimation(0, 0, 0, -this.startOffset);
			offset.setDuration(300);
			rv.addAnimation(offset);

			++this.playCount;

			return rv;
		}

	}

	class FadeInAnimationSet extends SwitchAnimationSet {
		FadeInAnimationSet(boolean shareInterpolator, int groupCount) {
			super(shareInterpolator, groupCount);
		}

		@Override
		protected AnimationSet clone() throws CloneNotSupportedException {
			AnimationSet rv = super.clone();

			// Mirror of the fade-out: rows other than the target fade from 0.1 to 1 while every
			// row moves from startOffset above back into place.
			if (this.targetCount != this.playCount) {
				AlphaAnimation fadein = new AlphaAnimation(0.1f, 1.0f);
				fadein.setDuration(300);
				fadein.setInterpolator(new AccelerateInterpolator());
				rv.addAnimation(fadein);
			}

			TranslateAnimation offset = new TranslateAnimation(0, 0, -this.startOffset, 0);
			offset.setDuration(300);
			rv.addAnimation(offset);

			++this.playCount;

			return rv;
		}

	}

	/**
	 * Field initializers run before the constructor body that hands these to the lists, so they
	 * are set by then.
	 */
	private AdapterView.OnItemClickListener mainItemClickListener = new PrimaryItemClickListener(this);

	private AdapterView.OnItemClickListener subItemClickListener = new SecondaryItemClickListener(this);

	private AdapterView.OnItemLongClickListener mainItemLongClickListener = new ItemLongClickListener(this);

	private AdapterView.OnItemLongClickListener subItemLongClickListener = new ModeItemLongClickListener(this);

	private View.OnClickListener frameClickListener = new BackClickListener(this);

	/**
	 * Clicked row's top and child index from a single-mode click, replayed by showMainList.
	 */
	private float savedTop;

	private int savedOffset;

	/**
	 * Rows start startOffset below and slide up over 150 ms with no fade; the loaded base
	 * animation stays in each clone.
	 */
	class SlideInAnimationSet extends SwitchAnimationSet {
		SlideInAnimationSet(boolean shareInterpolator, int count) {
			super(shareInterpolator, count);

			addAnimation(AnimationUtils.loadAnimation(SwitchableListView.this.getContext(), R.anim.item_dummy));

		}

		@Override
		protected AnimationSet clone() throws CloneNotSupportedException {
			AnimationSet rv = super.clone();

			TranslateAnimation offset = new TranslateAnimation(0, 0, this.startOffset, 0);
			offset.setInterpolator(new AccelerateDecelerateInterpolator());
			offset.setDuration(150);
			rv.addAnimation(offset);

			++this.playCount;

			return rv;
		}

	}

}
