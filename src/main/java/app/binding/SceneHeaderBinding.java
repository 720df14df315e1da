/*
 * Binds the item_scene_header layout, whose LinearLayout root holds one required text view,
 * tv_header_title. bind casts the root, looks up that view, and either builds the binding or
 * throws naming the missing id. The root object is exposed both by getRoot and as layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvobex.kyb.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SceneHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView headerTitle;

  private SceneHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the inflater uses parent only for layout params.
    View root = inflater.inflate(R.layout.item_scene_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException, before any id
      // lookup.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tv_header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new SceneHeaderBinding((LinearLayout) rootView, layout, headerTitle);
    }
    // The only id that can reach this point is tv_header_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
