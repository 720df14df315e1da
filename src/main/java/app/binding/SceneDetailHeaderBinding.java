/*
 * Binds the item_scene_detail_header layout, whose ConstraintLayout root holds one required text
 * view, tv_header_title. inflate builds the tree and bind checks for that view before constructing
 * the binding. The root object is stored twice, as rootView behind getRoot and as the public
 * layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvobex.kyb.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SceneDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView headerTitle;

  private SceneDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's own layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_scene_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast runs before id is ever set. That is allowed because a wrong root type throws
      // ClassCastException instead of breaking, so every path to the break assigns id first.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new SceneDetailHeaderBinding((ConstraintLayout) rootView, layout, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when tv_header_title is absent from the tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
