/*
 * Accepts a file only when FileUtils.isVideoPath accepts its absolute path. FolderListListener
 * uses it to pick the video files to preload.
 */
package com.sysazo.aramoviepro;

import java.io.File;
import java.io.FileFilter;

import com.sysazo.compat.FileUtils;

class MediaFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return FileUtils.isVideoPath(file.getAbsolutePath());
	}

	MediaFileFilter(FolderListListener listener) {
		this.listener = listener;
	}

	final FolderListListener listener;
}
