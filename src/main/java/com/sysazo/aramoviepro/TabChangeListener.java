/*
 * Keeps the tab strip and the list in step when the tab changes. It scrolls to the new tab, then
 * either updates the selection or loads the tab.
 */
package com.sysazo.aramoviepro;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener 
{
	final MovieBrowser host;

	TabChangeListener(MovieBrowser host) 
	{
		this.host = host;
	}
	
	@Override
	public void onTabChanged(String tabId)
	{
		// Read before the update, so loadTab receives the tab being left.
		int old = host.currentTabIndex;
		host.currentTabIndex = host.tabHost.getCurrentTab();
		// Uses the same offset as ScrollRunnable, but animated.
		int distance = host.currentTabIndex * host.tabWidth;
		host.tabScrollView.smoothScrollTo(distance, 0);
		if(host.isSelectionMode())
		{
			host.updateSelectionTab();
		}
		else
		{
			host.loadTab(old);
		}
		// Sent after every tab change, in both modes.
		host.handler.sendEmptyMessage(MainListActivity.MSG_TAB_CHANGED);
	}
}
