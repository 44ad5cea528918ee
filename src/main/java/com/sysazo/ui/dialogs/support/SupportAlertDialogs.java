/*
 * Static helpers that create a SupportAlertDialogFragment for each content type and attach its
 * listener and view callback. Each helper also sets fragment cancelability and shows the fragment
 * under the tag "alert" in the activity's support fragment manager. Every public method fixes the
 * arguments its type ignores, such as selection 0 or null selections. It then calls one of two
 * private helpers that differ only in passing a resource id or a message string. showWaitDialog
 * declines to add a wait fragment while one is found under the tag "wait".
 */
package com.sysazo.ui.dialogs.support;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.sysazo.ui.dialogs.support.SupportAlertDialogFragment.SupportActionListener;
import com.sysazo.ui.dialogs.support.SupportAlertDialogFragment.SupportViewCallback;

public class SupportAlertDialogs {
    /**
     * msgId is a string resource; the dialog goes through the message branch of onCreateDialog.
     */
    public static SupportAlertDialogFragment show(FragmentActivity activity, int title, int msgId, int positive, int negative, int neutral, boolean cancelable, SupportActionListener listener) {
        return showInternal(activity, title, SupportAlertDialogFragment.TYPE_MESSAGE, msgId, 0, null, positive, negative, neutral, cancelable, listener,
                            null);
    }

    /**
     * The text is stored as msg with resource id 0, which makes the message branch use the string.
     */
    public static SupportAlertDialogFragment showWithMessage(FragmentActivity activity, int title, String message, int positive, int negative, int neutral, boolean cancelable, SupportActionListener listener) {
        return showInternalWithMessage(activity, title, SupportAlertDialogFragment.TYPE_MESSAGE, message, 0, null, positive, negative, neutral,
                            cancelable, listener, null);
    }

    /**
     * viewId is a layout resource; callback receives the inflated view while the dialog is
     * created.
     */
    public static SupportAlertDialogFragment showWithView(FragmentActivity activity, int title, int viewId, int positive, int negative, int neutral, boolean cancelable, SupportActionListener listener, SupportViewCallback callback) {
        return showInternal(activity, title, SupportAlertDialogFragment.TYPE_VIEW, viewId, 0, null, positive, negative, neutral, cancelable,
                            listener, callback);
    }

    /**
     * Single choice has no positive or neutral button and is always fragment-cancelable; itemsId
     * is an array resource and selection the preselected index.
     */
    public static SupportAlertDialogFragment showSingleChoice(FragmentActivity activity, int title, int itemsId, int selection, int negative, SupportActionListener listener) {
        return showInternal(activity, title, SupportAlertDialogFragment.TYPE_SINGLE_CHOICE, itemsId, selection, null, 0, negative, 0, true,
                            listener, null);
    }

    public static SupportAlertDialogFragment showMultiChoice(FragmentActivity activity, int title, int itemsId, boolean[] selection, int positive, SupportActionListener listener) {
        // The -1 fills the single-choice slot, which the multi-choice branch never reads; checked
        // states come from the selection array.
        return showInternal(activity, title, SupportAlertDialogFragment.TYPE_MULTI_CHOICE, itemsId, -1, selection, positive, 0, 0, true, listener,
                            null);
    }


    // returns null when a wait dialog is already shown
    public static SupportWaitDialogFragment showWaitDialog(FragmentActivity activity) {
        // The instance is created before the check and discarded when a wait fragment already
        // exists.
        SupportWaitDialogFragment result = SupportWaitDialogFragment.newInstance();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        if (fragmentManager.findFragmentByTag("wait") != null)
            result = null;

        else {
            // Not cancelable, so the user cannot close it; nothing in this class dismisses it, and
            // the returned fragment is the handle for closing it.
            result.setCancelable(false);
            result.show(fragmentManager, "wait");
        }

        return result;
    }


    private static SupportAlertDialogFragment showInternal(FragmentActivity activity, int title, int type, int messageOrLayoutOrArrayResId, int selection, boolean[] selections, int positive, int negative, int neutral, boolean cancelable, SupportActionListener listener, SupportViewCallback callback) {
        SupportAlertDialogFragment result = SupportAlertDialogFragment.create(title, type, messageOrLayoutOrArrayResId, null,
                                                                selection, selections, positive, negative, neutral);

        // Listener and callback are set before show because onCreateDialog calls the view callback
        // while it builds the dialog.
        result.setListener(listener);
        result.setContentCallback(callback);
        result.setCancelable(cancelable);

        // All alerts share this tag.
        result.show(activity.getSupportFragmentManager(), "alert");

        return result;
    }

    private static SupportAlertDialogFragment showInternalWithMessage(FragmentActivity activity, int title, int type, String message, int selection, boolean[] selections, int positive, int negative, int neutral, boolean cancelable,
            SupportActionListener listener, SupportViewCallback callback) {
        // Resource id 0 sends onCreateDialog's message branch to the string message.
        SupportAlertDialogFragment result = SupportAlertDialogFragment.create(title, type, 0, message, selection, selections,
                                                                positive, negative, neutral);

        result.setListener(listener);
        result.setContentCallback(callback);
        result.setCancelable(cancelable);

        result.show(activity.getSupportFragmentManager(), "alert");

        return result;
    }
}
