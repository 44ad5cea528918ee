/*
 * Builds an AlertDialog for a support-library DialogFragment. create packs the title, type,
 * resource id, message, selections and button label ids into the arguments, and onCreateDialog
 * unpacks them. onCreateDialog then picks a message, inflated layout, single-choice list or
 * multi-choice list. List events and the inflated view go to the listener and content callback
 * fields. The Support listener classes read these fields at event time. Buttons start without
 * click handlers; SupportButtonsShowListener adds handlers after show so the listener can keep the
 * dialog open.
 */
package com.sysazo.ui.dialogs.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

/**
 * Same dialog as AlertDialogFragment on the support DialogFragment base; content and buttons come only from the
 * argument bundle.
 */
public class SupportAlertDialogFragment
        extends    android.support.v4.app.DialogFragment {

    /**
     * Receives the view inflated for TYPE_VIEW during onCreateDialog, so it must be set before the
     * dialog is created to be called.
     */
    public static interface SupportViewCallback {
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
    public static interface SupportActionListener {
        public boolean onButtonPressed(AlertDialog dialog, int button);

        public void    onItemSelected (AlertDialog dialog, int which);

        public void    onItemChecked  (AlertDialog dialog, int which, boolean isChecked);
    }


    /**
     * A label id of 0 for the title or any button omits that element. res is a message string id,
     * layout id or array id depending on type, and msg is read only by the message branch when res
     * is 0.
     */
    public static SupportAlertDialogFragment create(int title, int type, int res, String msg, int sel, boolean[] multiSel, int positive, int negative, int neutral) {
        SupportAlertDialogFragment fragment = new SupportAlertDialogFragment();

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
     * While null, button presses always dismiss the dialog and list events are ignored.
     */
    protected SupportActionListener listener;

    protected SupportViewCallback contentCallback;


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

        // Any type other than the three listed cases, including TYPE_MESSAGE, ends up in the
        // message branch.
        switch (type) {
            case TYPE_VIEW:
                View view = getActivity().getLayoutInflater().inflate(res, null);

                builder.setView(view);

                // Runs after setView, so the callback can reach child views before the dialog is
                // shown.
                if (contentCallback != null)
                    contentCallback.onViewInflated(view);

                break;

            case TYPE_SINGLE_CHOICE:
                builder.setSingleChoiceItems(res, sel, new SupportSingleChoiceListener(this));

                break;

            case TYPE_MULTI_CHOICE:
                builder.setMultiChoiceItems(res, multiSel, new SupportMultiChoiceListener(this));

                break;

            default:
                if (res != 0)
                    builder.setMessage(res);

                else
                    builder.setMessage(msg);
        }

        // The null click listeners only make the buttons appear; SupportButtonsShowListener
        // replaces their handling once the buttons exist.
        if (positive != 0)
            builder.setPositiveButton(positive, null);

        if (negative != 0)
            builder.setNegativeButton(negative, null);

        if (neutral != 0)
            builder.setNeutralButton(neutral, null);

        // The dialog is cancelable only when both positive and negative are 0. A positive id with
        // negative 0 gives false; a neutral button on its own does not affect it.
        builder.setCancelable(positive == 0 && negative == 0);

        AlertDialog result = builder.create();

        // Outside touches follow the same rule as setCancelable above: they cancel only when there
        // is no positive or negative button.
        if (positive == 0 && negative == 0)
            result.setCanceledOnTouchOutside(true);

        else
            result.setCanceledOnTouchOutside(false);

        // Buttons can be fetched only after the dialog is shown, so their handlers are attached
        // from the show listener.
        result.setOnShowListener(new SupportButtonsShowListener(this, positive, result, negative, neutral));

        return result;
    }


    public void setContentCallback(SupportViewCallback callback) {
        this.contentCallback = callback;
    }

    public void setListener(SupportActionListener actionListener) {
        this.listener = actionListener;
    }
}
