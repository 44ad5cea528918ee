/*
 * Validates a name typed into the folder-name dialog and creates the folder. The positive button
 * rejects an empty name, then a name already used by a folder of the same type, then inserts the
 * folder through host.app.storage and reloads the current tab. The return value reports whether
 * the dialog's work is finished.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class FolderNameDialogListener implements AlertDialogFragment.ActionListener
{
	final MovieBrowser host;

	FolderNameDialogListener(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which)
	{
		// Stays false for any rejected or failed name, and for buttons other than positive and
		// negative. Only a created folder or the negative button returns true.
		boolean done = false;
		// Tab 1 creates YouTube folders and every other tab creates stream folders.
		int folderType = host.currentTabIndex==1 ?
				MediaInfo.TYPE_YOUTUBE : MediaInfo.TYPE_STREAM;
		switch(which)
		{
		case AlertDialog.BUTTON_POSITIVE:
			EditText editName = (EditText)dialog.findViewById(R.id.editName);
			String folderName = editName.getText().toString();
			if(TextUtils.isEmpty(folderName))
				Toast.makeText(host.getActivity(), R.string.msg_input_folder_name,
						Toast.LENGTH_SHORT).show();
			else if(host.app.storage.folderNameExists(folderType, folderName))
				Toast.makeText(host.getActivity(), R.string.msg_error_folder_exist, 
						Toast.LENGTH_SHORT).show();
			else if(host.app.storage.insertFolder(folderType, folderName) > 0)
			{
				done = true;
				host.loadTab(host.currentTabIndex);
			}
			else
				Toast.makeText(host.getActivity(), R.string.msg_error_folder_create_failed, 
					Toast.LENGTH_SHORT).show();
			break;
			
		case AlertDialog.BUTTON_NEGATIVE:
			done = true;
			break;
		}
		
		return done;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int which)
	{
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int which, boolean checked)
	{
	}
}
