/*
 * Binds the views of one item_level_list row: an ImageView, two TextViews and the root
 * LinearLayout, which is exposed twice, as root and as layout. inflate creates the row and passes
 * it to bind. bind looks up the icon, takes the root by cast, then looks up the subtitle and
 * title, throwing on the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ItemLevelListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivLevelIcon;

  /**
   * The same object as root, taken by casting rootView rather than by an id lookup, so it is
   * public while root itself stays private.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemLevelListBinding(@NonNull LinearLayout root, @NonNull ImageView ivLevelIcon,
      @NonNull LinearLayout layout, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.root = root;
    this.ivLevelIcon = ivLevelIcon;
    this.layout = layout;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLevelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLevelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_level_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLevelListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_level_icon;
      ImageView ivLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelIcon == null) {
        break missingId;
      }

      // This cast runs after the icon lookup, so a root that is not a LinearLayout and also lacks
      // iv_level_icon reports the missing icon, not a ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemLevelListBinding((LinearLayout) rootView, ivLevelIcon, layout, tvSubtitle,
          tvTitle);
    }
    // With the icon and tv_subtitle found but tv_title absent, id is R.id.tv_title here and the
    // message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
