// Stands in for the try-limit callback of the fingerprint dialog library (me.aflak.libraries),
// which no registry serves. A small replacement: called once the fingerprint failed tryLimit times.
package me.aflak.libraries.callback;

import me.aflak.libraries.dialog.FingerprintDialog;

public interface FailAuthCounterDialogCallback {
    void onTryLimitReached(FingerprintDialog dialog);
}
