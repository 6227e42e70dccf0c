// Stands in for PasswordDialog of the fingerprint dialog library (me.aflak.libraries),
// which no registry serves. A small replacement: a plain dialog with one password field, built in code.
package me.aflak.libraries.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import me.aflak.libraries.callback.PasswordCallback;

public class PasswordDialog {

    private final Context context;
    private String title, message;
    private PasswordCallback callback;
    private boolean cancelOnPressBack = true, cancelOnTouchOutside, dimBackground = true;
    private DialogAnimation.Enter enterAnimation;
    private int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    private PasswordDialog(Context context) {
        this.context = context;
    }

    public static PasswordDialog initialize(Context context) {
        return new PasswordDialog(context);
    }

    public PasswordDialog title(int resId) {
        title = context.getString(resId);
        return this;
    }

    public PasswordDialog message(int resId) {
        message = context.getString(resId);
        return this;
    }

    public PasswordDialog callback(PasswordCallback callback) {
        this.callback = callback;
        return this;
    }

    public PasswordDialog cancelOnPressBack(boolean cancel) {
        cancelOnPressBack = cancel;
        return this;
    }

    public PasswordDialog cancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        return this;
    }

    public PasswordDialog dimBackground(boolean dim) {
        dimBackground = dim;
        return this;
    }

    public PasswordDialog enterAnimation(DialogAnimation.Enter enter) {
        enterAnimation = enter;
        return this;
    }

    /**
     * The exit animation is ignored in this stub, so the dialog closes without one, unlike the
     * library, which plays the chosen exit animation when the dialog leaves.
     */
    public PasswordDialog exitAnimation(DialogAnimation.Exit exit) {
        return this;
    }

    public PasswordDialog passwordType(int inputType) {
        passwordType = inputType;
        return this;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setInputType(passwordType);
        FrameLayout box = new FrameLayout(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, 0, pad, 0);
        box.addView(input);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(box)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelOnPressBack);
        dialog.setOnCancelListener(d -> callback.onPasswordCancel());
        dialog.show();
        if (!dimBackground && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        DialogAnimation.play(enterAnimation, dialog);

        // Set after show() so that a wrong password keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback.onPasswordCheck(input.getText().toString())) {
                dialog.dismiss();
                callback.onPasswordSucceeded();
            } else {
                input.setError("رمز عبور اشتباه است");
                input.selectAll();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.cancel());
    }
}
