/*
 * Holds typed references to the views of the dialog_course_review_more layout, so callers reach
 * them without repeated id lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind can also wrap a tree inflated elsewhere; it finds each required child by id
 * and hands them all to the private constructor. Fields are set once there and never change, and
 * the same RelativeLayout object is exposed both by getRoot and as layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvobex.kyb.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CourseReviewMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout deleteArea;

  @NonNull
  public final LinearLayout markFinishArea;

  @NonNull
  public final TextView deleteCourse;

  @NonNull
  public final TextView markFinish;

  @NonNull
  public final TextView title;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private CourseReviewMoreBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull RelativeLayout layout, @NonNull LinearLayout deleteArea,
      @NonNull LinearLayout markFinishArea, @NonNull TextView deleteCourse,
      @NonNull TextView markFinish, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.layout = layout;
    this.deleteArea = deleteArea;
    this.markFinishArea = markFinishArea;
    this.deleteCourse = deleteCourse;
    this.markFinish = markFinish;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseReviewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and the
    // returned tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseReviewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. parent only supplies layout params, and attaching is
    // done by addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_course_review_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseReviewMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ids are checked in this order and the search stops at the first absent one. If only
    // ll_mark_finish_area is missing, id still holds it at the break, the three text views are
    // never searched, and the message names ll_mark_finish_area.
    missingId: {
      id = R.id.iv_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and it becomes both rootView and layout; a root of
      // another type fails here with a ClassCastException instead of the missing-view error.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.ll_delete_area;
      LinearLayout deleteArea = ViewBindings.findChildViewById(rootView, id);
      if (deleteArea == null) {
        break missingId;
      }

      id = R.id.ll_mark_finish_area;
      LinearLayout markFinishArea = ViewBindings.findChildViewById(rootView, id);
      if (markFinishArea == null) {
        break missingId;
      }

      id = R.id.tv_delete_course;
      TextView deleteCourse = ViewBindings.findChildViewById(rootView, id);
      if (deleteCourse == null) {
        break missingId;
      }

      id = R.id.tv_mark_finish;
      TextView markFinish = ViewBindings.findChildViewById(rootView, id);
      if (markFinish == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CourseReviewMoreBinding((RelativeLayout) rootView, close, layout, deleteArea,
          markFinishArea, deleteCourse, markFinish, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
