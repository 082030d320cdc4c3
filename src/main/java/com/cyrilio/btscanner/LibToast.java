/*
 * Shows short MDToast messages, success or error, on the given context.
 */
package com.cyrilio.btscanner;

import android.content.Context;

import com.valdesekamdem.library.mdtoast.MDToast;

public class LibToast {
    private static String TAG = "LibToast:";
    private static Context mContext;

    public LibToast(Context context) {
        this.mContext = context;

    }

    /**
     * Both methods build a short toast and show it at once; only the toast type differs.
     */
    public static void oktoast(Context ctx, String txt) {
        MDToast mdtoast = MDToast.makeText(ctx, txt, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
        mdtoast.show();

    }

    public static void errortoast(Context ctx, String txt) {
        MDToast mdtoast = MDToast.makeText(ctx, txt, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        mdtoast.show();

    }

}
