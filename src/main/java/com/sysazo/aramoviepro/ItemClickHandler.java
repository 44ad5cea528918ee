/*
 * Handles taps on the main list. In selection mode a tap toggles the item's check mark; otherwise
 * it opens ScreenActivity with the whole current list.
 */
package com.sysazo.aramoviepro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ItemClickHandler implements AdapterView.OnItemClickListener
{
	final MovieBrowser host;

	ItemClickHandler(MovieBrowser host)
	{
		this.host = host;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(host.isSelectionMode())
		{
			if(host.activeAdapter != null)
			{
				// Toggles the item within host.activeAdapter, the adapter chosen by the long
				// press, not the one passed in as parent.
				final ArrayAdapter<MediaInfo> dirAdapter = (ArrayAdapter<MediaInfo>)host.activeAdapter;
				MediaInfo item = dirAdapter.getItem(position);
				item.selected = !item.selected;
				dirAdapter.notifyDataSetChanged();
				
				int count = host.getSelectedCount();
				// Info stays visible only while exactly one item is checked.
				com.actionbarsherlock.view.MenuItem mi = host.getActionMenu().findItem(R.id.menu_info);
				if(mi != null)
					mi.setVisible(count == 1);
			}
		}
		else
		{
			MediaInfo[] fileList = host.getMediaInfoList(host.getCurrentAdapter());
			if(fileList != null)
			{
				Intent intent = new Intent(host.getActivity(), ScreenActivity.class);
				// position is the index of the tapped item within fileList, so playback starts at
				// that item.
				intent.putExtra("index", position);
				intent.putExtra("item_list", fileList);
				// Tab 3 is sent as source 2, and every other tab as source 1.
				int sourceType = (host.currentTabIndex==3 ? 2 : 1);
				intent.putExtra("from", sourceType);
				host.getActivity().startActivity(intent);
			}
		}
	}
}
