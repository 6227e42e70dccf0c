package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

/**
 * A view binding for the layout file {@code R.layout.activity_absent}. An instance of this class
 * may be used to inflate and bind the layout in your code directly. Use
 * {@link ActivityAbsentBinding#inflate(LayoutInflater)} or
 * {@link ActivityAbsentBinding#inflate(LayoutInflater, ViewGroup, boolean)} to create an instance
 * of this class and inflate its root view.
 * <p>
 * If you'd like to inflate the root view of the layout for inserting it in your code,
 * use {@link ActivityAbsentBinding#inflate(LayoutInflater, ViewGroup, boolean)} and pass
 * {@code true} to the {@code attachToParent} parameter or
 * {@link ActivityAbsentBinding#inflate(LayoutInflater, ViewGroup, boolean)} and pass the
 * root of your layout file.
 */
public final class ActivityAbsentBinding implements ViewBinding {
  /**
   * Typed handle on the inflated activity_absent; button and recycle must both be present in that
   * layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final RecyclerView recycle;

  private ActivityAbsentBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull RecyclerView recycle) {
    this.rootView = rootView;
    this.button = button;
    this.recycle = recycle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params are used; addView follows only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_absent, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbsentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks button and then recycle; a missing one jumps out with id still set to that view's id.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws a ClassCastException.
      return new ActivityAbsentBinding((LinearLayout) rootView, button, recycle);
    }
    // Converts the id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
