/*
 * Gives typed access to twenty child views of the home fragment layout, whose root is a
 * LinearLayout. These include an app bar, a banner with its drawable indicator, a MagicIndicator,
 * a ViewPager2, an empty or error panel with icon, tip and retry text, a video frame and several
 * text views. inflate creates the layout and passes the root to bind, and bind can also be called
 * on a root inflated elsewhere. bind resolves every child in a fixed order, stops at the first
 * absent one and throws with its resource name, so a partly filled binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.calvobex.kyb.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class HomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires the inflated root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final DrawableIndicator bannerIndicator;

  @NonNull
  public final ConstraintLayout clBanner;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final AppCompatImageView emptyErrorIcon;

  @NonNull
  public final ConstraintLayout emptyErrorLayout;

  @NonNull
  public final AppCompatTextView emptyErrorRetry;

  @NonNull
  public final AppCompatTextView emptyErrorTip;

  /**
   * Typed only as View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View emptyGuideView;

  @NonNull
  public final FrameLayout flVideoLayout;

  @NonNull
  public final MagicIndicator homeMagicIndicator;

  @NonNull
  public final ViewPager2 homeViewPager;

  @NonNull
  public final AppCompatTextView tvAiIntroduce;

  @NonNull
  public final AppCompatTextView tvGreetings;

  @NonNull
  public final AppCompatTextView tvLanguageType;

  @NonNull
  public final AppCompatTextView tvSayHi;

  @NonNull
  public final AppCompatTextView tvSelectAi;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Several parameters share a type (eight AppCompatTextView, four ConstraintLayout), so swapping
   * two of them in the call at the end of bind would still compile but bind the wrong views.
   */
  private HomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Banner banner, @NonNull DrawableIndicator bannerIndicator,
      @NonNull ConstraintLayout clBanner, @NonNull ConstraintLayout clTitle,
      @NonNull ConstraintLayout clTop, @NonNull AppCompatImageView emptyErrorIcon,
      @NonNull ConstraintLayout emptyErrorLayout, @NonNull AppCompatTextView emptyErrorRetry,
      @NonNull AppCompatTextView emptyErrorTip, @NonNull View emptyGuideView,
      @NonNull FrameLayout flVideoLayout, @NonNull MagicIndicator homeMagicIndicator,
      @NonNull ViewPager2 homeViewPager, @NonNull AppCompatTextView tvAiIntroduce,
      @NonNull AppCompatTextView tvGreetings, @NonNull AppCompatTextView tvLanguageType,
      @NonNull AppCompatTextView tvSayHi, @NonNull AppCompatTextView tvSelectAi,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.clBanner = clBanner;
    this.clTitle = clTitle;
    this.clTop = clTop;
    this.emptyErrorIcon = emptyErrorIcon;
    this.emptyErrorLayout = emptyErrorLayout;
    this.emptyErrorRetry = emptyErrorRetry;
    this.emptyErrorTip = emptyErrorTip;
    this.emptyGuideView = emptyGuideView;
    this.flVideoLayout = flVideoLayout;
    this.homeMagicIndicator = homeMagicIndicator;
    this.homeViewPager = homeViewPager;
    this.tvAiIntroduce = tvAiIntroduce;
    this.tvGreetings = tvGreetings;
    this.tvLanguageType = tvLanguageType;
    this.tvSayHi = tvSayHi;
    this.tvSelectAi = tvSelectAi;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes get no params from a container
   * until something adds it.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here so that the add can be done explicitly below. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block works as an early exit: each step assigns id before its lookup, so
    // breaking out leaves id at the view that was missing. For example, with app_bar and banner
    // present but banner_indicator absent, the third check breaks and the exception names
    // banner_indicator.
    missingId: {
      id = R.id.app_bar;
      // The generic result is cast to the declared variable type, so a view of the wrong class
      // under this id fails with ClassCastException rather than the missing-view error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      DrawableIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.cl_banner;
      ConstraintLayout clBanner = ViewBindings.findChildViewById(rootView, id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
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

      id = R.id.fl_video_layout;
      FrameLayout flVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (flVideoLayout == null) {
        break missingId;
      }

      id = R.id.home_magic_indicator;
      MagicIndicator homeMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (homeMagicIndicator == null) {
        break missingId;
      }

      id = R.id.home_view_pager;
      ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.id.tv_ai_introduce;
      AppCompatTextView tvAiIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvAiIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_greetings;
      AppCompatTextView tvGreetings = ViewBindings.findChildViewById(rootView, id);
      if (tvGreetings == null) {
        break missingId;
      }

      id = R.id.tv_language_type;
      AppCompatTextView tvLanguageType = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageType == null) {
        break missingId;
      }

      id = R.id.tv_say_hi;
      AppCompatTextView tvSayHi = ViewBindings.findChildViewById(rootView, id);
      if (tvSayHi == null) {
        break missingId;
      }

      id = R.id.tv_select_ai;
      AppCompatTextView tvSelectAi = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAi == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after all twenty lookups have succeeded.
      return new HomeBinding((LinearLayout) rootView, appBar, banner, bannerIndicator, clBanner,
          clTitle, clTop, emptyErrorIcon, emptyErrorLayout, emptyErrorRetry, emptyErrorTip,
          emptyGuideView, flVideoLayout, homeMagicIndicator, homeViewPager, tvAiIntroduce,
          tvGreetings, tvLanguageType, tvSayHi, tvSelectAi, tvTitle);
    }
    // getResourceName returns the qualified package:type/entry form, so the message shows which
    // layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
