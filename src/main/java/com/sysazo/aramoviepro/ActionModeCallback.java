/*
 * Drives the contextual action bar shown while list items are being selected in MovieBrowser.
 * onCreateActionMode inflates the menu, onPrepareActionMode shows the actions that fit the current
 * tab and folder-switch state, and onActionItemClicked sends each action to the host, which reads
 * the selection through host.getCheckedItems(). onDestroyActionMode clears the selection and the
 * shared host fields that the click and dialog handlers rely on. The host's activeAdapter,
 * selectedItems and actionMode are therefore only meaningful between creation and destruction.
 */
package com.sysazo.aramoviepro;

class ActionModeCallback implements com.actionbarsherlock.view.ActionMode.Callback
{
	final MovieBrowser host;

	ActionModeCallback(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public boolean onCreateActionMode(com.actionbarsherlock.view.ActionMode mode, com.actionbarsherlock.view.Menu menu)
    {
		// One menu serves every tab, and onPrepareActionMode hides whatever a tab cannot use.
		host.getSherlockActivity().getSupportMenuInflater().inflate(R.menu.activity_list_sub, menu);
        return true;  
    }

    @Override
    public boolean onPrepareActionMode(com.actionbarsherlock.view.ActionMode mode, com.actionbarsherlock.view.Menu menu)
    {
    	// Each tab sets all five items explicitly, so nothing left over from a previous tab stays
    	// visible. Tab 3 offers only cancel, which removes favorites. On tabs 1 and 2 the switched
    	// view hides favorite and shows rename.
    	switch(host.currentTabIndex)
    	{
    	case 0:
    		menu.findItem(R.id.menu_favorite).setVisible(true);
    		menu.findItem(R.id.menu_rename).setVisible(false);
    		menu.findItem(R.id.menu_cancel).setVisible(false);
    		menu.findItem(R.id.menu_delete).setVisible(true);
    		// Info fits only a single selection: it is visible with one checked item and hidden
    		// with zero or two.
    		menu.findItem(R.id.menu_info).setVisible(host.getSelectedCount()==1);
    		break;
    	case 1:
    		if(host.folderTabState.isSwitched())
    		{
    			menu.findItem(R.id.menu_favorite).setVisible(false);
    			menu.findItem(R.id.menu_rename).setVisible(true);
    		}
    		else
    		{
    			menu.findItem(R.id.menu_favorite).setVisible(true);
    			menu.findItem(R.id.menu_rename).setVisible(false);
    		}
    		menu.findItem(R.id.menu_cancel).setVisible(false);
    		menu.findItem(R.id.menu_delete).setVisible(true);
    		menu.findItem(R.id.menu_info).setVisible(false);
    		break;
    	case 2:
    		if(host.folderTabState.isSwitched())
    		{
    			menu.findItem(R.id.menu_favorite).setVisible(false);
    			menu.findItem(R.id.menu_rename).setVisible(true);
    		}
    		else
    		{
	    		menu.findItem(R.id.menu_favorite).setVisible(true);
	    		menu.findItem(R.id.menu_rename).setVisible(true);
    		}
    		menu.findItem(R.id.menu_cancel).setVisible(false);
    		menu.findItem(R.id.menu_delete).setVisible(true);
    		menu.findItem(R.id.menu_info).setVisible(false);
    		break;
    	case 3:    		
    		menu.findItem(R.id.menu_favorite).setVisible(false);
    		menu.findItem(R.id.menu_rename).setVisible(false);
    		menu.findItem(R.id.menu_info).setVisible(false);
    		menu.findItem(R.id.menu_cancel).setVisible(true);
    		menu.findItem(R.id.menu_delete).setVisible(false);
    		break;
    	}
    	return true;
    }

    @Override
    public boolean onActionItemClicked(com.actionbarsherlock.view.ActionMode mode, com.actionbarsherlock.view.MenuItem item)
    {
    	switch(item.getItemId()) 
    	{
    	case R.id.menu_select_all:
    		// Works as a toggle: a fully selected list is cleared, and anything else is filled.
    		if(host.allSelected)
    			host.deselectAll();
    		else
    			host.selectAll();
            // Redraws the rows so their check marks follow the new selection.
            if(host.activeAdapter != null)
                host.activeAdapter.notifyDataSetChanged();
    		break;
    		
		case R.id.menu_favorite:
			host.markAsFavorite(host.getCheckedItems());
			host.refresh();
			break;
			
		case R.id.menu_rename:
			// Tab 1 always names a folder. Tab 2 names a folder in its switched view and otherwise
			// renames the selected item.
			switch(host.currentTabIndex) 
			{
			case 1:
				host.showFolderNameDialog();
				break;
					
			case 2:
				if(host.folderTabState.isSwitched())
					host.showFolderNameDialog();
				else
					host.showRenameDialog();
				break;
			}
			break;
			
		case R.id.menu_cancel:
			host.removeFavoriteItems(host.getCheckedItems());
			host.refresh();
			break;

		case R.id.menu_delete:
			switch(host.currentTabIndex) 
			{
			// Tab 0 only asks for confirmation here. The deletion itself runs in
			// DeleteDialogListener when the positive button is pressed.
			case 0:
				host.confirmDeleteSelected();
				break;
			case 2:
				// In the switched view of tabs 1 and 2, delete removes the items from favorites
				// instead of deleting them.
				if(host.folderTabState.isSwitched())
					host.removeFavoriteItems(host.getCheckedItems());
				else
					host.deleteSelectedItems();
				break;
			case 1:
				if(host.folderTabState.isSwitched())
					host.removeFavoriteItems(host.getCheckedItems());
				else
					host.deleteSelectedItems();
				break;
			}
			// Runs for every tab, including tab 0 right after the confirmation dialog is shown.
			host.refresh();
			break;
			
		case R.id.menu_info:
			break;
			
    	default:
    		// Ids not listed here are not consumed, so other handlers may still process them.
    		return false;
    	}
		return true;
    }

    @Override
    public void onDestroyActionMode(com.actionbarsherlock.view.ActionMode mode)
    {
    	// Deselects before the adapter is dropped, so its last redraw shows every row unchecked.
    	host.deselectAll();
        if(host.activeAdapter != null)
        {
            host.activeAdapter.notifyDataSetChanged();
            host.activeAdapter = null;
        }
        // Clearing these ends the state shared with the click and dialog handlers.
        host.selectedItems = null;
        host.actionMode = null;
    }
}
