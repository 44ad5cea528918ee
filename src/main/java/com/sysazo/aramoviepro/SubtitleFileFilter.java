/*
 * java.io.FileFilter for FileListActivity's subtitle listing. A file passes only when it is not a
 * directory, not hidden, and MediaUtils.getExtensionIndex gives something other than 0 for its
 * name.
 */
package com.sysazo.aramoviepro;

import java.io.File;
import java.io.FileFilter;

class SubtitleFileFilter implements FileFilter {
	final FileListActivity activity;

	SubtitleFileFilter(FileListActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean accept(File pathname){
		// Accepts visible non-directory files whose extension appears in
		// Defines.SUBTITLE_EXTS.
		return ((! pathname.isDirectory()) 
				&& (!pathname.isHidden()) 
				&& (MediaUtils.getExtensionIndex(pathname.getName()) != 0));
	}
}
