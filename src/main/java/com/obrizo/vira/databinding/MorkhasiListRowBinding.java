/*
 * Binds morkhasi_list_row. Its LinearLayout root holds an ImageView, a SwipeRefreshLayout, a
 * TextView, a RecyclerView and an inner LinearLayout. Each inflate overload inflates the layout
 * and passes the root to bind. bind resolves the five children in order and throws naming the
 * first one that is absent, so a returned binding always holds all five.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class MorkhasiListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * The cast in bind needs a SwipeRefreshLayout, or a subclass of it, under R.id.container.
   * Another widget type throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout container;

  @NonNull
  public final TextView desc;

  /**
   * Only the reference is held here. bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final LinearLayout toolbar;

  private MorkhasiListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull SwipeRefreshLayout container, @NonNull TextView desc,
      @NonNull RecyclerView recycle, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.container = container;
    this.desc = desc;
    this.recycle = recycle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorkhasiListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorkhasiListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind. The optional attach is
    // done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.morkhasi_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorkhasiListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: btnBack and container resolve but desc is absent. id is R.id.desc at the break,
    // recycle and toolbar are skipped, and the message names desc.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.container;
      SwipeRefreshLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different top element fails here with
      // ClassCastException.
      return new MorkhasiListRowBinding((LinearLayout) rootView, btnBack, container, desc, recycle,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
