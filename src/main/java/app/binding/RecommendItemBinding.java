/*
 * Binds the recomment_item layout, a ConstraintLayout root, to eleven typed children: six
 * TextViews, one ImageView, a FrameLayout, a LinearLayout, a nested ConstraintLayout and a plain
 * View. inflate builds the tree without attaching, optionally adds it to a parent, and calls bind.
 * bind resolves each child by id and returns a binding only when all eleven exist; otherwise it
 * throws naming the first missing id, so callers never see a half-filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class RecommendItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainers;

  @NonNull
  public final TextView recommendDramaAllHint;

  @NonNull
  public final TextView recommendDramaDescHint;

  @NonNull
  public final ImageView recommendDramaDescIcon;

  /**
   * A separate view from recommendDramaDescHint, with its own id; the two are bound independently.
   */
  @NonNull
  public final TextView recommendDramaDescriptionHint;

  @NonNull
  public final TextView recommendDramaEnterBtn;

  @NonNull
  public final ConstraintLayout recommendDramaEnterLayout;

  @NonNull
  public final LinearLayout recommendDramaInfoLayout;

  @NonNull
  public final TextView recommendDramaMostHint;

  @NonNull
  public final TextView recommendDramaTitleHint;

  /**
   * Typed plain View, so only its presence is checked.
   */
  @NonNull
  public final View recommendEnterBg;

  private RecommendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainers, @NonNull TextView recommendDramaAllHint,
      @NonNull TextView recommendDramaDescHint, @NonNull ImageView recommendDramaDescIcon,
      @NonNull TextView recommendDramaDescriptionHint, @NonNull TextView recommendDramaEnterBtn,
      @NonNull ConstraintLayout recommendDramaEnterLayout,
      @NonNull LinearLayout recommendDramaInfoLayout, @NonNull TextView recommendDramaMostHint,
      @NonNull TextView recommendDramaTitleHint, @NonNull View recommendEnterBg) {
    this.rootView = rootView;
    this.flContainers = flContainers;
    this.recommendDramaAllHint = recommendDramaAllHint;
    this.recommendDramaDescHint = recommendDramaDescHint;
    this.recommendDramaDescIcon = recommendDramaDescIcon;
    this.recommendDramaDescriptionHint = recommendDramaDescriptionHint;
    this.recommendDramaEnterBtn = recommendDramaEnterBtn;
    this.recommendDramaEnterLayout = recommendDramaEnterLayout;
    this.recommendDramaInfoLayout = recommendDramaInfoLayout;
    this.recommendDramaMostHint = recommendDramaMostHint;
    this.recommendDramaTitleHint = recommendDramaTitleHint;
    this.recommendEnterBg = recommendEnterBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the root view is what comes back; with a parent given,
    // the inflater still uses it for layout params.
    View root = inflater.inflate(R.layout.recomment_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendItemBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    // Lookups follow alphabetical id order from fl_containers to recommend_enter_bg, and id is
    // updated before each one; e.g. if recommend_drama_enter_btn and recommend_enter_bg are both
    // absent, the search stops at the button and only its id is reported.
    missingId: {
      id = R.id.fl_containers;
      FrameLayout flContainers = ViewBindings.findChildViewById(rootView, id);
      if (flContainers == null) {
        break missingId;
      }

      id = R.id.recommend_drama_all_hint;
      TextView recommendDramaAllHint = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaAllHint == null) {
        break missingId;
      }

      id = R.id.recommend_drama_desc_hint;
      TextView recommendDramaDescHint = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaDescHint == null) {
        break missingId;
      }

      id = R.id.recommend_drama_desc_icon;
      ImageView recommendDramaDescIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaDescIcon == null) {
        break missingId;
      }

      id = R.id.recommend_drama_description_hint;
      TextView recommendDramaDescriptionHint = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaDescriptionHint == null) {
        break missingId;
      }

      id = R.id.recommend_drama_enter_btn;
      TextView recommendDramaEnterBtn = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaEnterBtn == null) {
        break missingId;
      }

      id = R.id.recommend_drama_enter_layout;
      ConstraintLayout recommendDramaEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaEnterLayout == null) {
        break missingId;
      }

      id = R.id.recommend_drama_info_layout;
      LinearLayout recommendDramaInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaInfoLayout == null) {
        break missingId;
      }

      id = R.id.recommend_drama_most_hint;
      TextView recommendDramaMostHint = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaMostHint == null) {
        break missingId;
      }

      id = R.id.recommend_drama_title_hint;
      TextView recommendDramaTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (recommendDramaTitleHint == null) {
        break missingId;
      }

      id = R.id.recommend_enter_bg;
      View recommendEnterBg = ViewBindings.findChildViewById(rootView, id);
      if (recommendEnterBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RecommendItemBinding((ConstraintLayout) rootView, flContainers,
          recommendDramaAllHint, recommendDramaDescHint, recommendDramaDescIcon,
          recommendDramaDescriptionHint, recommendDramaEnterBtn, recommendDramaEnterLayout,
          recommendDramaInfoLayout, recommendDramaMostHint, recommendDramaTitleHint,
          recommendEnterBg);
    }
    // getResourceName turns the numeric id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
