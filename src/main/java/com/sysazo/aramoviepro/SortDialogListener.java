/*
 * Applies a choice from the sort dialog: the chosen index goes into the current sort slot, the
 * list is refreshed and the dialog closes.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class SortDialogListener implements AlertDialogFragment.ActionListener
{
	final MovieBrowser host;

	SortDialogListener(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which)
	{
		// Buttons are not handled here.
		return false;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int which)
	{
		host.sortOrders[host.currentSortSlot()] = which;
		host.refresh();
		dialog.dismiss();
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int which, boolean isChecked)
	{
	}
}
