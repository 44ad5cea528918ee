/*
 * Static helpers for file types, paths, URIs, size text and thumbnails on Android. The type checks
 * take the text after the last dot through getExtension, ask the platform MimeTypeMap for its MIME
 * type and test the prefix. The path helpers only cut and join strings on "/" and never touch the
 * file system. getPathFromUri and getMediaThumbnail query a ContentResolver, close any cursor they
 * open and return null when the lookup fails. The methods share no state, so they can be called in
 * any order.
 */
package com.sysazo.compat;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

/**
 * 文件工具类
 *
 */
public class FileUtils {

	public static final String TYPE_OTHER="other";
	public static final String TYPE_APP="app";
	public static final String TYPE_IMAGE="image";
	public static final String TYPE_TEXT="text";
	public static final String TYPE_VIDEO="video";
	public static final String TYPE_AUDIO="audio";
	public static final String TYPE_DOC="doc";

	/**
	 * 是否为视频路径
	 * @param path
	 * @return
	 */
	public static boolean isVideoPath(String path) {
		String ext = getExtension(path);
		String mimetype = FileUtils.getMimeType(ext);
		return mimetype != null && mimetype.startsWith("video/");
	}

	/**
	 * 是否为图片路径
	 * @param path
	 * @return
	 */
	public static boolean isImagePath(String path) {
		String ext = getExtension(path);
		String mimetype = FileUtils.getMimeType(ext);
		return mimetype != null && mimetype.startsWith("image/");
	}

	/**
	 * 是否为本地路径
	 * @param path
	 * @return
	 */
	public static boolean isLocalPath(String path) {
		return path != null && !path.startsWith("http://") && !path.startsWith("https://");
	}

