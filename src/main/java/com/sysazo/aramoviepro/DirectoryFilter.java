/*
 * Accepts only entries that are neither regular files nor hidden, so a listing drops plain files
 * and hidden entries.
 */
package com.sysazo.aramoviepro;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
	final FileListActivity activity;

	DirectoryFilter(FileListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean accept(File pathname){
		return !pathname.isFile() && (!pathname.isHidden());
	}
}
