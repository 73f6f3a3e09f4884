/*
 * Gives typed access to the views of the activity_video_details layout. Each inflate overload
 * builds the tree and passes it to bind. bind looks up every required ID, hands the toolbar
 * subtree to BackToolbarBinding.bind, and constructs the object only when all lookups succeed. A
 * missing view ends in a NullPointerException that names its ID, so a returned instance holds no
 * null field.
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

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.rallalio.manicure.R;

public final class ActivityVideoDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final ImageView downLoadIcon;

  @NonNull
  public final LinearLayout downLoadLayout;

  /**
   * Nested binding, so the toolbar's imgBack and title are reached through BackToolbarBinding
   * rather than through a raw View.
   */
  @NonNull
  public final BackToolbarBinding toolbar;

  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  private ActivityVideoDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collectIcon, @NonNull LinearLayout collectLayout,
      @NonNull ImageView downLoadIcon, @NonNull LinearLayout downLoadLayout,
      @NonNull BackToolbarBinding toolbar, @NonNull StandardGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.collectIcon = collectIcon;
    this.collectLayout = collectLayout;
    this.downLoadIcon = downLoadIcon;
    this.downLoadLayout = downLoadLayout;
    this.toolbar = toolbar;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only supplies layout parameters and the addView
    // below does the attaching. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so after a break it names the first missing view.
    // With collectIcon present and collectLayout absent, the message names collectLayout.
    missingId: {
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

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // A missing imgBack or title inside the toolbar throws from BackToolbarBinding.bind with
      // that inner ID, before videoPlayer is checked.
      BackToolbarBinding binding_toolbar = BackToolbarBinding.bind(toolbar);

      id = R.id.videoPlayer;
      StandardGSYVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityVideoDetailsBinding((ConstraintLayout) rootView, collectIcon,
          collectLayout, downLoadIcon, downLoadLayout, binding_toolbar, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
