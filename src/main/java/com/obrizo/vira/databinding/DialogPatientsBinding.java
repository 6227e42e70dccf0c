/*
 * Binds the dialog_patients layout, a LinearLayout root whose six required children include the
 * RecyclerView list, the ProgressBar pb and the LinearLayout empty. Callers get an instance from
 * inflate or bind. bind checks every child by id before the private constructor runs and throws
 * with the id name of the first one missing. The fields are final, so the binding stays tied to
 * the tree it was built from.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class DialogPatientsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView detail;

    @NonNull
    public final LinearLayout empty;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar pb;

    @NonNull
    public final TextView textView;

    /**
     * Only bind calls this, after each view has been confirmed non-null.
     */
    private DialogPatientsBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
            @NonNull TextView detail, @NonNull LinearLayout empty, @NonNull RecyclerView list,
            @NonNull ProgressBar pb, @NonNull TextView textView) {
        this.rootView = rootView;
        this.close = close;
        this.detail = detail;
        this.empty = empty;
        this.list = list;
        this.pb = pb;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPatientsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's XML layout parameters have no container to resolve
        // against and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPatientsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        // attachToRoot is applied below rather than passed through, so the inflater's return value
        // is the new root.
        View root = inflater.inflate(R.layout.dialog_patients, parent, false);
        if (attachToRoot) {
            // Throws if parent is null while attachToRoot is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPatientsBinding bind(@NonNull View rootView) {
        // Any failed lookup breaks out to the error below with the missing view's id.
        int id;
        missingId: {
            // close is checked first, so a tree with none of these views reports close.
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.detail;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.empty;
            LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.list;
            // findChildViewById casts generically, so the class of the view in the layout must
            // match the declared type; a RecyclerView-typed lookup that finds another view class
            // throws ClassCastException at this assignment.
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.pb;
            ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
            if (pb == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even after all six
            // lookups succeed.
            return new DialogPatientsBinding((LinearLayout) rootView, close, detail, empty, list, pb,
                    textView);
        }
        // With only pb missing, the first four checks pass and the fifth breaks out, so the
        // message ends in id/pb.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
