/*
 * Starts selection mode from a long press on the main list. The current adapter becomes
 * host.activeAdapter, and the pressed item is checked before enterSelectionMode runs.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ItemLongClickHandler implements AdapterView.OnItemLongClickListener
{
	final MovieBrowser host;

	ItemLongClickHandler(MovieBrowser host)
	{
		this.host = host;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		boolean ok = false;
		if(!host.isSelectionMode())
		{
			host.activeAdapter = (ArrayAdapter<MediaInfo>) host.getCurrentAdapter();
			if(host.activeAdapter != null)
			{
				@SuppressWarnings("rawtypes")
				ArrayAdapter adapter = (ArrayAdapter)host.activeAdapter;
				MediaInfo item = (MediaInfo)adapter.getItem(position);
				item.selected = true;
				adapter.notifyDataSetChanged();
				
				host.enterSelectionMode();
				ok = true;
			}
		}
		// True consumes the press so no click follows it. False is returned when selection is
		// already running or no adapter is current.
		return ok;
	}
}
