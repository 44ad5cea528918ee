/*
 * Frameless dialog fragment that shows the dialog_wait layout. AlertDialogs.showWaitDialog creates
 * it, makes it non-cancelable and shows it under the tag "wait".
 */
package com.sysazo.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.ui.ResourceIds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WaitDialogFragment extends DialogFragment {

	public static WaitDialogFragment newInstance() { return new WaitDialogFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME with theme 0 lets DialogFragment choose its default theme, and no frame
        // is drawn around the inflated layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's dialog attaches the view itself.
        return inflater.inflate(ResourceIds.Layout.dialog_wait, container, false);
    }
}
