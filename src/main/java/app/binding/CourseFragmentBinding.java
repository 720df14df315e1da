/*
 * Binds the fragment_course layout, a LinearLayout root, to eleven typed children: an
 * AppBarLayout, a title ConstraintLayout with its text, a banner ImageView, a MagicIndicator and a
 * ViewPager2, and an empty/error group with icon, tip, retry text and a guide View. inflate
 * creates the unattached tree, optionally adds it to the parent, and hands it to bind. bind
 * searches for all eleven children by id and either returns a fully populated binding or throws
 * naming the first id it could not find, so every public field is non-null once an instance
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.calvobex.kyb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class CourseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final MagicIndicator courseMagicIndicator;

  @NonNull
  public final ViewPager2 courseViewPager;

  @NonNull
  public final AppCompatImageView emptyErrorIcon;

  /**
   * Typed ConstraintLayout here, whereas EmptyLayoutViewBinding binds the same id as a
   * LinearLayout; each binding casts to its own layout's type.
   */
  @NonNull
  public final ConstraintLayout emptyErrorLayout;

  @NonNull
  public final AppCompatTextView emptyErrorRetry;

  @NonNull
  public final AppCompatTextView emptyErrorTip;

  /**
   * Declared as plain View, so any kind of view with this id satisfies the lookup.
   */
  @NonNull
  public final View emptyGuideView;

  @NonNull
  public final ImageView ivCourseBanner;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CourseFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout clTitle, @NonNull MagicIndicator courseMagicIndicator,
      @NonNull ViewPager2 courseViewPager, @NonNull AppCompatImageView emptyErrorIcon,
      @NonNull ConstraintLayout emptyErrorLayout, @NonNull AppCompatTextView emptyErrorRetry,
      @NonNull AppCompatTextView emptyErrorTip, @NonNull View emptyGuideView,
      @NonNull ImageView ivCourseBanner, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clTitle = clTitle;
    this.courseMagicIndicator = courseMagicIndicator;
    this.courseViewPager = courseViewPager;
    this.emptyErrorIcon = emptyErrorIcon;
    this.emptyErrorLayout = emptyErrorLayout;
    this.emptyErrorRetry = emptyErrorRetry;
    this.emptyErrorTip = emptyErrorTip;
    this.emptyGuideView = emptyGuideView;
    this.ivCourseBanner = ivCourseBanner;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseFragmentBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical id order, app_bar through tv_title, so when several views are
    // missing the exception names the alphabetically first; e.g. lacking both empty_error_tip and
    // iv_course_banner reports empty_error_tip.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.course_magic_indicator;
      MagicIndicator courseMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (courseMagicIndicator == null) {
        break missingId;
      }

      id = R.id.course_view_pager;
      ViewPager2 courseViewPager = ViewBindings.findChildViewById(rootView, id);
      if (courseViewPager == null) {
        break missingId;
      }

      id = R.id.empty_error_icon;
      AppCompatImageView emptyErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorIcon == null) {
        break missingId;
      }

      id = R.id.empty_error_layout;
      ConstraintLayout emptyErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorLayout == null) {
        break missingId;
      }

      id = R.id.empty_error_retry;
      AppCompatTextView emptyErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorRetry == null) {
        break missingId;
      }

      id = R.id.empty_error_tip;
      AppCompatTextView emptyErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorTip == null) {
        break missingId;
      }

      id = R.id.empty_guide_view;
      View emptyGuideView = ViewBindings.findChildViewById(rootView, id);
      if (emptyGuideView == null) {
        break missingId;
      }

      id = R.id.iv_course_banner;
      ImageView ivCourseBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseBanner == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new CourseFragmentBinding((LinearLayout) rootView, appBar, clTitle,
          courseMagicIndicator, courseViewPager, emptyErrorIcon, emptyErrorLayout, emptyErrorRetry,
          emptyErrorTip, emptyGuideView, ivCourseBanner, tvTitle);
    }
    // getResourceName maps the numeric id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
