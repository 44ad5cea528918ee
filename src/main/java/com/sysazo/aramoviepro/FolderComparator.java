/*
 * Orders media by title extension, ignoring case, and then by path.
 */
package com.sysazo.aramoviepro;

import android.text.TextUtils;

import java.util.Comparator;

class FolderComparator implements Comparator<MediaInfo>
{
	final MovieBrowser host;

	FolderComparator(MovieBrowser host)
	{
		this.host = host;
	}
	
    public int compare(MediaInfo item1, MediaInfo item2) 
    {
    	String ext1 = com.sysazo.compat.FileUtils.getExtension(item1.title);
    	String ext2 = com.sysazo.compat.FileUtils.getExtension(item2.title);
    	int result;
    	// Titles without an extension come first. An empty ext1 against a non-empty ext2 gives -1,
    	// so "clip" sorts before "a.mp4". Two extensionless items fall back to path order.
    	if(!TextUtils.isEmpty(ext1)) 
    	{
    		result = ext1.compareToIgnoreCase(ext2);
    		if(result == 0)
    			result = item1.path.compareToIgnoreCase(item2.path);
    	} 
    	else if(TextUtils.isEmpty(ext2)) 
    	{
    		result = item1.path.compareToIgnoreCase(item2.path);
    	} 
    	else 
    	{
    		result = -1;
    	}
    	return result;
    }
}
