/*
 * Binds the item_follow_read_task layout: a LinearLayout root, exposed through getRoot and as
 * container, plus one TextView found by id. inflate creates the tree and passes its root to bind,
 * and bind can also be called on an existing view. If the TextView is missing, bind throws with
 * its resource name.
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

public final class ItemFollowReadTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout object as rootView, because bind assigns the root itself to both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind constructs instances, and only after the TextView was found.
   */
  private ItemFollowReadTaskBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowReadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowReadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the LinearLayout root instead of the parent.
    View root = inflater.inflate(R.layout.item_follow_read_task, parent, false);
    // A true flag needs a non-null parent; a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowReadTaskBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root that is not a LinearLayout throws
    // ClassCastException before tv_title is searched.
    LinearLayout container = (LinearLayout) rootView;

    int id = R.id.tv_title;
    // Only one view is looked up, so a null test on the plain View replaces the labeled-block
    // pattern.
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view != null) {
      // A view carrying tv_title that is not a TextView throws ClassCastException at this cast.
      TextView tvTitle = (TextView) view;

      return new ItemFollowReadTaskBinding((LinearLayout) rootView, container, tvTitle);
    }

    // Runs only when tv_title was not found. The id is turned into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
