package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * A view binding for the layout file {@code R.layout.absent_list_row}. An instance of this class
 * may be used to inflate and bind the layout in your code directly. Use
 * {@link AbsentListRowBinding#inflate(LayoutInflater)} or
 * {@link AbsentListRowBinding#inflate(LayoutInflater, ViewGroup, boolean)} to create an instance of
 * this class and inflate its root view.
 * <p>
 * If you'd like to inflate the root view of the layout for inserting it in your code,
 * use {@link AbsentListRowBinding#inflate(LayoutInflater, ViewGroup, boolean)} and pass
 * {@code true} to the {@code attachToParent} parameter or
 * {@link AbsentListRowBinding#inflate(LayoutInflater, ViewGroup, boolean)} and pass the
 * root of your layout file.
 */
public final class AbsentListRowBinding implements ViewBinding {
  /**
   * Typed handle on the inflated absent_list_row; every field below must exist in that layout or
   * bind throws.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView delay;

  @NonNull
  public final CircularImageView img;

  @NonNull
  public final LinearLayout lineee;

  @NonNull
  public final LinearLayout lnr;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView saatkar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeout;

  private AbsentListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView delay,
      @NonNull CircularImageView img, @NonNull LinearLayout lineee, @NonNull LinearLayout lnr,
      @NonNull TextView name, @NonNull TextView saatkar, @NonNull TextView time,
      @NonNull TextView timeout) {
    this.rootView = rootView;
    this.delay = delay;
    this.img = img;
    this.lineee = lineee;
    this.lnr = lnr;
    this.name = name;
    this.saatkar = saatkar;
    this.time = time;
    this.timeout = timeout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbsentListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbsentListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params still apply; attaching happens
    // below only when asked.
    View root = inflater.inflate(R.layout.absent_list_row, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsentListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Looks up each child in turn; the first missing view leaves the block with id still holding
    // its resource id, for the error message.
    missingId: {
      id = R.id.delay;
      TextView delay = ViewBindings.findChildViewById(rootView, id);
      if (delay == null) {
        break missingId;
      }

      id = R.id.img;
      // The layout must declare this view as a CircularImageView, or the assignment fails with a
      // ClassCastException.
      CircularImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.lineee;
      LinearLayout lineee = ViewBindings.findChildViewById(rootView, id);
      if (lineee == null) {
        break missingId;
      }

      id = R.id.lnr;
      LinearLayout lnr = ViewBindings.findChildViewById(rootView, id);
      if (lnr == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.saatkar;
      TextView saatkar = ViewBindings.findChildViewById(rootView, id);
      if (saatkar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeout;
      TextView timeout = ViewBindings.findChildViewById(rootView, id);
      if (timeout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new AbsentListRowBinding((LinearLayout) rootView, delay, img, lineee, lnr, name,
          saatkar, time, timeout);
    }
    // Turns the failing id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
