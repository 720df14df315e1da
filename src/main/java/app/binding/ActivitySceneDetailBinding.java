/*
 * Collects the nineteen child views of the activity_scene_detail layout, together with the root,
 * into one object; they include three ConstraintLayout areas, two image views, a RecyclerView and
 * ten text views. inflate creates the tree and calls bind. bind walks the ids in a fixed order
 * below the root and builds the instance only when all are found, so a caller never holds a partly
 * filled binding. The fields are final and set once in the constructor, and getRoot hands back the
 * top ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ActivitySceneDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clAiIntroduceArea;

  @NonNull
  public final ConstraintLayout clAiRoleArea;

  @NonNull
  public final ConstraintLayout clMyRoleArea;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivSceneIcon;

  @NonNull
  public final RecyclerView rvChallengeTargetList;

  /**
   * Ten TextView fields follow; they differ only by the id bind found them under, so their types
   * give no protection against mixing them up.
   */
  @NonNull
  public final TextView tvAiIntroduceTitle;

  @NonNull
  public final TextView tvAiRole;

  @NonNull
  public final TextView tvAiRoleLeft;

  @NonNull
  public final TextView tvContinueLearn;

  @NonNull
  public final TextView tvMyRole;

  @NonNull
  public final TextView tvMyRoleLeft;

  @NonNull
  public final TextView tvSceneTitleCn;

  @NonNull
  public final TextView tvSceneTitleEn;

  @NonNull
  public final TextView tvStartPractice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so bind accepts any view class under v_ai_role_dot.
   */
  @NonNull
  public final View vAiRoleDot;

  @NonNull
  public final View vMyRoleDot;

  @NonNull
  public final View vTopArea;

  /**
   * Arguments are positional and many share a type, so swapping two TextViews here or in the call
   * from bind compiles silently and wires the wrong view; keep both lists in the same order.
   */
  private ActivitySceneDetailBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clAiIntroduceArea, @NonNull ConstraintLayout clAiRoleArea,
      @NonNull ConstraintLayout clMyRoleArea, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivSceneIcon, @NonNull RecyclerView rvChallengeTargetList,
      @NonNull TextView tvAiIntroduceTitle, @NonNull TextView tvAiRole,
      @NonNull TextView tvAiRoleLeft, @NonNull TextView tvContinueLearn,
      @NonNull TextView tvMyRole, @NonNull TextView tvMyRoleLeft,
      @NonNull TextView tvSceneTitleCn, @NonNull TextView tvSceneTitleEn,
      @NonNull TextView tvStartPractice, @NonNull TextView tvTitle, @NonNull View vAiRoleDot,
      @NonNull View vMyRoleDot, @NonNull View vTopArea) {
    this.root = root;
    this.clAiIntroduceArea = clAiIntroduceArea;
    this.clAiRoleArea = clAiRoleArea;
    this.clMyRoleArea = clMyRoleArea;
    this.ivClose = ivClose;
    this.ivSceneIcon = ivSceneIcon;
    this.rvChallengeTargetList = rvChallengeTargetList;
    this.tvAiIntroduceTitle = tvAiIntroduceTitle;
    this.tvAiRole = tvAiRole;
    this.tvAiRoleLeft = tvAiRoleLeft;
    this.tvContinueLearn = tvContinueLearn;
    this.tvMyRole = tvMyRole;
    this.tvMyRoleLeft = tvMyRoleLeft;
    this.tvSceneTitleCn = tvSceneTitleCn;
    this.tvSceneTitleEn = tvSceneTitleEn;
    this.tvStartPractice = tvStartPractice;
    this.tvTitle = tvTitle;
    this.vAiRoleDot = vAiRoleDot;
    this.vMyRoleDot = vMyRoleDot;
    this.vTopArea = vTopArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the rootView object that bind received, now typed as ConstraintLayout.
    return root;
  }

  @NonNull
  public static ActivitySceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads reach bind with a freshly inflated tree; the parent, if any, only supplies
   * layout parameters unless attachToParent asks for addView, which then needs a non-null parent.
   */
  @NonNull
  public static ActivitySceneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scene_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The label lets any failed lookup jump past the return to the error path, with id still set
    // to that lookup's id.
    missingId: {
      id = R.id.cl_ai_introduce_area;
      ConstraintLayout clAiIntroduceArea = ViewBindings.findChildViewById(rootView, id);
      if (clAiIntroduceArea == null) {
        break missingId;
      }

      id = R.id.cl_ai_role_area;
      ConstraintLayout clAiRoleArea = ViewBindings.findChildViewById(rootView, id);
      if (clAiRoleArea == null) {
        break missingId;
      }

      id = R.id.cl_my_role_area;
      ConstraintLayout clMyRoleArea = ViewBindings.findChildViewById(rootView, id);
      if (clMyRoleArea == null) {
        break missingId;
      }

      id = R.id.iv_close;
      // findChildViewById is generic, so the cast to AppCompatImageView happens at this
      // assignment; a view of another class under iv_close throws ClassCastException rather than
      // the missing-view error.
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_scene_icon;
      AppCompatImageView ivSceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneIcon == null) {
        break missingId;
      }

      id = R.id.rv_challenge_target_list;
      RecyclerView rvChallengeTargetList = ViewBindings.findChildViewById(rootView, id);
      if (rvChallengeTargetList == null) {
        break missingId;
      }

      id = R.id.tv_ai_introduce_title;
      TextView tvAiIntroduceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiIntroduceTitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_role;
      TextView tvAiRole = ViewBindings.findChildViewById(rootView, id);
      if (tvAiRole == null) {
        break missingId;
      }

      id = R.id.tv_ai_role_left;
      TextView tvAiRoleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvAiRoleLeft == null) {
        break missingId;
      }

      id = R.id.tv_continue_learn;
      TextView tvContinueLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueLearn == null) {
        break missingId;
      }

      id = R.id.tv_my_role;
      TextView tvMyRole = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRole == null) {
        break missingId;
      }

      id = R.id.tv_my_role_left;
      TextView tvMyRoleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRoleLeft == null) {
        break missingId;
      }

      id = R.id.tv_scene_title_cn;
      TextView tvSceneTitleCn = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTitleCn == null) {
        break missingId;
      }

      id = R.id.tv_scene_title_en;
      TextView tvSceneTitleEn = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTitleEn == null) {
        break missingId;
      }

      id = R.id.tv_start_practice;
      TextView tvStartPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvStartPractice == null) {
        break missingId;
      }

      // Ids such as tv_title, iv_close and v_top_area also appear in the level list binding; the
      // lookups are scoped to rootView, so the same name in another layout does not interfere.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_ai_role_dot;
      View vAiRoleDot = ViewBindings.findChildViewById(rootView, id);
      if (vAiRoleDot == null) {
        break missingId;
      }

      id = R.id.v_my_role_dot;
      View vMyRoleDot = ViewBindings.findChildViewById(rootView, id);
      if (vMyRoleDot == null) {
        break missingId;
      }

      id = R.id.v_top_area;
      View vTopArea = ViewBindings.findChildViewById(rootView, id);
      if (vTopArea == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast of rootView still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivitySceneDetailBinding((ConstraintLayout) rootView, clAiIntroduceArea,
          clAiRoleArea, clMyRoleArea, ivClose, ivSceneIcon, rvChallengeTargetList,
          tvAiIntroduceTitle, tvAiRole, tvAiRoleLeft, tvContinueLearn, tvMyRole, tvMyRoleLeft,
          tvSceneTitleCn, tvSceneTitleEn, tvStartPractice, tvTitle, vAiRoleDot, vMyRoleDot,
          vTopArea);
    }
    // For example, with the first fifteen views present and tv_title absent, id is R.id.tv_title
    // here, later ids such as v_top_area go unchecked, and the message carries the resource's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
