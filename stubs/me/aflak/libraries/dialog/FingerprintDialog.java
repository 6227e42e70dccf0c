// Stands in for FingerprintDialog of the fingerprint dialog library (me.aflak.libraries),
// which no registry serves. A small replacement: a plain dialog built in code that listens to the
// platform's FingerprintManager, with an AndroidKeyStore key (named by callback(..., keyName))
// whose invalidation by a new enrollment is reported through onNewFingerprintEnrolled.
package me.aflak.libraries.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import me.aflak.libraries.callback.FailAuthCounterDialogCallback;
import me.aflak.libraries.callback.FingerprintDialogSecureCallback;
import me.aflak.libraries.utils.FingerprintToken;

@SuppressWarnings("deprecation")
public class FingerprintDialog {

    private final Context context;
    private String title, message;
    private int tryLimit;
    private FailAuthCounterDialogCallback tryLimitCallback;
    private DialogAnimation.Enter enterAnimation;
    private int circleColorRes, fingerprintColorRes;
    private boolean cancelOnPressBack = true, cancelOnTouchOutside;
    private View.OnClickListener passwordListener;
    private FingerprintDialogSecureCallback callback;
    private String keyName;

    private AlertDialog dialog;
    private CancellationSignal signal;
    private int failures;

    private FingerprintDialog(Context context) {
        this.context = context;
    }

    /** True when the device has a fingerprint sensor and at least one enrolled finger. */
    public static boolean isAvailable(Context context) {
        try {
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static FingerprintDialog initialize(Context context) {
        return new FingerprintDialog(context);
    }

    public FingerprintDialog title(int resId) {
        title = context.getString(resId);
        return this;
    }

    public FingerprintDialog message(int resId) {
        message = context.getString(resId);
        return this;
    }

    public FingerprintDialog tryLimit(int limit, FailAuthCounterDialogCallback callback) {
        tryLimit = limit;
        tryLimitCallback = callback;
        return this;
    }

    public FingerprintDialog enterAnimation(DialogAnimation.Enter enter) {
        enterAnimation = enter;
        return this;
    }

    /**
     * The exit animation is ignored here and the dialog closes at once, unlike the library, which
     * plays the chosen exit animation when the dialog goes away.
     */
    public FingerprintDialog exitAnimation(DialogAnimation.Exit exit) {
        return this;
    }

    /** Colour resource of the circle behind the fingerprint icon. */
    public FingerprintDialog circleScanningColor(int colorRes) {
        circleColorRes = colorRes;
        return this;
    }

    /** Colour resource of the fingerprint icon. */
    public FingerprintDialog fingerprintScanningColor(int colorRes) {
        fingerprintColorRes = colorRes;
        return this;
    }

    public FingerprintDialog cancelOnPressBack(boolean cancel) {
        cancelOnPressBack = cancel;
        return this;
    }

    public FingerprintDialog cancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        return this;
    }

    public FingerprintDialog usePasswordButton(View.OnClickListener listener) {
        passwordListener = listener;
        return this;
    }

    public FingerprintDialog callback(FingerprintDialogSecureCallback callback, String keyName) {
        this.callback = callback;
        this.keyName = keyName;
        return this;
    }

    public void show() {
        FingerprintManager.CryptoObject crypto = null;
        if (keyName != null) {
            try {
                crypto = new FingerprintManager.CryptoObject(cipher(keyName));
            } catch (KeyPermanentlyInvalidatedException e) {
                deleteKey(keyName);
                callback.onNewFingerprintEnrolled(new FingerprintToken());
                return;
            } catch (Exception e) {
                crypto = null; // no usable keystore: listen without a key
            }
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        // This stub shows the platform's lock icon, tinted and circled by the two colour
        // resources, instead of the library's fingerprint drawable.
        icon.setImageResource(android.R.drawable.ic_secure);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        if (fingerprintColorRes != 0) icon.setColorFilter(context.getColor(fingerprintColorRes));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (circleColorRes != 0) circle.setColor(context.getColor(circleColorRes));
        icon.setBackground(circle);
        root.addView(icon, new LinearLayout.LayoutParams(size, size));
        final TextView status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setPadding(0, size / 4, 0, 0);
        status.setText("انگشت خود را روی حسگر قرار دهید");
        root.addView(status);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(root)
                .setNegativeButton(android.R.string.cancel, null);
        if (passwordListener != null) builder.setNeutralButton("رمز عبور", null);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelOnPressBack);
        dialog.setOnCancelListener(d -> {
            stopListening();
            if (callback != null) callback.onAuthenticationCancel();
        });
        dialog.show();
        DialogAnimation.play(enterAnimation, dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.cancel());
        if (passwordListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
                dismiss();
                passwordListener.onClick(v);
            });
        }

        signal = new CancellationSignal();
        try {
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            manager.authenticate(crypto, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    dismiss();
                    if (callback != null) callback.onAuthenticationSucceeded();
                }

                @Override
                public void onAuthenticationFailed() {
                    failures++;
                    status.setText("اثر انگشت شناسایی نشد");
                    if (tryLimit > 0 && failures >= tryLimit && tryLimitCallback != null) {
                        stopListening();
                        tryLimitCallback.onTryLimitReached(FingerprintDialog.this);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    status.setText(helpString);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) status.setText(errString);
                }
            }, null);
        } catch (RuntimeException e) {
            status.setText(e.getMessage());
        }
    }

    /** Stops listening to the sensor and closes the dialog (no cancel callback). */
    public void dismiss() {
        stopListening();
        if (dialog != null) dialog.dismiss();
    }

    private void stopListening() {
        if (signal != null && !signal.isCanceled()) signal.cancel();
    }

    private static Cipher cipher(String keyName) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (!keyStore.containsAlias(keyName)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            generator.generateKey();
        }
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(keyName, null));
        return cipher;
    }

    private static void deleteKey(String keyName) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
        } catch (Exception ignored) {
        }
    }
}
