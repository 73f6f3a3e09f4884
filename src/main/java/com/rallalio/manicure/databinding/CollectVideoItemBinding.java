/*
 * Gives typed access to the imgCollect, imgVideoIcon and title views of the collect_video_item
 * layout. Either inflate overload builds the tree and hands it to bind. bind requires all three
 * IDs and constructs the object only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.rallalio.manicure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallalio.manicure.R;

public final class CollectVideoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCollect;

  @NonNull
  public final ImageView imgVideoIcon;

  @NonNull
  public final TextView title;

  private CollectVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCollect, @NonNull ImageView imgVideoIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.imgCollect = imgCollect;
    this.imgVideoIcon = imgVideoIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only supplies layout parameters. The addView
    // below attaches the root, and throws a NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.collect_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectVideoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgCollect;
      ImageView imgCollect = rootView.findViewById(id);
      if (imgCollect == null) {
        break missingId;
      }

      id = R.id.imgVideoIcon;
      ImageView imgVideoIcon = rootView.findViewById(id);
      if (imgVideoIcon == null) {
        break missingId;
      }

      // R.id.title is the same ID that BackToolbarBinding looks up. The search is confined to this
      // rootView's subtree, so the two lookups do not interfere.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CollectVideoItemBinding((ConstraintLayout) rootView, imgCollect, imgVideoIcon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
