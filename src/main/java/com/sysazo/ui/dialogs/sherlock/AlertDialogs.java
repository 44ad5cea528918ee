/*
 * Static entry points that create an AlertDialogFragment for each content type. Each one attaches
 * the listener and view callback, sets fragment cancelability and shows the fragment under the tag
 * "alert" in the activity's support fragment manager. Each public method fills the arguments its
 * type does not use with fixed values, such as selection 0 or null selections. It then forwards to
 * one of two private helpers, which differ only in passing a resource id or a message string.
 * showWaitDialog stands apart and declines to add a wait fragment while one is found under the tag
 * "wait".
 */
package com.sysazo.ui.dialogs.sherlock;

import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment.ActionListener;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment.ViewCallback;

public class AlertDialogs {
    /**
     * msgId is a string resource; the dialog is built through the message branch of
     * onCreateDialog.
     */
    public static AlertDialogFragment show(SherlockFragmentActivity activity, int title, int msgId, int positive, int negative, int neutral, boolean cancelable, ActionListener listener) {
        return showInternal(activity, title, AlertDialogFragment.TYPE_MESSAGE, msgId, 0, null, positive, negative, neutral, cancelable, listener,
                            null);
    }

    /**
     * The message text travels in the bundle as msg, with resource id 0, so the message branch
     * uses the string.
     */
    public static AlertDialogFragment showWithMessage(SherlockFragmentActivity activity, int title, String message, int positive, int negative, int neutral, boolean cancelable, ActionListener listener) {
        return showInternalWithMessage(activity, title, AlertDialogFragment.TYPE_MESSAGE, message, 0, null, positive, negative, neutral,
                            cancelable, listener, null);
    }

    /**
     * viewId is a layout resource; callback receives the inflated view during dialog creation.
     */
    public static AlertDialogFragment showWithView(SherlockFragmentActivity activity, int title, int viewId, int positive, int negative, int neutral, boolean cancelable, ActionListener listener, ViewCallback callback) {
        return showInternal(activity, title, AlertDialogFragment.TYPE_VIEW, viewId, 0, null, positive, negative, neutral, cancelable,
                            listener, callback);
    }

    /**
     * Single choice gets no positive or neutral button and is always fragment-cancelable; itemsId
     * is an array resource and selection the preselected index.
     */
    public static AlertDialogFragment showSingleChoice(SherlockFragmentActivity activity, int title, int itemsId, int selection, int negative, ActionListener listener) {
        return showInternal(activity, title, AlertDialogFragment.TYPE_SINGLE_CHOICE, itemsId, selection, null, 0, negative, 0, true,
                            listener, null);
    }

    public static AlertDialogFragment showMultiChoice(SherlockFragmentActivity activity, int title, int itemsId, boolean[] selection, int positive, ActionListener listener) {
        // The -1 goes into the single-choice slot, which the multi-choice branch never reads;
        // checked states come from the selection array.
        return showInternal(activity, title, AlertDialogFragment.TYPE_MULTI_CHOICE, itemsId, -1, selection, positive, 0, 0, true, listener,
                            null);
    }


    // returns null when a wait dialog is already shown
    public static WaitDialogFragment showWaitDialog(SherlockFragmentActivity activity) {
        // The instance is created before the check and simply dropped when a wait fragment already
        // exists.
        WaitDialogFragment result = WaitDialogFragment.newInstance();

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


    private static AlertDialogFragment showInternal(SherlockFragmentActivity activity, int title, int type, int messageOrLayoutOrArrayResId, int selection, boolean[] selections, int positive, int negative, int neutral, boolean cancelable, ActionListener listener, ViewCallback callback) {
        AlertDialogFragment result = AlertDialogFragment.create(title, type, messageOrLayoutOrArrayResId, null, selection, selections,
                                                                positive, negative, neutral);

        // Listener and callback are set before show because onCreateDialog calls the view callback
        // while it builds the dialog.
        result.setListener(listener);
        result.setContentCallback(callback);
        result.setCancelable(cancelable);

        // All alerts share this tag.
        result.show(activity.getSupportFragmentManager(), "alert");

        return result;
    }

    private static AlertDialogFragment showInternalWithMessage(SherlockFragmentActivity activity, int title, int type, String message, int selection, boolean[] selections, int positive, int negative, int neutral, boolean cancelable,
            ActionListener listener, ViewCallback callback) {
        // Resource id 0 sends onCreateDialog's message branch to the string message.
        AlertDialogFragment result = AlertDialogFragment.create(title, type, 0, message, selection, selections,
                                                                positive, negative, neutral);

        result.setListener(listener);
        result.setContentCallback(callback);
        result.setCancelable(cancelable);

        result.show(activity.getSupportFragmentManager(), "alert");

        return result;
    }
}
