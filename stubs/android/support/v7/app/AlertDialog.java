// Stand-in for appcompat-v7's AlertDialog (not served here): a small replacement built on the platform's AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike appcompat's AlertDialog, which is itself a Dialog, this stub only wraps a platform
 * AlertDialog and offers just show and dismiss.
 */
public class AlertDialog {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context, int theme) {
            builder = new android.app.AlertDialog.Builder(context, theme);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }
    }
}
