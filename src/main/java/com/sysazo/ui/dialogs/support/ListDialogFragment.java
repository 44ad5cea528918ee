/*
 * Dialog fragment showing a title, a list and an OK button from the dialog_list layout.
 * newInstance puts the title in the arguments, and onCreate sets the style and reads the title
 * back. onCreateView then fills the title text and wires the OK button to dismiss the fragment.
 * The list view is stored for subclasses or package code to fill, and stays null until
 * onCreateView runs.
 */
package com.sysazo.ui.dialogs.support;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.ui.resources.R;

public class ListDialogFragment
        extends    android.support.v4.app.DialogFragment {

    private String title;
    protected ListView listView;

    /**
     * Created along with the fragment, so every view this instance inflates shares one handler.
     */
    private View.OnClickListener okClickListener = new OkClickListener(this);


    /**
     * The title travels in the argument bundle and is read back in onCreate(Bundle), not held only in the
     * field.
     */
    static ListDialogFragment newInstance(String title) {
        ListDialogFragment fragment = new ListDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString("title", title);

        fragment.setArguments(arguments);

        return fragment;
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // normal style, Holo theme without action bar
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);

        // onCreate runs before onCreateView, so the title is ready when the title text view is
        // filled.
        title = getArguments().getString("title");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.dialog_list, container, false);

        listView = (ListView) result.findViewById(R.id.listView);

        ((TextView) result.findViewById(R.id.txtTitle)).setText(title);

        ((TextView) result.findViewById(R.id.btnOK)).setOnClickListener(okClickListener);

        return result;
    }
}
