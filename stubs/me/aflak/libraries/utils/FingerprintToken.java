// Stands in for FingerprintToken of the fingerprint dialog library (me.aflak.libraries),
// which no registry serves. A small replacement: handed to onNewFingerprintEnrolled when the
// dialog's keystore key was invalidated by a new enrollment; the stale key is already deleted
// then, so a fresh one is made on the next FingerprintDialog.show().
package me.aflak.libraries.utils;

public class FingerprintToken {
}
