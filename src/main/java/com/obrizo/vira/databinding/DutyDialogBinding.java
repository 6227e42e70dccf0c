/*
 * Binds the duty_dialog layout, a LinearLayout root with ten required children, among them a
 * HorizontalPicker from the wefika library and the CheckBox startLiveLocation. inflate creates the
 * tree and hands it to bind, which resolves each id in sequence. bind either constructs the
 * binding with all ten references or throws naming the first id it could not find. No state beyond
 * the final view fields is kept.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;
import com.wefika.horizontalpicker.HorizontalPicker;

public final class DutyDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnEndDate;

    @NonNull
    public final Button btnStartDate;

    @NonNull
    public final EditText des;

    @NonNull
    public final RelativeLayout e1;

    @NonNull
    public final HorizontalPicker hPikker1;

    @NonNull
    public final TextView ok;

    @NonNull
    public final TextView ruz;

    @NonNull
    public final TextView saati;

    @NonNull
    public final CheckBox startLiveLocation;

    @NonNull
    public final TextView title;

    /**
     * Called only after bind has found all ten views. btnEndDate and btnStartDate are both
     * Buttons, and ok, ruz, saati and title are all TextViews, so positions must line up with the
     * call in bind or the fields would point at the wrong views without any error.
     */
    private DutyDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnEndDate,
            @NonNull Button btnStartDate, @NonNull EditText des, @NonNull RelativeLayout e1,
            @NonNull HorizontalPicker hPikker1, @NonNull TextView ok, @NonNull TextView ruz,
            @NonNull TextView saati, @NonNull CheckBox startLiveLocation, @NonNull TextView title) {
        this.rootView = rootView;
        this.btnEndDate = btnEndDate;
        this.btnStartDate = btnStartDate;
        this.des = des;
        this.e1 = e1;
        this.hPikker1 = hPikker1;
        this.ok = ok;
        this.ruz = ruz;
        this.saati = saati;
        this.startLiveLocation = startLiveLocation;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DutyDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root whose XML layout parameters were not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DutyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        // Never passes attachToRoot to the inflater, so the value handed to bind is the dialog
        // root, not the parent.
        View root = inflater.inflate(R.layout.duty_dialog, parent, false);
        if (attachToRoot) {
            // Requires parent to be non-null in this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DutyDialogBinding bind(@NonNull View rootView) {
        // Any failed lookup breaks out to the error below with the missing view's id.
        int id;
        missingId: {
            // Lookups stop at the first null; with both btnEndDate and title absent, only
            // btnEndDate is reported.
            id = R.id.btnEndDate;
            Button btnEndDate = ViewBindings.findChildViewById(rootView, id);
            if (btnEndDate == null) {
                break missingId;
            }

            id = R.id.btnStartDate;
            Button btnStartDate = ViewBindings.findChildViewById(rootView, id);
            if (btnStartDate == null) {
                break missingId;
            }

            id = R.id.des;
            EditText des = ViewBindings.findChildViewById(rootView, id);
            if (des == null) {
                break missingId;
            }

            id = R.id.e1;
            RelativeLayout e1 = ViewBindings.findChildViewById(rootView, id);
            if (e1 == null) {
                break missingId;
            }

            id = R.id.hPikker1;
            // A custom view class is found the same way as a framework one, as long as the
            // layout's element for hPikker1 is a HorizontalPicker or a subclass; otherwise this
            // assignment throws ClassCastException.
            HorizontalPicker hPikker1 = ViewBindings.findChildViewById(rootView, id);
            if (hPikker1 == null) {
                break missingId;
            }

            id = R.id.ok;
            TextView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.ruz;
            TextView ruz = ViewBindings.findChildViewById(rootView, id);
            if (ruz == null) {
                break missingId;
            }

            id = R.id.saati;
            TextView saati = ViewBindings.findChildViewById(rootView, id);
            if (saati == null) {
                break missingId;
            }

            id = R.id.startLiveLocation;
            CheckBox startLiveLocation = ViewBindings.findChildViewById(rootView, id);
            if (startLiveLocation == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException at
            // this cast.
            return new DutyDialogBinding((LinearLayout) rootView, btnEndDate, btnStartDate, des, e1,
                    hPikker1, ok, ruz, saati, startLiveLocation, title);
        }
        // Reached only through a break, with id holding the failing lookup's id; R.id.saati yields
        // a message ending in id/saati.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
