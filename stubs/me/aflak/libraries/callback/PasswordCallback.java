// Stands in for PasswordCallback of the fingerprint dialog library (me.aflak.libraries),
// which no registry serves. A small replacement written from the app's calls.
package me.aflak.libraries.callback;

public interface PasswordCallback {
    void onPasswordSucceeded();

    boolean onPasswordCheck(String password);

    void onPasswordCancel();
}
