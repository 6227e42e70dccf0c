/*
 * Binds the dialog_infokar layout, a LinearLayout root with eleven required children: the buttons
 * execute, from and to, seven text views, and the inner LinearLayout detail. Both inflate
 * overloads end in bind, which resolves the ids in the order listed, alphabetical by id. The
 * constructor runs only once all eleven are found, so each public field is non-null from
 * construction on.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class DialogInfokarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView count;

    @NonNull
    public final LinearLayout detail;

    @NonNull
    public final Button execute;

    @NonNull
    public final Button from;

    @NonNull
    public final TextView incompleteAbsent;

    @NonNull
    public final TextView mamuriat;

    @NonNull
    public final TextView morkhasi;

    @NonNull
    public final TextView numday;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView title;

    @NonNull
    public final Button to;

    /**
     * Parameters follow the same order as the lookups in bind. Swapping two of the same type, such
     * as from and to (both Button), would still compile, so positions here must match the call in
     * bind.
     */
    private DialogInfokarBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
            @NonNull LinearLayout detail, @NonNull Button execute, @NonNull Button from,
            @NonNull TextView incompleteAbsent, @NonNull TextView mamuriat, @NonNull TextView morkhasi,
            @NonNull TextView numday, @NonNull TextView time, @NonNull TextView title, @NonNull Button to) {
        this.rootView = rootView;
        this.count = count;
        this.detail = detail;
        this.execute = execute;
        this.from = from;
        this.incompleteAbsent = incompleteAbsent;
        this.mamuriat = mamuriat;
        this.morkhasi = morkhasi;
        this.numday = numday;
        this.time = time;
        this.title = title;
        this.to = to;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInfokarBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInfokarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        // With false here, bind receives the dialog root even when attachToRoot is true, because
        // with true the inflater would return the parent.
        View root = inflater.inflate(R.layout.dialog_infokar, parent, false);
        if (attachToRoot) {
            // Requires parent to be non-null whenever attachToRoot is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInfokarBinding bind(@NonNull View rootView) {
        // Any failed lookup breaks out to the error below with the missing view's id.
        int id;
        missingId: {
            // Checks stop at the first null, so for a layout lacking both numday and title only
            // numday is reported.
            id = R.id.count;
            TextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.detail;
            LinearLayout detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.execute;
            Button execute = ViewBindings.findChildViewById(rootView, id);
            if (execute == null) {
                break missingId;
            }

            // from and to are each found by their own id, so each field points at the view with
            // the matching XML id regardless of where it sits in the layout.
            id = R.id.from;
            Button from = ViewBindings.findChildViewById(rootView, id);
            if (from == null) {
                break missingId;
            }

            id = R.id.incomplete_absent;
            TextView incompleteAbsent = ViewBindings.findChildViewById(rootView, id);
            if (incompleteAbsent == null) {
                break missingId;
            }

            id = R.id.mamuriat;
            TextView mamuriat = ViewBindings.findChildViewById(rootView, id);
            if (mamuriat == null) {
                break missingId;
            }

            id = R.id.morkhasi;
            TextView morkhasi = ViewBindings.findChildViewById(rootView, id);
            if (morkhasi == null) {
                break missingId;
            }

            id = R.id.numday;
            TextView numday = ViewBindings.findChildViewById(rootView, id);
            if (numday == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.to;
            Button to = ViewBindings.findChildViewById(rootView, id);
            if (to == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order, and a root that is not
            // a LinearLayout fails the cast here.
            return new DialogInfokarBinding((LinearLayout) rootView, count, detail, execute, from,
                    incompleteAbsent, mamuriat, morkhasi, numday, time, title, to);
        }
        // id still holds the value from the failed lookup; a missing incomplete_absent yields a
        // message ending in id/incomplete_absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
