/*
 * Honeycomb-level overrides that build a notification with the older getNotification call and add
 * a whole collection to an adapter in one addAll call.
 */
package com.sysazo.compat;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.widget.ArrayAdapter;

import java.util.Collection;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CompatHoneycomb extends ApiCompat {
    @SuppressWarnings("deprecation")
    @Override
    public Notification buildNotification(Notification.Builder builder) {
        return builder.getNotification();
    }

    @Override
    public <T> void addAllToAdapter(ArrayAdapter<T> adapter, Collection<T> collection) {
        adapter.addAll(collection);
    }
}
