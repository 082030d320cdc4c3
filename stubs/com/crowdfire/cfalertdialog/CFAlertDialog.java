// Stand-in for the CFAlertDialog library, which no registry here serves: the builder shows a plain
// Android dialog with the title, the message and each added button, whose listener it calls.
package com.crowdfire.cfalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CFAlertDialog {
    public enum CFAlertStyle { BOTTOM_SHEET }

    public enum CFAlertActionStyle { POSITIVE }

    public enum CFAlertActionAlignment { END }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context, int theme) {
            builder = new AlertDialog.Builder(context, theme);
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** The theme leaves the window transparent; like the library, the dialog draws its own card. */
        public AlertDialog show() {
            AlertDialog dialog = builder.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
            return dialog;
        }
    }
}
