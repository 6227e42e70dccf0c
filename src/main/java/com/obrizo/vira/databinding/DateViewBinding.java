/*
 * Binds the date_view layout, a RelativeLayout root with six required children, including
 * schedule_iv, which ChatThreadOtherBinding does not bind. Creation runs from inflate to bind to
 * the private constructor. bind rejects the tree as soon as one lookup returns null and names that
 * view's id. The binding keeps only final view references, so it stays tied to one inflated tree
 * for its whole life.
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

public final class DateViewBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the given root to that class before construction.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout dateLayout;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView scheduleIv;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewTime;

    /**
     * Reached only from bind, after each argument has been found non-null.
     */
    private DateViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout dateLayout,
            @NonNull TextView dateTv, @NonNull ImageView imageView, @NonNull ImageView scheduleIv,
            @NonNull TextView textViewMessage, @NonNull TextView textViewTime) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.dateTv = dateTv;
        this.imageView = imageView;
        this.scheduleIv = scheduleIv;
        this.textViewMessage = textViewMessage;
        this.textViewTime = textViewTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DateViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment, so the root comes back
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        // The third argument stays false so that the call returns the inflated root. With true,
        // the inflater would return the parent, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.date_view, parent, false);
        if (attachToRoot) {
            // parent must be non-null in this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateViewBinding bind(@NonNull View rootView) {
        // Any failed lookup breaks out to the error below with the missing view's id.
        int id;
        missingId: {
            // Lookups run top to bottom and stop at the first null, so once one fails the later
            // ids are never checked.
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

            // If schedule_iv is absent while the three earlier views exist, id is left at
            // R.id.schedule_iv and the thrown message names it.
            id = R.id.schedule_iv;
            ImageView scheduleIv = ViewBindings.findChildViewById(rootView, id);
            if (scheduleIv == null) {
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

            return new DateViewBinding((RelativeLayout) rootView, dateLayout, dateTv, imageView,
                    scheduleIv, textViewMessage, textViewTime);
        }
        // Runs only after a break, because the successful path already returned inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
