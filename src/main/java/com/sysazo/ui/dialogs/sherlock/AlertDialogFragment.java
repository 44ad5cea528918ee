/*
 * Builds an AlertDialog from an argument bundle. create stores the title, content type, resource
 * id, message text, selections and three button label ids. onCreateDialog reads them back and
 * picks a message, an inflated layout, a single-choice list or a multi-choice list. List choices
 * and the inflated view are reported through the listener and content callback fields, which the
 * helper listener classes read when each event happens. Buttons get no click handler at build
 * time; ButtonsShowListener attaches its own once the dialog is shown, so the listener decides
 * whether a press dismisses it.
 */
package com.sysazo.ui.dialogs.sherlock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

/**
 * Dialog rebuilt from its argument bundle each time onCreateDialog runs; listener and callback are fields only
 * and are not part of that bundle.
 */
public class AlertDialogFragment
        extends    com.actionbarsherlock.app.SherlockDialogFragment {

    /**
     * Receives the view inflated for TYPE_VIEW while onCreateDialog runs, so it must be set before
     * the dialog is created to be called at all.
     */
    public static interface ViewCallback {
        public void onViewInflated(View view);
    }

    public static final int TYPE_MESSAGE      = 0;

    public static final int TYPE_VIEW         = 1;

    public static final int TYPE_SINGLE_CHOICE = 2;

    public static final int TYPE_MULTI_CHOICE = 3;


    /**
     * onButtonPressed returns true to let the dialog close and false to keep it open; button is
     * one of the DialogInterface BUTTON constants.
     */
    public static interface ActionListener {
        public boolean onButtonPressed(AlertDialog dialog, int button);

        public void    onItemSelected (AlertDialog dialog, int which);

        public void    onItemChecked  (AlertDialog dialog, int which, boolean isChecked);
    }


    /**
     * A label id of 0 for the title or any button leaves that element out. res is a message string
     * id, a layout id or an array id depending on type, and msg is read only by the message branch
     * when res is 0.
     */
    public static AlertDialogFragment create(int title, int type, int res, String msg, int sel, boolean[] multiSel, int positive, int negative, int neutral) {
        AlertDialogFragment fragment = new AlertDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("title",     title);
        arguments.putInt("type",      type);
        arguments.putInt("res",       res);
        arguments.putString("msg",    msg);
        arguments.putInt("sel",       sel);
        arguments.putBooleanArray("multiSel", multiSel);
        arguments.putInt("positive",  positive);
        arguments.putInt("negative",  negative);
        arguments.putInt("neutral",   neutral);

        fragment.setArguments(arguments);

        return fragment;
    }


    /**
     * While null, every button press dismisses the dialog and list events are dropped.
     */
    protected ActionListener listener;

    protected ViewCallback contentCallback;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() returns the fragment arguments, getActivity() the hosting activity
        int      title    = getArguments().getInt("title");

        int      type     = getArguments().getInt("type");
        int      res      = getArguments().getInt("res");
        String   msg      = getArguments().getString("msg");

        int      sel      = getArguments().getInt("sel");
        boolean[]multiSel = getArguments().getBooleanArray("multiSel");

        int      positive = getArguments().getInt("positive");
        int      negative = getArguments().getInt("negative");
        int      neutral  = getArguments().getInt("neutral");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog));

        if (title != 0)
            builder.setTitle(title);

        // Any type other than the three listed cases, including TYPE_MESSAGE, falls to the message
        // branch.
        switch (type) {
            case TYPE_VIEW:
                View view = getActivity().getLayoutInflater().inflate(res, null);

                builder.setView(view);

                // Runs after setView, so the callback can look up child views before the dialog is
                // shown.
                if (contentCallback != null)
                    contentCallback.onViewInflated(view);

                break;

            case TYPE_SINGLE_CHOICE:
                builder.setSingleChoiceItems(res, sel, new SingleChoiceListener(this));

                break;

            case TYPE_MULTI_CHOICE:
                builder.setMultiChoiceItems(res, multiSel, new MultiChoiceListener(this));

                break;

            default:
                if (res != 0)
                    builder.setMessage(res);

                else
                    builder.setMessage(msg);
        }

        // The null click listeners only make the buttons appear; ButtonsShowListener replaces
        // their handling once the buttons exist.
        if (positive != 0)
            builder.setPositiveButton(positive, null);

        if (negative != 0)
            builder.setNegativeButton(negative, null);

        if (neutral != 0)
            builder.setNeutralButton(neutral, null);

        // The dialog is cancelable only with no positive and no negative button. Both 0 gives
        // true; positive set and negative 0 gives false. A neutral button alone does not change
        // this.
        builder.setCancelable(positive == 0 && negative == 0);

        AlertDialog result = builder.create();

        // Touches outside follow the same rule as setCancelable above: they cancel only when there
        // is no positive or negative button.
        if (positive == 0 && negative == 0)
            result.setCanceledOnTouchOutside(true);

        else
            result.setCanceledOnTouchOutside(false);

        // getButton returns the buttons only once the dialog is shown, so their handlers are
        // attached from the show listener rather than here.
        result.setOnShowListener(new ButtonsShowListener(this, positive, result, negative, neutral));

        return result;
    }


    public void setContentCallback(ViewCallback callback) {
        this.contentCallback = callback;
    }

    public void setListener(ActionListener actionListener) {
        this.listener = actionListener;
    }
}
