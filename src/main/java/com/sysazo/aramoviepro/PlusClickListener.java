package com.sysazo.aramoviepro;

import android.view.View;

class PlusClickListener implements android.view.View.OnClickListener {
	final SubtitleSyncDialog dialog;
	
	PlusClickListener(SubtitleSyncDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Raises the offset by one step, clamped at the maximum. It then refreshes the label and sends the
		// new delay to the activity.
		dialog.syncOffset += SubtitleSyncDialog.OFFSET_STEP;

		if(dialog.syncOffset > SubtitleSyncDialog.MAX_OFFSET)
			dialog.syncOffset = SubtitleSyncDialog.MAX_OFFSET;

		dialog.timeView.setText(dialog.formatOffset());
		dialog.activity.setSubtitleDelay(dialog.syncOffset);
	}
}
