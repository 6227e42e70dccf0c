/*
 * Binds my_custom_dropdown_hint_item_layout, whose root is itself a TextView, so the binding
 * exposes nothing beyond getRoot. bind makes no child lookups: it only rejects a null view and
 * casts it.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrizo.vira.R;

public final class MyCustomDropdownHintItemLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MyCustomDropdownHintItemLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCustomDropdownHintItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCustomDropdownHintItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_custom_dropdown_hint_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCustomDropdownHintItemLayoutBinding bind(@NonNull View rootView) {
    // @NonNull does not stop a null at run time. This check turns a null into a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException here.
    return new MyCustomDropdownHintItemLayoutBinding((TextView) rootView);
  }
}
