/*
 * Binds part_dialog: a LinearLayout root with a Button and an EditText exposed as fields. inflate
 * builds the tree, and bind checks for btnSabt before edtName, throwing with the first missing id.
 * A successful bind yields both views non-null.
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

public final class PartDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSabt;

  @NonNull
  public final EditText edtName;

  private PartDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnSabt,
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
  public static PartDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is a separate addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.part_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a root that has edtName but lacks btnSabt throws naming btnSabt. The check stops at
    // the first absent view and never reaches edtName.
    missingId: {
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

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new PartDialogBinding((LinearLayout) rootView, btnSabt, edtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
