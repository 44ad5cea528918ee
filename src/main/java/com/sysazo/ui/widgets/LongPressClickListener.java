/*
 * Links the inner button's long click to the client listener set on LongPressButton, first filling
 * the progress bar to its maximum; with no client listener it returns false.
 */
package com.sysazo.ui.widgets;

import android.view.View;

class LongPressClickListener implements View.OnLongClickListener {

	final LongPressButton owner;

	LongPressClickListener(LongPressButton owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		if (owner.longClickListener != null) {
			owner.progressBar.setProgress(owner.longPressTimeout);
			handled = owner.longClickListener.onLongClick(v);
		}
		return handled;
	}

}
