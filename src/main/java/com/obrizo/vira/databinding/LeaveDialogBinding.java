/*
 * Binds the leave_dialog layout. Its LinearLayout root holds two Buttons, an EditText, a
 * RelativeLayout, a HorizontalPicker from the wefika picker library, a Spinner and four TextViews,
 * all exposed as final fields. The inflate overloads create the tree and pass it to bind. bind
 * fetches the ten children in a fixed order and builds the object only after all are found, so an
 * instance never holds a missing view.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;
import com.wefika.horizontalpicker.HorizontalPicker;

public final class LeaveDialogBinding implements ViewBinding {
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

  /**
   * The HorizontalPicker is not a platform widget. The assignment in bind casts the found view to
   * this type, so any other widget under R.id.hPikker1 throws ClassCastException.
   */
  @NonNull
  public final HorizontalPicker hPikker1;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView ruz;

  @NonNull
  public final TextView saati;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView title;

  private LeaveDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnEndDate,
      @NonNull Button btnStartDate, @NonNull EditText des, @NonNull RelativeLayout e1,
      @NonNull HorizontalPicker hPikker1, @NonNull TextView ok, @NonNull TextView ruz,
      @NonNull TextView saati, @NonNull Spinner spinner, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnEndDate = btnEndDate;
    this.btnStartDate = btnStartDate;
    this.des = des;
    this.e1 = e1;
    this.hPikker1 = hPikker1;
    this.ok = ok;
    this.ruz = ruz;
    this.saati = saati;
    this.spinner = spinner;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent. Only that root can be handed to bind.
    View root = inflater.inflate(R.layout.leave_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaveDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: the first three views resolve but e1 is absent. id then holds R.id.e1 when the
    // break runs, and the six later lookups are skipped. The thrown message names e1, and only the
    // first missing view is ever reported.
    missingId: {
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

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new LeaveDialogBinding((LinearLayout) rootView, btnEndDate, btnStartDate, des, e1,
          hPikker1, ok, ruz, saati, spinner, title);
    }
    // This line is reached only through a break, so id is the id of the lookup that returned null.
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
