/*
 * Binds the item_daily_course_list layout: its RelativeLayout root, exposed both through getRoot
 * and as container, and one TextView found by id. inflate builds the tree and passes the root to
 * bind, or bind is called on an existing row view. bind throws with the missing view's resource
 * name when the TextView is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ItemDailyCourseListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView, since bind assigns the root itself to both.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvFollowReadContent;

  /**
   * Private, so instances come only from bind, which supplies a non-null TextView.
   */
  private ItemDailyCourseListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView tvFollowReadContent) {
    this.rootView = rootView;
    this.container = container;
    this.tvFollowReadContent = tvFollowReadContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_daily_course_list, parent, false);
    // A true flag needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyCourseListBinding bind(@NonNull View rootView) {
    // Casts the root before the lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException first.
    RelativeLayout container = (RelativeLayout) rootView;

    int id = R.id.tv_follow_read_content;
    // With a single view to find, the result is taken as a plain View and tested directly, with no
    // labeled block.
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view != null) {
      // A view with this id that is not a TextView throws ClassCastException here.
      TextView tvFollowReadContent = (TextView) view;

      return new ItemDailyCourseListBinding((RelativeLayout) rootView, container,
          tvFollowReadContent);
    }

    // Reached only when the lookup returned null. The id becomes its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
