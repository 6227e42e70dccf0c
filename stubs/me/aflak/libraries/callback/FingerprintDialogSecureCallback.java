// Stands in for FingerprintDialogSecureCallback of the fingerprint dialog library (me.aflak.libraries),
// which no registry serves. A small replacement written from the app's calls.
package me.aflak.libraries.callback;

import me.aflak.libraries.utils.FingerprintToken;

public interface FingerprintDialogSecureCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationCancel();

    void onNewFingerprintEnrolled(FingerprintToken token);
}
