/*
 * Handles taps in the two-level SwitchableListView. A tap on a paired item records its id and
 * title on the host and opens its sub list. A tap on a plain item either toggles its selection or
 * starts ScreenActivity on that adapter's items, much as ItemClickHandler does for the main list.
 */
package com.sysazo.aramoviepro;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.sysazo.ui.widgets.SwitchableListView;

class ListItemClickListener implements SwitchableListView.SwitchItemClickListener
{
	final MovieBrowser host;

	ListItemClickListener(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public void onPairItemClick(View view, int position, ArrayAdapter<?> adapter, ArrayAdapter<?> adapterSub)
	{
		MediaInfo item = (MediaInfo)adapter.getItem(position);
		// The tapped item becomes the opened id and root path before its sub list is opened.
		host.selectedPaths[0] = item.id;
		host.rootPath = item.title;
		host.openSubList((MovieBrowser.SubListAdapter)adapterSub, view, position);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(View view, int position, ArrayAdapter<?> adapter)
	{
		if(host.isSelectionMode())
		{
			// Unlike ItemClickHandler, the toggle uses the adapter that raised the tap rather than
			// host.activeAdapter.
			final ArrayAdapter<MediaInfo> dirAdapter = (ArrayAdapter<MediaInfo>)adapter;
			MediaInfo item = dirAdapter.getItem(position);
			item.selected = !item.selected;
			dirAdapter.notifyDataSetChanged();
			
			int count = host.getSelectedCount();
			// Info stays visible only while exactly one item is checked, for example hidden again
			// after a second item is tapped.
			com.actionbarsherlock.view.MenuItem mi = host.getActionMenu().findItem(R.id.menu_info);
			if(mi != null)
				mi.setVisible(count == 1);
		}
		else
		{
			MediaInfo[] fileList = host.getMediaInfoList(adapter);
			if(fileList != null)
			{
				Intent intent = new Intent(host.getActivity(), ScreenActivity.class);
				intent.putExtra("index", position);
				intent.putExtra("item_list", fileList);
				// The source is always 1 here, whatever the current tab.
				intent.putExtra("from", 1);
				host.getActivity().startActivity(intent);
			}
		}
	}
}
