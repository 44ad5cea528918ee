/*
 * Turns a long press on a list row into a vertical reorder drag of a snapshot of that row.
 */
package com.sysazo.ui.widgets;

import android.graphics.PointF;
import android.view.View;
import android.widget.AdapterView;

class ItemLongClickHandler
    implements AdapterView.OnItemLongClickListener {
	final SwipeListView list;

	ItemLongClickHandler(SwipeListView list) {
		this.list = list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		boolean rv;
		// Refused mid-drag, for row 0, or without a recorded touch-down; currentPoint restarts at
		// the press point so the snapshot first draws unmoved.
		if (list.dragging || position == 0
		    || list.downPoint == null) {
			rv = false;
		} else {
			list.pressedPosition = position;
			list.pressedIndex = list.childIndexOf(view);
			list.currentPoint = new PointF(list.downPoint.x, list.downPoint.y);
			list.startDrag(true);
			rv = true;
		}

		return rv;
	}
}
