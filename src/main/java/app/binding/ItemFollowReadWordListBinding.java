/*
 * Binds the item_follow_read_word_list layout: an ImageView and a TextView found by id, plus the
 * RelativeLayout root, exposed through getRoot and as container. inflate builds the tree and
 * passes its root to bind, or bind is called on an existing view. bind checks the ImageView, casts
 * the root, then checks the TextView, and throws with the name of the first missing id.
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

public final class ItemFollowReadWordListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  /**
   * The same RelativeLayout as rootView, since bind assigns the root itself here.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvWord;

  /**
   * Private, so only bind creates instances, passing views it has already checked for null.
   */
  private ItemFollowReadWordListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPlay, @NonNull RelativeLayout container, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.container = container;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowReadWordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowReadWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind is given the item root instead of the parent.
    View root = inflater.inflate(R.layout.item_follow_read_word_list, parent, false);
    // parent must be non-null when this flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowReadWordListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that was not found.
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // The root is cast only after iv_play was found. A missing iv_play is therefore reported by
      // name before a wrong root type can throw ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded and the root cast did not throw.
      return new ItemFollowReadWordListBinding((RelativeLayout) rootView, ivPlay, container,
          tvWord);
    }
    // Converts the failing id, iv_play or tv_word, into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
