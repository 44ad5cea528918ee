/*
 * Carries out the deletion the user confirmed in the delete dialog, acting on host.selectedItems
 * according to the current tab. Only the positive button does anything, and every button returns
 * true.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class DeleteDialogListener implements AlertDialogFragment.ActionListener
{
	final MovieBrowser host;

	DeleteDialogListener(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which)
	{
		switch(which)
		{
		case AlertDialog.BUTTON_POSITIVE:
			// With no selection, nothing is deleted and the list is not refreshed.
			if(host.selectedItems != null)
			{
				switch(host.currentTabIndex)
				{
				// Tab 0 removes the ids from the media store and from storage.
				case 0:
					String[] mediaIds = new String[host.selectedItems.length];
					for(int i=0; i<host.selectedItems.length; i++)
						mediaIds[i] = host.selectedItems[i].id;
					host.app.videoLibrary.deleteByIds(mediaIds);
					host.app.storage.removeItems(mediaIds);
					break;
					
				case 1:
				case 2:
					// When rootOnly is set, nothing is deleted: the browser returns to folder
					// level 0 and reloads it.
					if(host.rootOnly)
					{
						host.folderLevel = 0;
						host.reloadFolderLevel();
					}
					else
					{
						String[] ids = new String[host.selectedItems.length];
						for(int i=0; i<host.selectedItems.length; i++)
							ids[i] = host.selectedItems[i].id;
						// Otherwise the selected ids are deleted from storage. Tab 3 matches no
						// case and takes no action, but the list is still refreshed.
						host.app.storage.deleteVideos(ids);
					}
					break;
				}
				host.refresh();
			}
			break;
		}
		return true;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int which)
	{
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int which, boolean isChecked)
	{
	}
}
