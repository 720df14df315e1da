/*
 * Holds typed references to the views of the course list fragment layout so callers can reach them
 * without repeated lookups. inflate builds the layout and hands its root to bind. bind can also be
 * called on a root inflated elsewhere. bind looks up each required child in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. The nested empty
 * layout is kept as its own binding rather than as a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class CourseListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopArea;

  /**
   * Wraps the included empty-state view through EmptyLayoutViewBinding.bind during bind, so any
   * exception that call throws propagates out of this class's bind.
   */
  @NonNull
  public final EmptyLayoutViewBinding emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCourseChapters;

  @NonNull
  public final TextView tvCourseIntroduce;

  @NonNull
  public final TextView tvCoursePersons;

  private CourseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopArea, @NonNull EmptyLayoutViewBinding emptyLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCourseChapters,
      @NonNull TextView tvCourseIntroduce, @NonNull TextView tvCoursePersons) {
    this.rootView = rootView;
    this.clTopArea = clTopArea;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.tvCourseChapters = tvCourseChapters;
    this.tvCourseIntroduce = tvCourseIntroduce;
    this.tvCoursePersons = tvCoursePersons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent,
    // while the add is done by hand below. parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the missing view's
    // id. For example, if cl_top_area is found but empty_layout is not, id stays at
    // R.id.empty_layout and the message names that resource.
    missingId: {
      id = R.id.cl_top_area;
      ConstraintLayout clTopArea = ViewBindings.findChildViewById(rootView, id);
      if (clTopArea == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyLayoutViewBinding binding_emptyLayout = EmptyLayoutViewBinding.bind(emptyLayout);

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_course_chapters;
      TextView tvCourseChapters = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseChapters == null) {
        break missingId;
      }

      id = R.id.tv_course_introduce;
      TextView tvCourseIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_course_persons;
      TextView tvCoursePersons = ViewBindings.findChildViewById(rootView, id);
      if (tvCoursePersons == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout. Any other type fails this cast with
      // ClassCastException, but only after every child lookup has succeeded.
      return new CourseListBinding((ConstraintLayout) rootView, clTopArea, binding_emptyLayout,
          recyclerView, tvCourseChapters, tvCourseIntroduce, tvCoursePersons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
