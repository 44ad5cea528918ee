package com.sysazo.ui.widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

class SecondaryItemClickListener implements AdapterView.OnItemClickListener {

	final SwitchableListView owner;

	SecondaryItemClickListener(SwitchableListView owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.itemClickListener != null) {
			// In single mode only the sub adapter is passed. Otherwise the detail view is bound, and
			// the listener gets the sub adapter first, then the main one.
			if (owner.mode == SwitchableListView.MODE_SINGLE) {
				owner.itemClickListener.onItemClick(view, position, 
						(ArrayAdapter)owner.subList.getAdapter());
			} else {
				if (owner.switchHelper != null && null != owner.detailView) {
					owner.switchHelper.onDetailMatched(owner.detailView, position, 
							(ArrayAdapter) owner.subList.getAdapter());
					FrameLayout.LayoutParams detailParams = 
							(FrameLayout.LayoutParams) owner.detailView.getLayoutParams();
					detailParams.height = view.getHeight();
				}
				owner.itemClickListener.onPairItemClick(view, position, 
						(ArrayAdapter)owner.subList.getAdapter(),
						(ArrayAdapter)owner.mainList.getAdapter());
			}
		}
	}
}
