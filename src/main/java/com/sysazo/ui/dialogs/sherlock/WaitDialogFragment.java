/*
 * Frameless dialog fragment whose whole content is the dialog_wait layout;
 * AlertDialogs.showWaitDialog shows it non-cancelable under the tag "wait".
 */
package com.sysazo.ui.dialogs.sherlock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.ui.resources.R;

public class WaitDialogFragment
        extends    com.actionbarsherlock.app.SherlockDialogFragment {

    public static WaitDialogFragment newInstance() {
        return new WaitDialogFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // frameless style with the default theme
        setStyle(STYLE_NO_FRAME, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view in its own
        // window.
        return inflater.inflate(R.layout.dialog_wait, container, false);
    }
}
