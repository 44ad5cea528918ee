package com.sysazo.aramoviepro;

class ActionModeCallback implements com.actionbarsherlock.b.a_2.a_3
{
	final MovieBrowser host;

	ActionModeCallback(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public boolean a(com.actionbarsherlock.b.a_2 mode, com.actionbarsherlock.b.d menu)
    {
		host.a().h().a(R.menu.activity_list_sub, menu);
        return true;  
    }

    @Override
    public boolean b(com.actionbarsherlock.b.a_2 mode, com.actionbarsherlock.b.d menu)
    {
    	// Visible actions depend on the tab. On tabs 1 and 2 they also depend on whether the tab
    	// is switched. Tab 3 offers only cancel.
    	switch(host.currentTabIndex)
    	{
    	case 0:
    		menu.c(R.id.menu_favorite).e(true);
    		menu.c(R.id.menu_rename).e(false);
    		menu.c(R.id.menu_cancel).e(false);
    		menu.c(R.id.menu_delete).e(true);
    		// Info is shown only for exactly one selected item.
    		menu.c(R.id.menu_info).e(host.getSelectedCount()==1);
    		break;
    	case 1:
    		if(host.favoriteTabState.isSwitched())
    		{
    			menu.c(R.id.menu_favorite).e(false);
    			menu.c(R.id.menu_rename).e(true);
    		}
    		else
    		{
    			menu.c(R.id.menu_favorite).e(true);
    			menu.c(R.id.menu_rename).e(false);
    		}
    		menu.c(R.id.menu_cancel).e(false);
    		menu.c(R.id.menu_delete).e(true);
    		menu.c(R.id.menu_info).e(false);
    		break;
    	case 2:
    		if(host.favoriteTabState.isSwitched())
    		{
    			menu.c(R.id.menu_favorite).e(false);
    			menu.c(R.id.menu_rename).e(true);
    		}
    		else
    		{
	    		menu.c(R.id.menu_favorite).e(true);
	    		menu.c(R.id.menu_rename).e(true);
    		}
    		menu.c(R.id.menu_cancel).e(false);
    		menu.c(R.id.menu_delete).e(true);
    		menu.c(R.id.menu_info).e(false);
    		break;
    	case 3:    		
    		menu.c(R.id.menu_favorite).e(false);
    		menu.c(R.id.menu_rename).e(false);
    		menu.c(R.id.menu_info).e(false);
    		menu.c(R.id.menu_cancel).e(true);
    		menu.c(R.id.menu_delete).e(false);
    		break;
    	}
    	return true;
    }

    @Override
    public boolean a(com.actionbarsherlock.b.a_2 mode, com.actionbarsherlock.b.f item)
    {
    	switch(item.e()) 
    	{
    	case R.id.menu_select_all:
    		// Select all toggles on allSelected, then the active list is redrawn.
    		if(host.allSelected)
    			host.deselectAll();
    		else
    			host.selectAll();
            if(host.activeAdapter != null)
                host.activeAdapter.notifyDataSetChanged();
    		break;
    		
		case R.id.menu_favorite:
			host.markAsFavorite(host.getCheckedItems());
			host.refreshViews();
			break;
			
		case R.id.menu_rename:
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
			host.refreshViews();
			break;

		// Tab 0 asks for confirmation before deleting. On tabs 1 and 2 a switched tab removes the
		// items from favorites instead of deleting them. Tab 3 only refreshes.
		case R.id.menu_delete:
			switch(host.currentTabIndex) 
			{
			case 0:
				host.confirmDeleteSelected();
				break;
			case 2:
				if(host.folderTabState.isSwitched())
					host.removeFromFavorites();
				else
					host.deleteSelectedItems();
				break;
			case 1:
				if(host.favoriteTabState.isSwitched())
					host.removeFromFavorites();
				else
					host.deleteSelectedItems();
				break;
			}
			host.refreshViews();
			break;
			
		// Info is consumed without any action.
		case R.id.menu_info:
			break;
			
    	// Unknown items are reported as not handled.
    	default:
    		return false;
    	}
		return true;
    }

    /**
     * Selection is cleared before the adapter redraws, so rows lose their checks. The adapter, the
     * selection and the mode are then released.
     */
    @Override
    public void a(com.actionbarsherlock.b.a_2 mode)
    {
    	host.deselectAll();
        if(host.activeAdapter != null)
        {
            host.activeAdapter.notifyDataSetChanged();
            host.activeAdapter = null;
        }
        host.selectedItems = null;
        host.actionMode = null;
    }
}
