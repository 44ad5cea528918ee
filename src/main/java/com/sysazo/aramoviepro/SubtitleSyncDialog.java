/*
 * Dialog fragment for nudging the subtitle sync offset. It keeps the offset in syncOffset, the
 * label in timeView and the owning activity. PlusClickListener and MinusClickListener work
 * directly on these package-visible fields: each moves the offset by OFFSET_STEP, clamps it to
 * MIN_OFFSET..MAX_OFFSET, redraws the label with formatOffset and passes the value to
 * activity.setSubtitleDelay.
 */
package com.sysazo.aramoviepro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class SubtitleSyncDialog extends com.actionbarsherlock.app.SherlockDialogFragment {

	/**
	 * With a 500 step, 40 presses take the offset from zero to either limit.
	 */
	static final int MAX_OFFSET = 20000;
	static final int MIN_OFFSET = -20000;
	static final int OFFSET_STEP = 500;
	
	public int syncOffset;
	private ImageButton plusButton;
	private ImageButton minusButton;
	TextView timeView;
	ScreenActivity activity;
	static SubtitleSyncDialog newInstance(ScreenActivity activity) {
		return new SubtitleSyncDialog(activity);
	}

	public SubtitleSyncDialog(ScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.PopupDialogTheme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dlg_subtitle_sync,
				container, false);	
		
		timeView = (TextView)view.findViewById(R.id.txtTime);
		// The label is only set here and by the two click listeners.
		timeView.setText(formatOffset());
		
		plusButton = (ImageButton) view.findViewById(R.id.btnPlus);
		plusButton.setOnClickListener(new PlusClickListener(this));
		minusButton = (ImageButton) view.findViewById(R.id.btnMinus);
		minusButton.setOnClickListener(new MinusClickListener(this));
		
		return view;
	}
	
	/**
	 * Shows syncOffset divided by 1000 with one truncated tenth digit and an explicit sign. For
	 * 1500, i is 1 and (1500-1000)/100 is 5, giving "+ 1.5". For -1500, i is -1 because division
	 * truncates toward zero, and (-1500+1000)/100 is -5, negated to 5, giving "- 1.5". For -500, i
	 * is 0, giving "- 0.5".
	 */
	final String formatOffset() {
		int i = syncOffset / 1000;
		String text;

		if(syncOffset > 0) 
			text = String.format("+ %d.%d", i, ((syncOffset - (i * 1000)) / 100));
		else if(syncOffset < 0)
			text = String.format("- %d.%d", i * -1, ((syncOffset - (i * 1000)) / 100) * -1);
		else 
			text = " 0.0";
		
		return text;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		getDialog().setCanceledOnTouchOutside(true);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Call before the view is created so the label shows the value; a later call leaves timeView
	 * showing the old offset.
	 */
	public void setSyncOffset(int offset) {
		this.syncOffset = offset;
	}

}
