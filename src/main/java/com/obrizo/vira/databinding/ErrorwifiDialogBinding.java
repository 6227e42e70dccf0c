/*
 * Wraps the inflated errorwifi_dialog layout so callers reach its root LinearLayout and its exit
 * and retry buttons as fields instead of by lookup. Both inflate overloads build the view tree and
 * hand it to bind. bind finds each required child and fails at once if one is absent. bind can
 * also be called on its own for a tree inflated elsewhere.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class ErrorwifiDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button exit;

  @NonNull
  public final Button retry;

  private ErrorwifiDialogBinding(@NonNull LinearLayout rootView, @NonNull Button exit,
      @NonNull Button retry) {
    this.rootView = rootView;
    this.exit = exit;
    this.retry = retry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorwifiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorwifiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can take layout parameters from it. Attaching is
    // done separately below, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.errorwifi_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorwifiDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if exit is found but retry is not, id holds R.id.retry at the break and the message
    // names retry.
    missingId: {
      id = R.id.exit;
      Button exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      return new ErrorwifiDialogBinding((LinearLayout) rootView, exit, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
