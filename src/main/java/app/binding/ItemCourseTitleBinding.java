/*
 * Binds the item_course_title layout, whose RelativeLayout root is also exposed as the container
 * field, together with four child views found by id. inflate creates the tree and passes the root
 * to bind, or bind is called directly on an existing row view. bind casts the root first, then
 * looks up the children in order. It throws with the resource name of the first one it cannot
 * find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ItemCourseTitleBinding implements ViewBinding {
  /**
   * Returned by getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView. bind assigns the root itself here instead of looking up a child,
   * so both references point at one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView ivCourseListIcon;

  /**
   * A RecyclerView found by id inside this layout.
   */
  @NonNull
  public final RecyclerView rvCourse;

  @NonNull
  public final TextView tvCourseListSubtitle;

  @NonNull
  public final TextView tvCourseListTitle;

  /**
   * Private, so only bind creates instances, after every child lookup has succeeded.
   */
  private ItemCourseTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView ivCourseListIcon,
      @NonNull RecyclerView rvCourse, @NonNull TextView tvCourseListSubtitle,
      @NonNull TextView tvCourseListTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivCourseListIcon = ivCourseListIcon;
    this.rvCourse = rvCourse;
    this.tvCourseListSubtitle = tvCourseListSubtitle;
    this.tvCourseListTitle = tvCourseListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the item root, which bind then casts.
    // Attaching, when asked, is done below.
    View root = inflater.inflate(R.layout.item_course_title, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any id is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      // id is assigned ahead of each lookup, so after a break it names the first child not found.
      id = R.id.iv_course_list_icon;
      ImageView ivCourseListIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseListIcon == null) {
        break missingId;
      }

      id = R.id.rv_course;
      RecyclerView rvCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvCourse == null) {
        break missingId;
      }

      id = R.id.tv_course_list_subtitle;
      TextView tvCourseListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseListSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_course_list_title;
      TextView tvCourseListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseListTitle == null) {
        break missingId;
      }

      // Reached only when all four children were found. The root is passed twice, once as rootView
      // and once as container.
      return new ItemCourseTitleBinding((RelativeLayout) rootView, container, ivCourseListIcon,
          rvCourse, tvCourseListSubtitle, tvCourseListTitle);
    }
    // Turns the missing id into its package:type/entry name, for example one ending in
    // id/rv_course, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
