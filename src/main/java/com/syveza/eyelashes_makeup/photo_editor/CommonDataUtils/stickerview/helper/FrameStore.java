/*
 * Shows the app's messages to the user. Toasts go through AppUtils.showToast, and every dialog is
 * built fresh with AlertDialog.Builder on the activity passed in. showMessage only forwards to
 * showToast, and showTitledMessage only forwards to showDialog. The class has no fields, so calls
 * share no state and may come in any order.
 */
package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;

/**
 * The screens' messages: short ones as toasts, the rest as dialogs.
 */
public class FrameStore {

    public void showToast(Activity activity, String message) {
        AppUtils.showToast(activity, message);
    }

    public void showMessage(Activity activity, String message) {
        showToast(activity, message);
    }

    public void showDialog(Activity activity, String title, String message) {
        // OK with a null listener only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showTitledMessage(Activity activity, String title, String message) {
        showDialog(activity, title, message);
    }

    /** With finishOnOk, OK also closes the screen. */
    public void showAlertDialog(final Activity activity, String message, boolean cancelable, final boolean finishOnOk) {
        // When cancelable is false, back and outside taps do not close the dialog, so OK is the
        // only way out.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishOnOk and activity are final so the anonymous listener can read
                        // them; when finishOnOk is false, OK just dismisses the dialog.
                        if (finishOnOk) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /** Update type 1 offers "Later"; type 2 offers no way but Update, which opens the app's store page. */
    public void showUpdateDialog(final Activity activity, int updateType, String message) {
        // Any type other than 2 is cancelable and gets a Later button. With type 2, back and
        // outside taps do not close the dialog, so Update is its only exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage(message)
                .setCancelable(updateType != 2)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // rateApp starts the store page for a result with ShareUtils' request
                        // code; without a store app it shows a toast instead.
                        ShareUtils.rateApp(activity);
                    }
                });
        if (updateType != 2) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    /** After a refusal the permission can only be given in the app's settings, which this offers. */
    public void showPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("Storage permission is needed to open and save photos. Please allow it in the app settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI points the settings action at this app's own details
                        // page, where the user can grant the storage permission.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
