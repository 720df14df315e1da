/*
 * Holds typed references to the views of the activity_daily_course layout, so callers reach them
 * without repeated id lookups. An instance comes from one of the inflate methods, which build the
 * view tree and pass its root to bind, or from calling bind on a tree that already exists. bind
 * looks up 23 child views by id in a fixed order and stores each one in a public final field
 * through the private constructor. It throws as soon as one view is absent, so a returned instance
 * never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;
import com.calvobex.kyb.view.AsrSpeechView;

public final class ActivityDailyCourseBinding implements ViewBinding {
  /**
   * The top of the inflated tree. It is kept private and exposed through getRoot, whose return
   * type is narrowed from View to ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's AsrSpeechView. The assignment in bind casts the lookup result to this
   * type, so a view with this id but another class throws ClassCastException rather than reaching
   * the null check.
   */
  @NonNull
  public final AsrSpeechView asrView;

  @NonNull
  public final ConstraintLayout clBottomArea;

  @NonNull
  public final ImageView ivAiPlaySound;

  @NonNull
  public final ImageView ivFollowCopy;

  @NonNull
  public final ImageView ivFollowFavourite;

  @NonNull
  public final ImageView ivFollowReadIcon;

  @NonNull
  public final ImageView ivFollowTranslate;

  @NonNull
  public final ImageView ivScoreInfo;

  @NonNull
  public final ImageView ivSpeak;

  @NonNull
  public final ImageView ivUserPlaySound;

  /**
   * Held as a plain View, so a view of any class carrying the layout_title id passes the lookup.
   * Callers must cast it themselves to use type-specific methods.
   */
  @NonNull
  public final View layoutTitle;

  @NonNull
  public final LinearLayout llContentArea;

  @NonNull
  public final LinearLayout llScoreInfo;

  @NonNull
  public final LinearLayout llTranslateScore;

  @NonNull
  public final RecyclerView rvFollowReadList;

  @NonNull
  public final TextView tvFollowPracticalDialogue;

  @NonNull
  public final TextView tvFollowReadContent;

  @NonNull
  public final TextView tvFollowReadState;

  @NonNull
  public final TextView tvFollowReadTip;

  @NonNull
  public final TextView tvFollowReadTitle;

  @NonNull
  public final TextView tvFollowTranslate;

  @NonNull
  public final TextView tvScoreInfo;

  /**
   * Also held as a plain View, so only the id is checked for it, not the class.
   */
  @NonNull
  public final View vDash;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after every
   * argument has been found non-null.
   */
  private ActivityDailyCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsrSpeechView asrView, @NonNull ConstraintLayout clBottomArea,
      @NonNull ImageView ivAiPlaySound, @NonNull ImageView ivFollowCopy,
      @NonNull ImageView ivFollowFavourite, @NonNull ImageView ivFollowReadIcon,
      @NonNull ImageView ivFollowTranslate, @NonNull ImageView ivScoreInfo,
      @NonNull ImageView ivSpeak, @NonNull ImageView ivUserPlaySound, @NonNull View layoutTitle,
      @NonNull LinearLayout llContentArea, @NonNull LinearLayout llScoreInfo,
      @NonNull LinearLayout llTranslateScore, @NonNull RecyclerView rvFollowReadList,
      @NonNull TextView tvFollowPracticalDialogue, @NonNull TextView tvFollowReadContent,
      @NonNull TextView tvFollowReadState, @NonNull TextView tvFollowReadTip,
      @NonNull TextView tvFollowReadTitle, @NonNull TextView tvFollowTranslate,
      @NonNull TextView tvScoreInfo, @NonNull View vDash) {
    this.rootView = rootView;
    this.asrView = asrView;
    this.clBottomArea = clBottomArea;
    this.ivAiPlaySound = ivAiPlaySound;
    this.ivFollowCopy = ivFollowCopy;
    this.ivFollowFavourite = ivFollowFavourite;
    this.ivFollowReadIcon = ivFollowReadIcon;
    this.ivFollowTranslate = ivFollowTranslate;
    this.ivScoreInfo = ivScoreInfo;
    this.ivSpeak = ivSpeak;
    this.ivUserPlaySound = ivUserPlaySound;
    this.layoutTitle = layoutTitle;
    this.llContentArea = llContentArea;
    this.llScoreInfo = llScoreInfo;
    this.llTranslateScore = llTranslateScore;
    this.rvFollowReadList = rvFollowReadList;
    this.tvFollowPracticalDialogue = tvFollowPracticalDialogue;
    this.tvFollowReadContent = tvFollowReadContent;
    this.tvFollowReadState = tvFollowReadState;
    this.tvFollowReadTip = tvFollowReadTip;
    this.tvFollowReadTitle = tvFollowReadTitle;
    this.tvFollowTranslate = tvFollowTranslate;
    this.tvScoreInfo = tvScoreInfo;
    this.vDash = vDash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout parameters taken from a container,
    // and it is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout attributes become parameters
    // that fit it. attachToRoot stays false, and attaching is done below, so bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_daily_course, parent, false);
    // When attachToParent is true, parent must be non-null, because a null parent makes the
    // addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyCourseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is assigned before its lookup, so after a break, id still holds the view that was
    // not found. The lookups run in this order, so when several views are missing, only the first
    // one here is reported.
    missingId: {
      id = R.id.asr_view;
      // findChildViewById searches the views beneath rootView, not rootView itself. It returns
      // null when no view carries the id.
      AsrSpeechView asrView = ViewBindings.findChildViewById(rootView, id);
      if (asrView == null) {
        break missingId;
      }

      id = R.id.cl_bottom_area;
      ConstraintLayout clBottomArea = ViewBindings.findChildViewById(rootView, id);
      if (clBottomArea == null) {
        break missingId;
      }

      id = R.id.iv_ai_play_sound;
      ImageView ivAiPlaySound = ViewBindings.findChildViewById(rootView, id);
      if (ivAiPlaySound == null) {
        break missingId;
      }

      id = R.id.iv_follow_copy;
      ImageView ivFollowCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowCopy == null) {
        break missingId;
      }

      id = R.id.iv_follow_favourite;
      ImageView ivFollowFavourite = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowFavourite == null) {
        break missingId;
      }

      id = R.id.iv_follow_read_icon;
      ImageView ivFollowReadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowReadIcon == null) {
        break missingId;
      }

      id = R.id.iv_follow_translate;
      ImageView ivFollowTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowTranslate == null) {
        break missingId;
      }

      id = R.id.iv_score_info;
      ImageView ivScoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreInfo == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      ImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.iv_user_play_sound;
      ImageView ivUserPlaySound = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPlaySound == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.ll_content_area;
      LinearLayout llContentArea = ViewBindings.findChildViewById(rootView, id);
      if (llContentArea == null) {
        break missingId;
      }

      id = R.id.ll_score_info;
      LinearLayout llScoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (llScoreInfo == null) {
        break missingId;
      }

      id = R.id.ll_translate_score;
      LinearLayout llTranslateScore = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateScore == null) {
        break missingId;
      }

      id = R.id.rv_follow_read_list;
      RecyclerView rvFollowReadList = ViewBindings.findChildViewById(rootView, id);
      if (rvFollowReadList == null) {
        break missingId;
      }

      id = R.id.tv_follow_practical_dialogue;
      TextView tvFollowPracticalDialogue = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowPracticalDialogue == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_content;
      TextView tvFollowReadContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowReadContent == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_state;
      TextView tvFollowReadState = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowReadState == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_tip;
      TextView tvFollowReadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowReadTip == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_title;
      TextView tvFollowReadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowReadTitle == null) {
        break missingId;
      }

      id = R.id.tv_follow_translate;
      TextView tvFollowTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTranslate == null) {
        break missingId;
      }

      id = R.id.tv_score_info;
      TextView tvScoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreInfo == null) {
        break missingId;
      }

      id = R.id.v_dash;
      View vDash = ViewBindings.findChildViewById(rootView, id);
      if (vDash == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded. The cast assumes the layout's root is a
      // ConstraintLayout; any other root type throws ClassCastException here, after the lookups.
      return new ActivityDailyCourseBinding((ConstraintLayout) rootView, asrView, clBottomArea,
          ivAiPlaySound, ivFollowCopy, ivFollowFavourite, ivFollowReadIcon, ivFollowTranslate,
          ivScoreInfo, ivSpeak, ivUserPlaySound, layoutTitle, llContentArea, llScoreInfo,
          llTranslateScore, rvFollowReadList, tvFollowPracticalDialogue, tvFollowReadContent,
          tvFollowReadState, tvFollowReadTip, tvFollowReadTitle, tvFollowTranslate, tvScoreInfo,
          vDash);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form. For
    // example, a missing v_dash gives a name ending in id/v_dash, so the message names the layout
    // entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries that name, and no partly
    // bound instance is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
