/*
 * Binds message_dialog. Its LinearLayout root holds an ImageView, two EditTexts, a ProgressBar, a
 * Button and an inner LinearLayout named toolbar. inflate builds the tree, and bind looks up the
 * six children in field order. The binding is constructed only when all six exist; otherwise bind
 * throws with the resource name of the first one missing.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class MessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnclose;

  @NonNull
  public final EditText edtmessage;

  @NonNull
  public final EditText edttitle;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final Button sendbtn;

  @NonNull
  public final LinearLayout toolbar;

  private MessageDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnclose,
      @NonNull EditText edtmessage, @NonNull EditText edttitle, @NonNull ProgressBar pb,
      @NonNull Button sendbtn, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.btnclose = btnclose;
    this.edtmessage = edtmessage;
    this.edttitle = edttitle;
    this.pb = pb;
    this.sendbtn = sendbtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens in the next step, so a null
    // parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.message_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: btnclose, edtmessage and edttitle resolve but pb does not. id is R.id.pb at the
    // break, sendbtn and toolbar are never looked up, and the exception names pb.
    missingId: {
      id = R.id.btnclose;
      ImageView btnclose = ViewBindings.findChildViewById(rootView, id);
      if (btnclose == null) {
        break missingId;
      }

      id = R.id.edtmessage;
      EditText edtmessage = ViewBindings.findChildViewById(rootView, id);
      if (edtmessage == null) {
        break missingId;
      }

      id = R.id.edttitle;
      EditText edttitle = ViewBindings.findChildViewById(rootView, id);
      if (edttitle == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.sendbtn;
      Button sendbtn = ViewBindings.findChildViewById(rootView, id);
      if (sendbtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every local is non-null by this point, which is what backs the @NonNull on the public
      // fields. The root cast throws ClassCastException if the layout's top element is not a
      // LinearLayout.
      return new MessageDialogBinding((LinearLayout) rootView, btnclose, edtmessage, edttitle, pb,
          sendbtn, toolbar);
    }
    // id still holds the value set just before the failed lookup, so the message points at that
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
