/*
 * Binds the chat_thread layout to typed references for eleven child views under a RelativeLayout
 * root. Callers either let inflate create the view tree or pass an existing tree to bind, and both
 * paths end in bind. bind looks up each child by id in a fixed order and calls the private
 * constructor only once all of them are found. An instance holds final references and no other
 * state, so one binding belongs to one inflated tree.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class ChatThreadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardLayout;

    @NonNull
    public final ImageView checkIv;

    @NonNull
    public final ImageView checkIv2;

    @NonNull
    public final LinearLayout dateLayout;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout readState;

    @NonNull
    public final ImageView scheduleIv;

    @NonNull
    public final RelativeLayout stateLayout;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewTime;

    /**
     * Private so that instances come only from bind, which has already checked that none of these
     * views is null; that is what keeps the NonNull annotations on the fields true.
     */
    private ChatThreadBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardLayout,
            @NonNull ImageView checkIv, @NonNull ImageView checkIv2, @NonNull LinearLayout dateLayout,
            @NonNull TextView dateTv, @NonNull ImageView imageView, @NonNull RelativeLayout readState,
            @NonNull ImageView scheduleIv, @NonNull RelativeLayout stateLayout, @NonNull TextView textViewMessage,
            @NonNull TextView textViewTime) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.checkIv = checkIv;
        this.checkIv2 = checkIv2;
        this.dateLayout = dateLayout;
        this.dateTv = dateTv;
        this.imageView = imageView;
        this.readState = readState;
        this.scheduleIv = scheduleIv;
        this.stateLayout = stateLayout;
        this.textViewMessage = textViewMessage;
        this.textViewTime = textViewTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatThreadBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no LayoutParams for the root, so the XML root's
        // layout_ attributes have nothing to resolve against and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatThreadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passes false even when attachToRoot is true. The parent is used only to build matching
        // LayoutParams, and attaching is done by hand below. With true, the inflater would return
        // the parent, and bind would then receive the parent instead of the inflated root.
        View root = inflater.inflate(R.layout.chat_thread, parent, false);
        if (attachToRoot) {
            // Requires a non-null parent whenever attachToRoot is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatThreadBinding bind(@NonNull View rootView) {
        // Any failed lookup breaks out to the error below with the missing view's id.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported when several views are
            // missing, because the first absent one in this sequence ends the block; if both
            // checkIv and textViewTime are absent, the error names checkIv.
            id = R.id.cardLayout;
            // ViewBindings.findChildViewById searches only the root's descendants, not the root
            // itself, and returns null when rootView is not a ViewGroup, so such a root fails here
            // at cardLayout.
            CardView cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.checkIv;
            ImageView checkIv = ViewBindings.findChildViewById(rootView, id);
            if (checkIv == null) {
                break missingId;
            }

            id = R.id.checkIv2;
            ImageView checkIv2 = ViewBindings.findChildViewById(rootView, id);
            if (checkIv2 == null) {
                break missingId;
            }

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

            id = R.id.read_state;
            RelativeLayout readState = ViewBindings.findChildViewById(rootView, id);
            if (readState == null) {
                break missingId;
            }

            id = R.id.schedule_iv;
            ImageView scheduleIv = ViewBindings.findChildViewById(rootView, id);
            if (scheduleIv == null) {
                break missingId;
            }

            id = R.id.state_layout;
            RelativeLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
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

            // The cast succeeds only when the layout root really is a RelativeLayout; any other
            // root type throws ClassCastException here, after every lookup has passed.
            return new ChatThreadBinding((RelativeLayout) rootView, cardLayout, checkIv, checkIv2,
                    dateLayout, dateTv, imageView, readState, scheduleIv, stateLayout, textViewMessage,
                    textViewTime);
        }
        // id still holds the value from the failed lookup, and getResourceName turns it into
        // package:type/entry form; a missing dateTv gives a name ending in id/date_tv.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required child fails here, when bind runs, rather than later on
        // first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
