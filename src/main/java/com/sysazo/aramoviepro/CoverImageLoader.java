/*
 * Supplies cover thumbnails to ImageLoader by treating the key as a media file path. The path's
 * extension gives a MIME type, and only a non-empty type leads to FileUtils.getMediaThumbnail;
 * otherwise null is returned. A loaded bitmap is set on its view when both exist, and load
 * failures are ignored.
 */
package com.sysazo.aramoviepro;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sysazo.compat.FileUtils;
import com.sysazo.ui.ImageLoader;

class CoverImageLoader implements ImageLoader.Listener 
{
	final AraMovieApp app;

	CoverImageLoader(AraMovieApp app) 
	{
		this.app = app;
	}

	@Override
	public Bitmap loadImage(String key, ImageView view) 
	{
		Bitmap thumb = null;
		if(!TextUtils.isEmpty(key)) 
		{
			String ext = FileUtils.getExtension(key);
			String mimeType = FileUtils.getMimeType(ext);
			if(!TextUtils.isEmpty(mimeType))
				thumb = FileUtils.getMediaThumbnail(app, key, mimeType);
		}
		return thumb;
	}

	@Override
	public void onLoadFailed(String key) 
	{
	}

	@Override
	public void onImageLoaded(String key, Bitmap bitmap, ImageView view) 
	{
		if(bitmap != null && view != null)
			view.setImageBitmap(bitmap);
	}
}
