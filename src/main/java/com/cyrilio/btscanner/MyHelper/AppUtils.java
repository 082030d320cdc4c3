/*
 * Static helpers for a connectivity check and a bottom-sheet message dialog.
 */
package com.cyrilio.btscanner.MyHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.cyrilio.btscanner.R;
import com.crowdfire.cfalertdialog.CFAlertDialog;

public class AppUtils {


    /**
     * True only when the ConnectivityManager exists and an active network reports that it is
     * connected; with no active network it returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Shows a CFAlertDialog bottom sheet in the TransparentBackground style, whose single OK
     * button just dismisses it.
     */
    public static void showInfoDialog(Context context, String title, String message) {
        new CFAlertDialog.Builder(context, R.style.TransparentBackground)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)

                .setTitle(title)
                .setMessage(message)
                .addButton(" OK ", Color.WHITE, Color.BLUE, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
