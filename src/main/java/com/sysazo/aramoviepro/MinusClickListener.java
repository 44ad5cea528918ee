package com.sysazo.aramoviepro;

import android.view.View;

class MinusClickListener implements android.view.View.OnClickListener {
	final SubtitleSyncDialog dialog;
	
	MinusClickListener(SubtitleSyncDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Lowers the offset by one step, clamped at the minimum. It then refreshes the label and sends the
		// new delay to the activity.
		dialog.syncOffset -= SubtitleSyncDialog.OFFSET_STEP;

		if(dialog.syncOffset < SubtitleSyncDialog.MIN_OFFSET)
			dialog.syncOffset = SubtitleSyncDialog.MIN_OFFSET;

		dialog.timeView.setText(dialog.formatOffset());

		dialog.activity.setSubtitleDelay(dialog.syncOffset);
	}
}
