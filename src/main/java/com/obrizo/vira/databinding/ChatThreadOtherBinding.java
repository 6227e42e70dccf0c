/*
 * Binds the chat_thread_other layout, a RelativeLayout root with five required children, to final
 * typed fields. Both inflate overloads lead into bind, which resolves the children by id in
 * declaration order and stops at the first one absent. Only a fully resolved set reaches the
 * private constructor. It holds the same date, image, message and time views as ChatThreadBinding,
 * but none of that class's card or state views.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class ChatThreadOtherBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout dateLayout;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewTime;

    private ChatThreadOtherBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout dateLayout,
            @NonNull TextView dateTv, @NonNull ImageView imageView, @NonNull TextView textViewMessage,
            @NonNull TextView textViewTime) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.dateTv = dateTv;
        this.imageView = imageView;
        this.textViewMessage = textViewMessage;
        this.textViewTime = textViewTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatThreadOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the view detached and without parent-derived LayoutParams; attaching it is up to
        // the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatThreadOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        // attachToRoot is never forwarded to the inflater, so the return value is the new root and
        // not the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.chat_thread_other, parent, false);
        if (attachToRoot) {
            // A null parent with attachToRoot set to true fails on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatThreadOtherBinding bind(@NonNull View rootView) {
        // Any failed lookup breaks out to the error below with the missing view's id.
        int id;
        missingId: {
            // dateLayout is checked first, so a tree missing every child reports date_layout.
            id = R.id.date_layout;
            LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateLayout == null) {
                break missingId;
            }

            id = R.id.date_tv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.textViewMessage;
            TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMessage == null) {
                break missingId;
            }

            id = R.id.textViewTime;
            TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
            if (textViewTime == null) {
                break missingId;
            }

            // A layout whose root is not a RelativeLayout passes every lookup and then fails here
            // with ClassCastException.
            return new ChatThreadOtherBinding((RelativeLayout) rootView, dateLayout, dateTv, imageView,
                    textViewMessage, textViewTime);
        }
        // When only textViewTime is absent, the first four checks pass and the fifth breaks out,
        // so the message ends with id/textViewTime.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