	public static boolean isMediaStoreUri(String uri){
		return uri.startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString()) ||
				uri.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()) ||
				uri.startsWith(MediaStore.Video.Media.INTERNAL_CONTENT_URI.toString()) ||
				uri.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
	}
	/**
	 * A dot at index 0 or at the end gives "", so ".nomedia" and "a." have no extension, while
	 * "dir/a.tar.gz" gives "gz".
	 */
	public static String getExtension(String path) {
		if (path == null) return "";
		int dotpos = path.lastIndexOf('.');
		return (dotpos > 0 && dotpos < path.length() - 1) ? path.substring(dotpos + 1) : "";
	}

	@SuppressLint("DefaultLocale")
	public static String getMimeType(String ext) {
		// A null or empty extension returns null before the map is asked. The extension is
		// lowercased so that "JPG" is looked up as "jpg".
		if(TextUtils.isEmpty(ext))return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
	}

	/**
	 * 返回路径中最后一个“/”之后的部分
	 * @param path
	 * @return
	 */
	public static String getLastPathSegment(String path) {
		if (path == null) return "";
		int separatorPos = path.lastIndexOf('/');
		// A path ending in "/" gives "", so "/a/b/" gives "" while "/a/b" gives "b".
		return (separatorPos >= 0 && separatorPos < path.length() - 1) ? path.substring(separatorPos + 1) : "";
	}

	
	
	/**
	 * 文件转换为uri
	 * @param file
	 * @return
	 */
	public static Uri toUri(File file){
		return file != null ? Uri.fromFile(file):null;
	}
		
	/**
	 * uri转换为文件
	 * @param uri
	 * @return
	 */
	public static File toFile(Uri uri){
		
		if(uri != null){
			String path = uri.getPath();
			if(path != null){
				return new File(path);
			}
		}
		return null;
	}
	
	
	public static String getParentPath(String path) {
		File file = getParentFile(new File(path));
		return file != null ? file.getAbsolutePath() : null;
	}
	
	/**
	 * The parent comes from the absolute path with the name cut off and then one trailing "/"
	 * removed. For example, "/sdcard/x.txt" gives "/sdcard/" and then "/sdcard".
	 */
	public static File getParentFile(File file) {
		File parentFile = null;
		if (file != null) {
			String name = file.getName();
			String path = file.getAbsolutePath();
			String parentFilePath = path.substring(0, path.length() - name.length());
			if (parentFilePath.endsWith("/")) {
				parentFilePath = parentFilePath.substring(0, parentFilePath.length() - 1);
			}
			parentFile = new File(parentFilePath);
		}
		return parentFile;
	}

	/**
	 * 拼接父路径与文件名
	 * @param parentPath
	 * @param name
	 * @return
	 */
	public static File joinPath(String parentPath, String name) {
		// A "/" is added only when the parent lacks one, so both "/a" and "/a/" joined with "b"
		// give "/a/b".
		String separator = parentPath.endsWith("/") ? "" : "/";
		return new File(parentPath + separator + name);
	}
	/**
	 * 返回父目录下指定名称的文件
	 * @param parentFile
	 * @param name
	 * @return
	 */
	public static File resolveChildFile(File parentFile, String name) {
		return joinPath(parentFile.getAbsolutePath(), name);
	}
	
	
	/**
	 * uri转换为path,uri不可以是Video.Media.EXTERNAL_CONTENT_URI这样的uri
	 * @param context
	 * @param uri
	 * @return
	 * @throws URISyntaxException
	 */
	public static String getPathFromUri(Context context, Uri uri) throws URISyntaxException {
		 // For content URIs the "_data" column of the first row is read. Any exception, including
		 // one from a null cursor, is swallowed and the method returns null. File URIs return
		 // their path, and every other scheme returns null.
		 if ("content".equalsIgnoreCase(uri.getScheme())) {
			 	try{
				 	String[] projection = { "_data" };
				    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
				    try {
				        int columnIndex = cursor.getColumnIndexOrThrow("_data");
				        if (cursor.moveToFirst()) {
				            return cursor.getString(columnIndex);
				        }
				    } finally {
				        cursor.close();
				    }
			 	}catch(Exception e){
			 	}
			 }
		 else if ("file".equalsIgnoreCase(uri.getScheme())) {
		        	return uri.getPath();
		    }
		return null;
	}
	
	@SuppressWarnings("deprecation")
	public static String formatSize(long len) {
		DecimalFormat df = new DecimalFormat("###.#");
		String unit = " KB";
		float value = 0;
		// len / 1024 is integer division done before the float assignment. So 1536 gives "1 KB",
		// 3000000 gives 2929 and then 2.86, shown as "2.9 MB", and any length of 1024 or less
		// gives "0 KB".
		if (len > 1024) {
			value = len / 1024;
			if (value > 1024) {
				// 1024 * 1024 = 1048576
				value = value / 1024;
				if (value > 1024) {
					// 1024 * 1024 * 1024 = 1073741824
					value = value / 1024;
					unit = " GB";
				} else {
					unit = " MB";
				}

			}
		}
		return df.format(value) + unit;
	}

	public static String formatCountWithUnit(long len,String unit){
		DecimalFormat df = new DecimalFormat("###,###,###");
		// From 1024 upward the caller's unit is replaced by "KB" with integer division. So 500
		// with "B" gives "500 B" and 1500000 gives "1,464 KB".
		if(len>=1024){
			unit="KB";
			len=len/1024;
		}
		return df.format(len) + " "+unit;
	}


	/**
	 * 获取视频或图片的缩略图
	 * @param context
	 * @param path
	 * @param mimeType
	 * @return
	 */
	public static Bitmap getMediaThumbnail(Context context, String path,String mimeType) {
		if(TextUtils.isEmpty(path)){
			return null;
		}
		ContentResolver contentResolver=context.getContentResolver();
		Bitmap bitmap = null;
		Cursor cursor = null;
		try {
			// The first row whose DATA column equals path supplies the _ID passed to getThumbnail.
			// With no match, or a MIME type that is neither video nor image, the method returns
			// null.
			if (mimeType.startsWith("video")) {
				cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID }, MediaStore.Video.Media.DATA + "=?", new String[] { path }, null);
				if (cursor.moveToFirst()) {
					bitmap  = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, cursor.getInt(0), MediaStore.Video.Thumbnails.MINI_KIND, null);
					return bitmap;
				}

			} else if (mimeType.startsWith("image")) {
				cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
				if (cursor.moveToFirst()) {
					bitmap  = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, cursor.getInt(0), MediaStore.Images.Thumbnails.MINI_KIND, null);
					return bitmap;
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor even after the early returns above.
			if (cursor != null) cursor.close();
		}

		return null;

	}
}
