package com.sysazo.aramoviepro;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Builds a play list around host.selectedItem according to sourceType, then starts ScreenActivity
 * at that item's index.
 */
class PlayClickListener implements View.OnClickListener
{
	final MovieBrowser host;

	PlayClickListener(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public void onClick(View v)
	{
		MediaInfo[] fileList = null;
		// -1 marks a failure to build the play list
		int index = 0;
		// Source 1 plays the item's folder or a storage group sorted by title, with itemCount used
		// as the group. Source 2 plays the list adapter's rows. Source 3 plays the item alone at
		// index 0.
		switch(host.sourceType)
		{
		case 1:
			switch(host.selectedItem.type)
			{
			case MediaInfo.TYPE_FILE:
				// A key unknown to the video library gives -1 and an error. A null folder list starts
				// nothing and shows no message.
				MediaInfo info = host.app.videoLibrary.findById(host.selectedItem.key);
				if(info == null)
					index = -1;
				else
				{
					fileList = host.getFolderList(info.folderKey);
					if(fileList != null)
						index = host.getFileIndex(fileList, host.selectedItem.key);
				}
				break;
				
			case MediaInfo.TYPE_STREAM:
			case MediaInfo.TYPE_YOUTUBE:
				Models.MediaItem[] list = host.app.storage.queryVideosByFolder(host.selectedItem.itemCount, "title", true);
				if(list != null && list.length >= 1)
				{
					fileList = new MediaInfo[list.length];
					for(int i=0; i<list.length; i++)
						fileList[i] = new MediaInfo(list[i]);
					index = host.getFileIndex(fileList, host.selectedItem.id);
				}
				else
					index = -1;
				break;
			}
			break;
			
		case 2:				
			int count = host.listAdapter.getCount();
			if(count > 0)
			{
				fileList = new MediaInfo[count];
				for(int i=0; i<count; i++)
					fileList[i] = host.listAdapter.getItem(i);
				// Here the id is passed as a Long, unlike the String key and id used for source 1.
				index = host.getFileIndex(fileList, Long.valueOf(host.selectedItem.id));
			}
			else
			{
				index = -1;
			}
			break;
			
		case 3:
			switch(host.selectedItem.type)
			{
			case MediaInfo.TYPE_FILE:
				fileList = new MediaInfo[] { host.selectedItem };
				break;
			}
			break;
		}
	
		// Only -1 shows the error and clears the latest-played info. Any other path that leaves
		// fileList null does nothing.
		if(index == -1)
		{
			Toast.makeText(host.getActivity(), R.string.last_file_error, Toast.LENGTH_SHORT).show();
			host.deleteLatestInfo();
		}
		else if(fileList != null)
		{
			Intent intent = new Intent(host.getActivity(), ScreenActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("item_list", fileList);
			intent.putExtra("from", host.sourceType);
			host.getActivity().startActivity(intent);
		}
	}
}
