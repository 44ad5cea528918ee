/*
 * Lists the device- and version-dependent operations, such as display sizes, notification building
 * and bulk adapter adds, that a compat implementation like ApiCompat must supply.
 */
package com.sysazo.compat;

import android.app.Notification;
import android.view.Display;
import android.widget.ArrayAdapter;

import java.util.Collection;

/**
 * Display 호환용 레이어.
 *
 */
public interface DisplayCompat {
	int getRawWidth(Display display);
	int getRawHeight(Display display);
	int getDisplayWidth(Display display);
	int getDisplayHeight(Display display);
	Notification buildNotification(Notification.Builder builder);
	<T> void addAllToAdapter(ArrayAdapter<T> adapter, Collection<T> col);
}
