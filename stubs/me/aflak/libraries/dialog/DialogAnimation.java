// Stands in for DialogAnimation of the fingerprint dialog library (me.aflak.libraries),
// which no registry serves. A small replacement: the enter animation slides the dialog's content in;
// the exit animation is accepted but the dialog closes at once.
package me.aflak.libraries.dialog;

import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DialogAnimation {

    /**
     * Only RIGHT here; the library also offers other directions.
     */
    public enum Enter { RIGHT }

    public enum Exit { RIGHT }

    static void play(Enter enter, Dialog dialog) {
        if (enter != Enter.RIGHT || dialog.getWindow() == null) return;
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(300);
        // The content view, not the decor view: Robolectric's animation runner needs a View parent.
        dialog.getWindow().findViewById(android.R.id.content).startAnimation(slide);
    }
}
