/*
 * Shows a dialog fragment with a title, a ListView and an OK button, all taken from the
 * dialog_list layout. The title travels in the arguments Bundle and is read in onCreate, before
 * onCreateView puts it on the title view. The OK button dismisses the fragment through
 * DismissClickListener.
 */
package com.sysazo.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.ui.ResourceIds;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ListDialogFragment extends DialogFragment {

	/**
	 * Set in onCreateView. This class attaches no adapter to it.
	 */
	protected ListView listView;

	private String title;

	private View.OnClickListener okClickListener = new DismissClickListener(this);

	/**
	 * Package-private factory. The title is kept in the Bundle so that it survives fragment
	 * recreation.
	 */
	static ListDialogFragment newInstance(String title) {
		ListDialogFragment f = new ListDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Uses a full Holo theme without an action bar instead of a dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);

		title = getArguments().getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because DialogFragment adds the returned view itself.
		View view = inflater.inflate(ResourceIds.Layout.dialog_list, container, false);

		listView = (ListView)view.findViewById(ResourceIds.Id.listView);
		((TextView)view.findViewById(ResourceIds.Id.txtTitle)).setText(title);
		((TextView)view.findViewById(ResourceIds.Id.btnOK)).setOnClickListener(okClickListener);

		return view;
	}
}
