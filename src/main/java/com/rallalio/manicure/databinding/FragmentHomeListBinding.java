/*
 * Typed access to a layout with a progress bar and two lists: recycleView and tabRecycleView. bind
 * checks progress, then recycleView, then tabRecycleView, and throws for the first one missing.
 */
package com.rallalio.manicure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rallalio.manicure.R;

public final class FragmentHomeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RecyclerView tabRecycleView;

  /**
   * Private constructor used only by bind after all three views are found.
   */
  private FragmentHomeListBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progress,
      @NonNull RecyclerView recycleView, @NonNull RecyclerView tabRecycleView) {
    this.rootView = rootView;
    this.progress = progress;
    this.recycleView = recycleView;
    this.tabRecycleView = tabRecycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to the parent only if asked, so bind always receives the
    // same root.
    View root = inflater.inflate(R.layout.fragment_home_list, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so if tabRecycleView alone is missing, the message names that id.
    int id;
    // Each failed lookup breaks out to the throw below. The return runs only when all three are
    // found.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tabRecycleView;
      RecyclerView tabRecycleView = rootView.findViewById(id);
      if (tabRecycleView == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast.
      return new FragmentHomeListBinding((ConstraintLayout) rootView, progress, recycleView,
          tabRecycleView);
    }
    // Converts the missing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
