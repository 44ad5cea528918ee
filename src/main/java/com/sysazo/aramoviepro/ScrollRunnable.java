/*
 * Jumps the tab strip to currentTabIndex times tabWidth: tab 2 at width 120 gives 240.
 */
package com.sysazo.aramoviepro;

class ScrollRunnable implements Runnable
{
	final MovieBrowser host;

	ScrollRunnable(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public void run()
	{
		host.tabScrollView.scrollTo(host.currentTabIndex*host.tabWidth, 0);
	}
}
