/*
 * Plain data holders. Folder carries a folder's id, name, item count and date. MediaItem carries
 * one video's catalogue fields and an optional thumbnail.
 */
package com.sysazo.aramoviepro;

import android.graphics.Bitmap;

import java.util.Date;

public class Models {
	static class Folder {
		long id;
		String name;
		int count;
		Date date;
		
		Folder(long id, String name, int count, Date date) {
			this.id = id;
			this.name = name;
			this.count = count;
			this.date = date;
		}
	};

	static class MediaItem {
		long id;
		String title;
		String path;
		int type;
		String key;
		String album;
		long size;
		int duration;
		int resolution;
		String bookmark;
		int mimeType;
		int folderId;
		boolean favorite;
		Date modifiedTime;
		String artist;
		String director;
		int actor;
		Bitmap thumbnail;
		
		MediaItem(long id, String title, String path, int type,
			String key, long size, int duration,
			String bookmark, int mimeType,
			int resolution, boolean favorite, int folderId, String album,
			String artist, int actor,
			String director, Date modifiedTime) {
			this.id = id;
			this.title = title;
			this.path = path;
			this.type = type;
			this.key = key;
			this.size = size;
			this.duration = duration;
			this.bookmark = bookmark;
			this.mimeType = mimeType;
			this.resolution = resolution;
			this.favorite = favorite;
			this.modifiedTime = modifiedTime;
			this.folderId = folderId;
			this.album = album;
			this.actor = actor;
			this.artist = artist;
			this.director = director;
			// A new item starts with no thumbnail.
			this.thumbnail = null;
		}
		
		/**
		 * The copy gets its own Date for modifiedTime, so changing one item's date object leaves
		 * the other alone. The thumbnail Bitmap and the strings are shared. The source's
		 * modifiedTime must be non-null, or getTime throws.
		 */
		MediaItem(MediaItem item) {
			this.id = item.id;
			this.title = item.title;
			this.path = item.path;
			this.type = item.type;
			this.key = item.key;
			this.size = item.size;
			this.resolution = item.resolution;
			this.duration = item.duration;
			this.bookmark = item.bookmark;
			this.mimeType = item.mimeType;
			this.favorite = item.favorite;
			this.modifiedTime = new Date(item.modifiedTime.getTime());
			this.folderId = item.folderId;
			this.album = item.album;
			this.actor = item.actor;
			this.artist = item.artist;
			this.director = item.director;
			this.thumbnail = item.thumbnail;
		}
	};
}
