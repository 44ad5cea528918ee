/*
 * Holds one list entry (a video file, a stream or YouTube item, or a folder) and carries it
 * between activities as a Parcelable. Each constructor sets type for its kind, and fillFrom copies
 * a stored Models.MediaItem. writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order. thumbnail is not parcelled, so it is null after a transfer.
 */
package com.sysazo.aramoviepro;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

class MediaInfo implements Parcelable
{
	/**
	 * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<MediaInfo> CREATOR = new MediaInfoCreator();
	
	
	/**
	 * These are the values stored in type. The folder constructor sets TYPE_FOLDER, and the file
	 * constructor sets TYPE_FILE.
	 */
	static final int TYPE_FILE = 0;
	static final int TYPE_STREAM = 1;
	static final int TYPE_YOUTUBE = 2;
	static final int TYPE_FOLDER = 3;
	
	int type;
	String id;
	String path;
	String key;
	String title;
	long size;
	long duration;
	String dateAdded;
	String artist;
	String album;
	int flags;
	String mimeType;
	String extra;
	
	/**
	 * Kept only in memory, because writeToParcel skips it.
	 */
	Bitmap thumbnail;
	boolean favorite;
	/**
	 * PlayClickListener passes this value as the folder to query for stream and YouTube items.
	 */
	int itemCount;
	long modifiedTime;
	
	
	/**
	 * Number of entries in a folder, set by the folder constructor.
	 */
	int count;
	/**
	 * Toggled by the click handlers while the list is in selection mode.
	 */
	boolean selected;
	String folderKey;
	
	MediaInfo()
	{
	}
	
	/**
	 * Builds a file entry, leaving artist and extra null.
	 */
	MediaInfo(String id, String path, String title, long size, long duration, String album,
			String dateAdded, String mimeType, boolean favorite, String folderKey, String key, 
			long modifiedTime)
	{
		this.type = TYPE_FILE;
		this.id = id;
		this.path = path;
		this.title = title;
		this.size = size;
		this.album = album;
		this.duration = duration;
		this.dateAdded = dateAdded;
		this.mimeType = mimeType;
		this.favorite = favorite;
		this.folderKey = folderKey;
		this.key = key;
		this.modifiedTime = modifiedTime;
	}
	
	/**
	 * size is widened to long, and dateAdded becomes its decimal text, so 42 gives "42".
	 */
	MediaInfo(int type, String id, String path, String title, int size, long duration,
			int dateAdded, String mimeType, boolean favorite, String artist, String key, 
			String extra, long modifiedTime)
	{
		this.type = type;
		this.id = id;
		this.path = path;
		this.title = title;
		this.size = size;
		this.duration = duration;
		this.dateAdded = String.valueOf(dateAdded);
		this.mimeType = mimeType;
		this.favorite = favorite;
		this.artist = artist;
		this.key = key;
		this.extra = extra;
		this.modifiedTime = modifiedTime;
	}
	
	MediaInfo(String id, String path, String title, int count)
	{
		this.type = TYPE_FOLDER;
		this.id = id;
		this.path = path;
		this.title = title;
		this.count = count;
	}
	
	MediaInfo(Models.MediaItem item)
	{
		fillFrom(item);
	}	
	
	@Override
	public int describeContents() 
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(type);
		dest.writeString(id);
		dest.writeString(path);
		dest.writeString(title);
		dest.writeLong(size);
		dest.writeLong(modifiedTime);
		dest.writeLong(duration);
		dest.writeString(album);
		dest.writeInt(count);
		dest.writeString(dateAdded);
		// this. is needed because the flags parameter hides the field.
		dest.writeInt(this.flags);
		dest.writeString(mimeType);
		dest.writeString(artist);
		dest.writeString(folderKey);
		dest.writeString(key);
		dest.writeString(extra);
		dest.writeInt(itemCount);
		// Booleans are written as bytes 1 or 0, and the reader treats only 1 as true.
		dest.writeByte((byte)(favorite ? 1 : 0));
		dest.writeByte((byte)(selected ? 1 : 0));
	}
	
	/**
	 * Fields are renamed on the way in, following the column order of the video selects: the
	 * bookmark goes to mimeType, the folder id to itemCount, the stored key to key and the
	 * original id (director) to extra. item.modifiedTime must be
	 * non-null.
	 */
	public void fillFrom(Models.MediaItem item) 
	{
		type = item.type;
		id = String.valueOf(item.id);
		path = item.path;
		title = item.title;
		album = item.album;
		size = item.size;
		duration = item.duration;
		// dateAdded and modifiedTime come from the same timestamp, so 1500 ms gives "1500" and
		// 1500.
		dateAdded = String.valueOf(item.modifiedTime.getTime());
		mimeType = item.bookmark;
		favorite = item.favorite;
		artist = item.artist;
		itemCount = item.folderId;
		key = item.key;
		extra = item.director;
		thumbnail = item.thumbnail;
		modifiedTime = item.modifiedTime.getTime();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them, so any change to one must be
	 * mirrored in the other.
	 */
	private MediaInfo(Parcel in)
	{
		type = in.readInt();
		id = in.readString();
		path = in.readString();
		title = in.readString();
		size = in.readLong();
		modifiedTime = in.readLong();
		duration = in.readLong();
		album = in.readString();
		count = in.readInt();
		dateAdded = in.readString();
		flags = in.readInt();
		mimeType = in.readString();
		artist = in.readString();
		folderKey = in.readString();
		key = in.readString();
		extra = in.readString();
		itemCount = in.readInt();
		favorite = in.readByte() == 1;
		selected = in.readByte() == 1;
	}

	static class MediaInfoCreator implements Parcelable.Creator<MediaInfo>
	{
		@Override
		public MediaInfo createFromParcel(Parcel in)
		{
			return new MediaInfo(in);
		}

		@Override
		public MediaInfo[] newArray(int size)
		{
			// Returns an empty array of the requested length.
			return new MediaInfo[size];
		}
	}
}
