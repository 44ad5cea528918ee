package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.TextView;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

/**
 * Fills the rename prompt with the path of the folder at currentIndex, which must be a valid index
 * into selectedItems.
 */
class RenameDialogViewInitializer implements AlertDialogFragment.ViewCallback {
	@Override
	public void onViewInflated(View view) {
		TextView textview = (TextView) view.findViewById(R.id.txtRename);
		textview.setText(String.format(owner.getString(R.string.dlg_msg_rename), owner.selectedItems[owner.currentIndex].path));
	}

	RenameDialogViewInitializer(MovieBrowser browser) {
		owner = browser;
	}

	final MovieBrowser owner;
}
