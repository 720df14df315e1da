/*
 * Binds the item_scene_list row, whose LinearLayout root holds an icon, a title and a subtitle.
 * inflate builds the tree and bind requires all three children, in order icon, subtitle, title,
 * before the private constructor stores them. The root is exposed both by getRoot and as layout. A
 * failed lookup throws with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvobex.kyb.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SceneListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private SceneListBinding(@NonNull LinearLayout rootView, @NonNull ImageView sceneIcon,
      @NonNull LinearLayout layout, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.sceneIcon = sceneIcon;
    this.layout = layout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does it, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_scene_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // iv_scene_icon is searched before the root cast, so a tree lacking it reports the missing
      // id even if its root has the wrong type.
      id = R.id.iv_scene_icon;
      ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (sceneIcon == null) {
        break missingId;
      }

      // From here on, a root of another type throws ClassCastException instead of the missing-view
      // error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // If tv_subtitle and tv_title are both missing, only tv_subtitle is reported, because it is
      // searched first.
      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SceneListBinding((LinearLayout) rootView, sceneIcon, layout, subtitle, title);
    }
    // Turns the id held at the break into its package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
