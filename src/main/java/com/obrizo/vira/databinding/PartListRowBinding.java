/*
 * Binds part_list_row. Its LinearLayout root holds a CircularImageView from an external image-view
 * library, two Buttons, two inner LinearLayouts and two TextViews. inflate builds the tree and
 * bind resolves the seven children in field order. The binding is created only when all seven
 * exist; otherwise bind throws with the resource name of the first one missing.
 */
package com.obrizo.vira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrizo.vira.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class PartListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularImageView circularImageView2;

  /**
   * Field names are camelCase forms of the layout ids, so deletePart is looked up under
   * R.id.delete_part. Renaming an id in the layout must be matched by the lookup in bind.
   */
  @NonNull
  public final Button deletePart;

  @NonNull
  public final Button editPart;

  @NonNull
  public final LinearLayout lnr;

  @NonNull
  public final TextView part;

  @NonNull
  public final LinearLayout partManageLayout;

  /**
   * Both part and partName are TextViews under distinct ids, R.id.part and R.id.part_name. Each is
   * resolved separately.
   */
  @NonNull
  public final TextView partName;

  private PartListRowBinding(@NonNull LinearLayout rootView,
      @NonNull CircularImageView circularImageView2, @NonNull Button deletePart,
      @NonNull Button editPart, @NonNull LinearLayout lnr, @NonNull TextView part,
      @NonNull LinearLayout partManageLayout, @NonNull TextView partName) {
    this.rootView = rootView;
    this.circularImageView2 = circularImageView2;
    this.deletePart = deletePart;
    this.editPart = editPart;
    this.lnr = lnr;
    this.part = part;
    this.partManageLayout = partManageLayout;
    this.partName = partName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the row take the parent's layout parameters without being attached.
    // Attaching happens below only when attachToParent is true.
    View root = inflater.inflate(R.layout.part_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: the first three views resolve but lnr is absent. id holds R.id.lnr at the break,
    // part, part_manage_layout and part_name are never looked up, and the message names lnr.
    missingId: {
      id = R.id.circularImageView2;
      CircularImageView circularImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView2 == null) {
        break missingId;
      }

      id = R.id.delete_part;
      Button deletePart = ViewBindings.findChildViewById(rootView, id);
      if (deletePart == null) {
        break missingId;
      }

      id = R.id.edit_part;
      Button editPart = ViewBindings.findChildViewById(rootView, id);
      if (editPart == null) {
        break missingId;
      }

      id = R.id.lnr;
      LinearLayout lnr = ViewBindings.findChildViewById(rootView, id);
      if (lnr == null) {
        break missingId;
      }

      id = R.id.part;
      TextView part = ViewBindings.findChildViewById(rootView, id);
      if (part == null) {
        break missingId;
      }

      id = R.id.part_manage_layout;
      LinearLayout partManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (partManageLayout == null) {
        break missingId;
      }

      id = R.id.part_name;
      TextView partName = ViewBindings.findChildViewById(rootView, id);
      if (partName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new PartListRowBinding((LinearLayout) rootView, circularImageView2, deletePart,
          editPart, lnr, part, partManageLayout, partName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
