/*
 * Binds the activity_sentence_analyst layout: playback icons, a close icon, three score
 * ProgressBars with their labels and score texts, a word RecyclerView, several text views and
 * three plain divider or area views, all under a ConstraintLayout root. inflate builds the tree
 * and hands the root to bind. bind looks up all twenty-two children in a fixed order and passes
 * them, with the cast root, to the private constructor. A single missing child makes bind throw,
 * so no binding is created for an incomplete tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.kyb.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SentenceAnalystBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiPlay;

  /**
   * Declared as AppCompatImageView, unlike aiPlay and userPlay, so the view under iv_close must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ImageView userPlay;

  @NonNull
  public final ProgressBar completionBar;

  @NonNull
  public final ProgressBar fluencyBar;

  @NonNull
  public final ProgressBar pronounceBar;

  /**
   * Only the view is held; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView wordList;

  @NonNull
  public final TextView completion;

  @NonNull
  public final TextView completionScore;

  @NonNull
  public final TextView fluency;

  @NonNull
  public final TextView fluencyScore;

  @NonNull
  public final TextView followReadContent;

  @NonNull
  public final TextView followReadScore;

  @NonNull
  public final TextView me;

  @NonNull
  public final TextView pronounce;

  @NonNull
  public final TextView pronounceScore;

  @NonNull
  public final TextView standard;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView voicePolish;

  /**
   * dash1, dash2 and topArea are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View dash1;

  @NonNull
  public final View dash2;

  @NonNull
  public final View topArea;

  /**
   * Takes the root plus the twenty-two children in the same order bind finds them; it stores them
   * without checks.
   */
  private SentenceAnalystBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiPlay,
      @NonNull AppCompatImageView close, @NonNull ImageView userPlay,
      @NonNull ProgressBar completionBar, @NonNull ProgressBar fluencyBar,
      @NonNull ProgressBar pronounceBar, @NonNull RecyclerView wordList,
      @NonNull TextView completion, @NonNull TextView completionScore, @NonNull TextView fluency,
      @NonNull TextView fluencyScore, @NonNull TextView followReadContent,
      @NonNull TextView followReadScore, @NonNull TextView me, @NonNull TextView pronounce,
      @NonNull TextView pronounceScore, @NonNull TextView standard, @NonNull TextView title,
      @NonNull TextView voicePolish, @NonNull View dash1, @NonNull View dash2,
      @NonNull View topArea) {
    this.rootView = rootView;
    this.aiPlay = aiPlay;
    this.close = close;
    this.userPlay = userPlay;
    this.completionBar = completionBar;
    this.fluencyBar = fluencyBar;
    this.pronounceBar = pronounceBar;
    this.wordList = wordList;
    this.completion = completion;
    this.completionScore = completionScore;
    this.fluency = fluency;
    this.fluencyScore = fluencyScore;
    this.followReadContent = followReadContent;
    this.followReadScore = followReadScore;
    this.me = me;
    this.pronounce = pronounce;
    this.pronounceScore = pronounceScore;
    this.standard = standard;
    this.title = title;
    this.voicePolish = voicePolish;
    this.dash1 = dash1;
    this.dash2 = dash2;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentenceAnalystBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentenceAnalystBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent, if given, only supplies layout params.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_sentence_analyst, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentenceAnalystBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // There are twenty-two lookups, each preceded by an update of id. If rv_word_list (the
    // seventh) is absent, the break leaves id on it, and the fifteen lookups after it never run.
    // The message names rv_word_list even if later views are missing too.
    missingId: {
      id = R.id.iv_ai_play;
      ImageView aiPlay = ViewBindings.findChildViewById(rootView, id);
      if (aiPlay == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_user_play;
      ImageView userPlay = ViewBindings.findChildViewById(rootView, id);
      if (userPlay == null) {
        break missingId;
      }

      id = R.id.pb_completion;
      ProgressBar completionBar = ViewBindings.findChildViewById(rootView, id);
      if (completionBar == null) {
        break missingId;
      }

      id = R.id.pb_fluency;
      ProgressBar fluencyBar = ViewBindings.findChildViewById(rootView, id);
      if (fluencyBar == null) {
        break missingId;
      }

      id = R.id.pb_pronounce;
      ProgressBar pronounceBar = ViewBindings.findChildViewById(rootView, id);
      if (pronounceBar == null) {
        break missingId;
      }

      id = R.id.rv_word_list;
      // The lookup result is assigned straight to RecyclerView, so a view of another class under
      // rv_word_list throws ClassCastException here rather than reporting a missing id.
      RecyclerView wordList = ViewBindings.findChildViewById(rootView, id);
      if (wordList == null) {
        break missingId;
      }

      id = R.id.tv_completion;
      TextView completion = ViewBindings.findChildViewById(rootView, id);
      if (completion == null) {
        break missingId;
      }

      id = R.id.tv_completion_score;
      TextView completionScore = ViewBindings.findChildViewById(rootView, id);
      if (completionScore == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView fluency = ViewBindings.findChildViewById(rootView, id);
      if (fluency == null) {
        break missingId;
      }

      id = R.id.tv_fluency_score;
      TextView fluencyScore = ViewBindings.findChildViewById(rootView, id);
      if (fluencyScore == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_content;
      TextView followReadContent = ViewBindings.findChildViewById(rootView, id);
      if (followReadContent == null) {
        break missingId;
      }

      id = R.id.tv_follow_read_score;
      TextView followReadScore = ViewBindings.findChildViewById(rootView, id);
      if (followReadScore == null) {
        break missingId;
      }

      id = R.id.tv_me;
      TextView me = ViewBindings.findChildViewById(rootView, id);
      if (me == null) {
        break missingId;
      }

      id = R.id.tv_pronounce;
      TextView pronounce = ViewBindings.findChildViewById(rootView, id);
      if (pronounce == null) {
        break missingId;
      }

      id = R.id.tv_pronounce_score;
      TextView pronounceScore = ViewBindings.findChildViewById(rootView, id);
      if (pronounceScore == null) {
        break missingId;
      }

      id = R.id.tv_standard;
      TextView standard = ViewBindings.findChildViewById(rootView, id);
      if (standard == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_voice_polish;
      TextView voicePolish = ViewBindings.findChildViewById(rootView, id);
      if (voicePolish == null) {
        break missingId;
      }

      id = R.id.v_dash_1;
      View dash1 = ViewBindings.findChildViewById(rootView, id);
      if (dash1 == null) {
        break missingId;
      }

      id = R.id.v_dash_2;
      View dash2 = ViewBindings.findChildViewById(rootView, id);
      if (dash2 == null) {
        break missingId;
      }

      id = R.id.v_top_area;
      View topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a wrongly typed root is reported
      // last.
      return new SentenceAnalystBinding((ConstraintLayout) rootView, aiPlay, close, userPlay,
          completionBar, fluencyBar, pronounceBar, wordList, completion, completionScore, fluency,
          fluencyScore, followReadContent, followReadScore, me, pronounce, pronounceScore, standard,
          title, voicePolish, dash1, dash2, topArea);
    }
    // Reached with id set to the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
