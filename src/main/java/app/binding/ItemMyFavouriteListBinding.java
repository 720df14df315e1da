/*
 * Binds one item_my_favourite_list row: an ImageView under iv_speak, a TextView under tv_fav_title
 * and the root RelativeLayout, which also appears as the public layout field. bind is the only
 * path to an instance, reached either directly or through either inflate overload.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ItemMyFavouriteListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivSpeak;

  /**
   * Holds the same RelativeLayout as root; it comes from casting rootView, not from a lookup, so
   * it can never be missing, only of the wrong class.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvFavTitle;

  private ItemMyFavouriteListBinding(@NonNull RelativeLayout root, @NonNull ImageView ivSpeak,
      @NonNull RelativeLayout layout, @NonNull TextView tvFavTitle) {
    this.root = root;
    this.ivSpeak = ivSpeak;
    this.layout = layout;
    this.tvFavTitle = tvFavTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMyFavouriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView; with attachToParent false, the
   * parent, if given, only shapes the layout parameters.
   */
  @NonNull
  public static ItemMyFavouriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_favourite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyFavouriteListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_speak;
      ImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      // Runs between the two lookups, so a missing iv_speak is reported before a wrong root type
      // would be.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tv_fav_title;
      TextView tvFavTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFavTitle == null) {
        break missingId;
      }

      return new ItemMyFavouriteListBinding((RelativeLayout) rootView, ivSpeak, layout, tvFavTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
