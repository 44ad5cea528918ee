/*
 * Shows MediaInfo items as list_item_file rows. It reuses recycled row views and fills each one
 * through MediaUtils.bindMediaItemView, using the Activity's inflater for new rows.
 */
package com.sysazo.aramoviepro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class MediaInfoAdapter extends ArrayAdapter<MediaInfo>
{
	final MovieBrowser host;

	MediaInfoAdapter(MovieBrowser host, Context context, int resId, Activity activity)
	{
		super(context, resId);
		this.host = host;
		this.activity = activity;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
        if (convertView == null)
        {
            // Inflate a new row when there is no view to recycle
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null parent, the row's root layout attributes are not resolved against the
            // list.
            convertView = inflater.inflate(R.layout.list_item_file, null);
        }
        
        MediaInfo item = getItem(position);
		// Binding runs on new and recycled rows alike, so a reused row is bound to the item at
		// position.
		MediaUtils.bindMediaItemView(host.app, 3, convertView, item, true);
		return convertView;
	}
	
	private final Activity activity;
}
