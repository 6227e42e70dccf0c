/*
 * Binds report_activity. Its LinearLayout root holds four inner LinearLayouts, six TextViews, a
 * RecyclerView and two plain Views, all exposed as final fields. The inflate overloads build the
 * tree and pass its root to bind. bind resolves the thirteen children in field order and
 * constructs the binding only when every one is found; otherwise it throws naming the first
 * missing id.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;

public final class ReportActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bkholase;

  @NonNull
  public final LinearLayout broozane;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout headerr;

  /**
   * The field name is the camelCase form of the layout id incomplete_absent, which is the id bind
   * looks up.
   */
  @NonNull
  public final TextView incompleteAbsent;

  @NonNull
  public final LinearLayout kholase;

  @NonNull
  public final TextView mamuriat;

  @NonNull
  public final TextView morkhasi;

  /**
   * Only the reference is held. No adapter or layout manager is set by this binding.
   */
  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView titlekari;

  /**
   * vkholase and vroozane are typed as plain View, so any widget under those ids satisfies the
   * lookup. The binding offers no type-specific access to them.
   */
  @NonNull
  public final View vkholase;

  @NonNull
  public final View vroozane;

  private ReportActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bkholase,
      @NonNull LinearLayout broozane, @NonNull TextView count, @NonNull LinearLayout headerr,
      @NonNull TextView incompleteAbsent, @NonNull LinearLayout kholase,
      @NonNull TextView mamuriat, @NonNull TextView morkhasi, @NonNull RecyclerView recycle,
      @NonNull TextView time, @NonNull TextView titlekari, @NonNull View vkholase,
      @NonNull View vroozane) {
    this.rootView = rootView;
    this.bkholase = bkholase;
    this.broozane = broozane;
    this.count = count;
    this.headerr = headerr;
    this.incompleteAbsent = incompleteAbsent;
    this.kholase = kholase;
    this.mamuriat = mamuriat;
    this.morkhasi = morkhasi;
    this.recycle = recycle;
    this.time = time;
    this.titlekari = titlekari;
    this.vkholase = vkholase;
    this.vroozane = vroozane;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned for bind. The optional attach
    // follows via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: every view up to titlekari resolves but vkholase is absent. id is R.id.vkholase at
    // the break, vroozane is never checked, and the message names vkholase.
    missingId: {
      id = R.id.bkholase;
      LinearLayout bkholase = ViewBindings.findChildViewById(rootView, id);
      if (bkholase == null) {
        break missingId;
      }

      id = R.id.broozane;
      LinearLayout broozane = ViewBindings.findChildViewById(rootView, id);
      if (broozane == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.headerr;
      LinearLayout headerr = ViewBindings.findChildViewById(rootView, id);
      if (headerr == null) {
        break missingId;
      }

      id = R.id.incomplete_absent;
      TextView incompleteAbsent = ViewBindings.findChildViewById(rootView, id);
      if (incompleteAbsent == null) {
        break missingId;
      }

      id = R.id.kholase;
      LinearLayout kholase = ViewBindings.findChildViewById(rootView, id);
      if (kholase == null) {
        break missingId;
      }

      id = R.id.mamuriat;
      TextView mamuriat = ViewBindings.findChildViewById(rootView, id);
      if (mamuriat == null) {
        break missingId;
      }

      id = R.id.morkhasi;
      TextView morkhasi = ViewBindings.findChildViewById(rootView, id);
      if (morkhasi == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.titlekari;
      TextView titlekari = ViewBindings.findChildViewById(rootView, id);
      if (titlekari == null) {
        break missingId;
      }

      id = R.id.vkholase;
      View vkholase = ViewBindings.findChildViewById(rootView, id);
      if (vkholase == null) {
        break missingId;
      }

      id = R.id.vroozane;
      View vroozane = ViewBindings.findChildViewById(rootView, id);
      if (vroozane == null) {
        break missingId;
      }

      // Arguments are matched by position. Several neighbours share a type, such as the
      // LinearLayouts and TextViews, so swapping two of them would still compile but bind the
      // wrong views. The order must follow the private constructor. The root cast throws
      // ClassCastException for a non-LinearLayout root.
      return new ReportActivityBinding((LinearLayout) rootView, bkholase, broozane, count, headerr,
          incompleteAbsent, kholase, mamuriat, morkhasi, recycle, time, titlekari, vkholase,
          vroozane);
    }
    // Reached only via a break, so id is the id whose lookup returned null. getResourceName gives
    // its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
