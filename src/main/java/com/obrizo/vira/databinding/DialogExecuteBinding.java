/*
 * Binds the dialog_execute layout, a LinearLayout root holding the button btnSabt and the text
 * field edtName. inflate builds the tree and passes it to bind. bind requires both children and,
 * before the private constructor is called, throws naming the first one absent.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class DialogExecuteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSabt;

    @NonNull
    public final EditText edtName;

    private DialogExecuteBinding(@NonNull LinearLayout rootView, @NonNull Button btnSabt,
            @NonNull EditText edtName) {
        this.rootView = rootView;
        this.btnSabt = btnSabt;
        this.edtName = edtName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExecuteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExecuteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        // Returns the new root rather than the parent because attaching is left to the check
        // below; a true attachToRoot with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_execute, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExecuteBinding bind(@NonNull View rootView) {
        // Any failed lookup breaks out to the error below with the missing view's id.
        int id;
        missingId: {
            // btnSabt is checked before edtName, so a layout missing both reports btnSabt.
            id = R.id.btnSabt;
            Button btnSabt = ViewBindings.findChildViewById(rootView, id);
            if (btnSabt == null) {
                break missingId;
            }

            id = R.id.edtName;
            EditText edtName = ViewBindings.findChildViewById(rootView, id);
            if (edtName == null) {
                break missingId;
            }

            // A root other than a LinearLayout passes both lookups and then throws
            // ClassCastException here.
            return new DialogExecuteBinding((LinearLayout) rootView, btnSabt, edtName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
