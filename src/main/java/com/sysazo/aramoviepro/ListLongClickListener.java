/*
 * Starts selection mode from a long press on a sub-list item, marking it checked and making its
 * adapter host.activeAdapter. Long presses on top-level items are never consumed.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.ArrayAdapter;

import com.sysazo.ui.widgets.SwitchableListView;

class ListLongClickListener implements SwitchableListView.SwitchItemLongClickListener
{
	final MovieBrowser host;

	ListLongClickListener(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public boolean onItemLongClick(View view, int position, ArrayAdapter<?> adapter)
	{
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onSubItemLongClick(View view, int position, ArrayAdapter<?> adapter)
	{
		boolean ok = false;
		// Once selection mode is running, further long presses return false and change nothing.
		if(!host.isSelectionMode())
		{
			host.activeAdapter = (ArrayAdapter<MediaInfo>) adapter;
			if(host.activeAdapter != null)
			{
				MediaInfo item = (MediaInfo)adapter.getItem(position);
				item.selected = true;
				adapter.notifyDataSetChanged();
				
				host.enterSelectionMode();
				ok = true;
			}
		}
		return ok;
	}
}
