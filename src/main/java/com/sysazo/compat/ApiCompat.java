/*
 * Implements the display and adapter helpers of the compat layer with calls that work on older
 * Android versions. Width and height come from Display's older getters. The raw size is looked up
 * by reflection and is 0 when it cannot be read. Notification building is not supported and
 * throws.
 */
package com.sysazo.compat;

import android.app.Notification;
import android.view.Display;
import android.widget.ArrayAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Low-level compatibility layer.
 *<br/><br/>
 * 저수준 호환 레이어.
 *
 */
public class ApiCompat extends Compat {
	public ApiCompat() {
		
	}
	
	@Override
	public int getDisplayWidth(Display display) {
		// Display.getWidth is deprecated on newer APIs but still present.
		return display.getWidth();
	}
	
	@Override
	public int getDisplayHeight(Display display) {
		return display.getHeight();
	}
	
	@Override
	public Notification buildNotification(Notification.Builder builder) {
		// Callers must not use this implementation to build notifications.
		throw new UnsupportedOperationException("Not supported");
	}
	
	@Override
	public <T> void addAllToAdapter(ArrayAdapter<T> adapter, Collection<T> col) {
		// A null collection is a no-op; items are added one by one in iteration order.
		if (col == null) {
			return;
		}
		
		for (T item : col) {
			adapter.add(item);
		}
	}

	@Override
	public int getRawWidth(Display display) {
		int rawWidth = 0;
		try {
			// Looked up by name at run time, so devices without the method still run. Any lookup
			// or invoke failure leaves 0.
			Method getRawWidthMethod =
					Display.class.getMethod("getRawWidth");
			rawWidth =
					(Integer) getRawWidthMethod.invoke(display);
		} catch (NoSuchMethodException e) {
			// Wanted device does not have function getRawWidth
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return rawWidth;
	}

	@Override
	public int getRawHeight(Display display) {
		// Same reflective lookup as getRawWidth; 0 means the height could not be read.
		int rawHeight = 0;
		try {
			Method getRawHeightMethod =
					Display.class.getMethod("getRawHeight");
			rawHeight =
					(Integer) getRawHeightMethod.invoke(display);
		} catch (NoSuchMethodException e) {
			// Wanted device does not have function getRawHeight
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return rawHeight;
	}
}
