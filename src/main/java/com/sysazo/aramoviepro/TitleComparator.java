/*
 * Sorts media by title ignoring case, so "alpha" comes before "Beta".
 */
package com.sysazo.aramoviepro;

import java.util.Comparator;

class TitleComparator implements Comparator<MediaInfo>
{
	final MovieBrowser host;

	TitleComparator(MovieBrowser host)
	{
		this.host = host;
	}
	
    public int compare(MediaInfo item1, MediaInfo item2) 
    {
    	return item1.title.compareToIgnoreCase(item2.title);
    }
}
