/*
 * Gives typed access to the views of the dialog_home_detail layout: a bottomLayout, two ImageView
 * and LinearLayout pairs, and a ViewPager2. Either inflate overload builds the tree and passes it
 * to bind. bind checks six IDs in order and constructs the object only when all are found. The
 * first missing one raises a NullPointerException naming it.
 */
package com.rallalio.manicure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rallalio.manicure.R;

public final class DialogHomeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final ImageView downLoadIcon;

  @NonNull
  public final LinearLayout downLoadLayout;

  /**
   * Bound as a plain ViewPager2; this class sets no adapter on it.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so instances come only from bind, after every argument has been null-checked.
   */
  private DialogHomeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView collectIcon,
      @NonNull LinearLayout collectLayout, @NonNull ImageView downLoadIcon,
      @NonNull LinearLayout downLoadLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.collectIcon = collectIcon;
    this.collectLayout = collectLayout;
    this.downLoadIcon = downLoadIcon;
    this.downLoadLayout = downLoadLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only supplies layout parameters and addView does
    // the attaching. attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_home_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the first missing view. With
    // bottomLayout present and collectIcon absent, the message names collectIcon even if later
    // views are missing too.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.collectIcon;
      ImageView collectIcon = rootView.findViewById(id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.collectLayout;
      LinearLayout collectLayout = rootView.findViewById(id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.downLoadIcon;
      ImageView downLoadIcon = rootView.findViewById(id);
      if (downLoadIcon == null) {
        break missingId;
      }

      id = R.id.downLoadLayout;
      LinearLayout downLoadLayout = rootView.findViewById(id);
      if (downLoadLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogHomeDetailBinding((ConstraintLayout) rootView, bottomLayout, collectIcon,
          collectLayout, downLoadIcon, downLoadLayout, viewPager);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
