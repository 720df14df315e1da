/*
 * Binds one item_scene_detail row: two TextViews, under tv_challenge_target_detail_cn and
 * tv_challenge_target_detail_en, inside a root LinearLayout that is also exposed as layout. Either
 * inflate overload builds the row and hands it to bind. bind checks the root type first and then
 * the two ids in order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ItemSceneDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as root, kept public while root is private and otherwise reachable only through
   * getRoot.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvChallengeTargetDetailCn;

  @NonNull
  public final TextView tvChallengeTargetDetailEn;

  private ItemSceneDetailBinding(@NonNull LinearLayout root, @NonNull LinearLayout layout,
      @NonNull TextView tvChallengeTargetDetailCn,
      @NonNull TextView tvChallengeTargetDetailEn) {
    this.root = root;
    this.layout = layout;
    this.tvChallengeTargetDetailCn = tvChallengeTargetDetailCn;
    this.tvChallengeTargetDetailEn = tvChallengeTargetDetailEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scene_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Unlike the other item bindings here, the cast comes before any lookup, so a root that is
      // not a LinearLayout throws ClassCastException before any id is checked.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_challenge_target_detail_cn;
      TextView tvChallengeTargetDetailCn = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeTargetDetailCn == null) {
        break missingId;
      }

      id = R.id.tv_challenge_target_detail_en;
      TextView tvChallengeTargetDetailEn = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeTargetDetailEn == null) {
        break missingId;
      }

      return new ItemSceneDetailBinding((LinearLayout) rootView, layout, tvChallengeTargetDetailCn,
          tvChallengeTargetDetailEn);
    }
    // If only tv_challenge_target_detail_en is absent, the cn view was found, id ends as
    // R.id.tv_challenge_target_detail_en, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
