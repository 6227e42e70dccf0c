/*
 * Binds my_custom_hint_item_layout, whose root is a TextView. Instead of looking up a child, bind
 * exposes the root itself a second time as text1.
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

public final class MyCustomHintItemLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * text1 and getRoot() return the same object, so changing either one changes the single view.
   */
  @NonNull
  public final TextView text1;

  private MyCustomHintItemLayoutBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCustomHintItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCustomHintItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_custom_hint_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCustomHintItemLayoutBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null is rejected here before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search by id is made: the root is used directly as text1. A root that is not a TextView
    // fails here with ClassCastException.
    TextView text1 = (TextView) rootView;

    return new MyCustomHintItemLayoutBinding((TextView) rootView, text1);
  }
}
