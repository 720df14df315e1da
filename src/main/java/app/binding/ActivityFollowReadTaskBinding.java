/*
 * Binds nine child views of the activity_follow_read_task layout, under a ConstraintLayout root,
 * to public final fields. inflate builds the tree with the inflater and passes its root to bind,
 * and bind may also be called on a tree built elsewhere. bind looks up each id in a fixed order
 * and builds the instance only when all are found. Otherwise it throws with the resource name of
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ActivityFollowReadTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, the same type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view with the iv_close id must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * A NestedScrollView found by id below the root. Like every field, it is non-null once bind
   * returns.
   */
  @NonNull
  public final NestedScrollView nsCourseTarget;

  @NonNull
  public final RecyclerView rvCourseTarget;

  @NonNull
  public final TextView tvCourseTargetTitle;

  @NonNull
  public final TextView tvFollowReadPractice;

  @NonNull
  public final TextView tvFollowTaskDesc;

  @NonNull
  public final TextView tvPracticalDialogue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so any class carrying the v_top_area id satisfies bind.
   */
  @NonNull
  public final View vTopArea;

  /**
   * Private, so instances exist only through bind, which passes only views it has already checked
   * for null.
   */
  private ActivityFollowReadTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull NestedScrollView nsCourseTarget,
      @NonNull RecyclerView rvCourseTarget, @NonNull TextView tvCourseTargetTitle,
      @NonNull TextView tvFollowReadPractice, @NonNull TextView tvFollowTaskDesc,
      @NonNull TextView tvPracticalDialogue, @NonNull TextView tvTitle, @NonNull View vTopArea) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.nsCourseTarget = nsCourseTarget;
    this.rvCourseTarget = rvCourseTarget;
    this.tvCourseTargetTitle = tvCourseTargetTitle;
    this.tvFollowReadPractice = tvFollowReadPractice;
    this.tvFollowTaskDesc = tvFollowTaskDesc;
    this.tvPracticalDialogue = tvPracticalDialogue;
    this.tvTitle = tvTitle;
    this.vTopArea = vTopArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowReadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowReadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_follow_read_task, parent, false);
    // A true flag needs a non-null parent; a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowReadTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step writes id before searching, so when a break exits the block, id names the view
    // that was absent. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.iv_close;
      // findChildViewById looks through the views beneath rootView and returns null when none has
      // the id. The assignment then casts the result to AppCompatImageView.
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ns_course_target;
      NestedScrollView nsCourseTarget = ViewBindings.findChildViewById(rootView, id);
      if (nsCourseTarget == null) {
        break missingId;
      }

      id = R.id.rv_course_target;
      RecyclerView rvCourseTarget = ViewBindings.findChildViewById(rootView, id);
      if (rvCourseTarget == null) {
        break missingId;
      }

      id = R.id.tv_course_target_title;
      TextView tvCourseTargetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTargetTitle == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_practice;
      TextView tvFollowReadPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowReadPractice == null) {
        break missingId;
      }

      id = R.id.tv_follow_task_desc;
      TextView tvFollowTaskDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTaskDesc == null) {
        break missingId;
      }

      id = R.id.tv_practical_dialogue;
      TextView tvPracticalDialogue = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticalDialogue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_top_area;
      View vTopArea = ViewBindings.findChildViewById(rootView, id);
      if (vTopArea == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ActivityFollowReadTaskBinding((ConstraintLayout) rootView, ivClose, nsCourseTarget,
          rvCourseTarget, tvCourseTargetTitle, tvFollowReadPractice, tvFollowTaskDesc,
          tvPracticalDialogue, tvTitle, vTopArea);
    }
    // The id is mapped to its package:type/entry name, for example one ending in id/v_top_area.
    // The exception then tells which layout entry lacked the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
