/*
 * Accepts a file only when its name starts with prefix and is exactly three characters longer:
 * prefix "movie" accepts "movie.en" but not "movie.srt".
 */
package com.sysazo.aramoviepro;

import java.io.File;
import java.io.FileFilter;

class NamePrefixFilter implements FileFilter {
	final ScreenActivity activity;
	private final String prefix;

	NamePrefixFilter(ScreenActivity activity, String prefix) {
		this.activity = activity;
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File file) {
		String fileName = file.getName();
		return ((fileName.length() - prefix.length()) == 3 && fileName.startsWith(prefix));
	}
}
