package com.sysazo.aramoviepro;

import android.view.View;

class PlusClickListener implements android.view.View.OnClickListener {
	final SubtitleSyncDialog dialog;
	
	PlusClickListener(SubtitleSyncDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Raises the offset by 500, clamped at 20000. It then refreshes the label and sends the
		// new delay to the activity.
		dialog.syncOffset += 500;

		if(dialog.syncOffset > 20000)
			dialog.syncOffset = 20000;

		dialog.timeView.setText(dialog.formatOffset());
		dialog.activity.setSubtitleDelay(dialog.syncOffset);
	}
}
