/*
 * Gives typed access to the imgCollect and imgIcon views of the collect_item layout. Either
 * inflate overload builds the tree and passes it to bind. bind requires both IDs and throws a
 * NullPointerException naming the first missing one. getRoot returns the layout root as a
 * ConstraintLayout.
 */
package com.rallalio.manicure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallalio.manicure.R;

public final class CollectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCollect;

  @NonNull
  public final ImageView imgIcon;

  private CollectItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCollect,
      @NonNull ImageView imgIcon) {
    this.rootView = rootView;
    this.imgCollect = imgCollect;
    this.imgIcon = imgIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no parent layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imgCollect is checked first, so if both views are absent the error names imgCollect.
      // imgIcon is reported only when imgCollect was found.
      id = R.id.imgCollect;
      ImageView imgCollect = rootView.findViewById(id);
      if (imgCollect == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      return new CollectItemBinding((ConstraintLayout) rootView, imgCollect, imgIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
