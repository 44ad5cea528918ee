/*
 * Reports each finger lift to host.onTouchReleased without consuming the touch.
 */
package com.sysazo.aramoviepro;

import android.view.MotionEvent;
import android.view.View;

class TouchReleaseListener implements View.OnTouchListener
{
	final MovieBrowser host;

	TouchReleaseListener(MovieBrowser host)
	{
		this.host = host;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{  
		// Masking drops the pointer index bits, so the check depends only on the action.
		switch(event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_UP:              
			host.onTouchReleased();
			break;
		}
        // False lets the view handle the event as usual.
        return false;
	}
}
