/*
 * Gives typed access to the views of the layout R.layout.dakacam_fragment_my_works, whose root is
 * a CoordinatorLayout that contains, among others, a ViewPager2 and a MagicIndicator. Each inflate
 * overload inflates the layout and hands the root to bind, which is also usable on its own with a
 * root inflated elsewhere. bind resolves twelve ids in a fixed order and throws a
 * NullPointerException naming the first one missing. So a returned binding always has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.calvobex.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MyWorksFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the CoordinatorLayout that bind cast
   * it to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView getProBtn;

  @NonNull
  public final TextView getProDesc;

  @NonNull
  public final RelativeLayout getProLayout;

  @NonNull
  public final LinearLayout getProTitle;

  @NonNull
  public final TextView myworkVipIcon;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final TextView userId;

  @NonNull
  public final MagicIndicator workMagicIndicator;

  @NonNull
  public final AppCompatImageView workSetting;

  @NonNull
  public final LinearLayout workSettingLl;

  @NonNull
  public final RelativeLayout workToolBar;

  @NonNull
  public final ViewPager2 workViewPager;

  /**
   * Only bind calls this, after each lookup has come back non-null; nothing here checks or copies.
   */
  private MyWorksFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView getProBtn,
      @NonNull TextView getProDesc, @NonNull RelativeLayout getProLayout,
      @NonNull LinearLayout getProTitle, @NonNull TextView myworkVipIcon,
      @NonNull RelativeLayout topContainer, @NonNull TextView userId,
      @NonNull MagicIndicator workMagicIndicator, @NonNull AppCompatImageView workSetting,
      @NonNull LinearLayout workSettingLl, @NonNull RelativeLayout workToolBar,
      @NonNull ViewPager2 workViewPager) {
    this.rootView = rootView;
    this.getProBtn = getProBtn;
    this.getProDesc = getProDesc;
    this.getProLayout = getProLayout;
    this.getProTitle = getProTitle;
    this.myworkVipIcon = myworkVipIcon;
    this.topContainer = topContainer;
    this.userId = userId;
    this.workMagicIndicator = workMagicIndicator;
    this.workSetting = workSetting;
    this.workSettingLl = workSettingLl;
    this.workToolBar = workToolBar;
    this.workViewPager = workViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyWorksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment, so the
    // caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyWorksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent, when given, only sets the root's layout params
    // until the explicit addView below.
    View root = inflater.inflate(R.layout.dakacam_fragment_my_works, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyWorksFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: with getProLayout and workViewPager both absent, the loop-free sequence stops at
    // getProLayout, the third check, and the thrown message names only that id.
    missingId: {
      id = R.id.get_pro_btn;
      TextView getProBtn = ViewBindings.findChildViewById(rootView, id);
      if (getProBtn == null) {
        break missingId;
      }

      id = R.id.get_pro_desc;
      TextView getProDesc = ViewBindings.findChildViewById(rootView, id);
      if (getProDesc == null) {
        break missingId;
      }

      id = R.id.get_pro_layout;
      RelativeLayout getProLayout = ViewBindings.findChildViewById(rootView, id);
      if (getProLayout == null) {
        break missingId;
      }

      id = R.id.get_pro_title;
      LinearLayout getProTitle = ViewBindings.findChildViewById(rootView, id);
      if (getProTitle == null) {
        break missingId;
      }

      id = R.id.mywork_vip_icon;
      TextView myworkVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (myworkVipIcon == null) {
        break missingId;
      }

      id = R.id.topContainer;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.work_magicIndicator;
      // The lookup's result type is inferred from the variable, so a view with this id that is not
      // a MagicIndicator throws ClassCastException here rather than being reported as missing.
      MagicIndicator workMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (workMagicIndicator == null) {
        break missingId;
      }

      id = R.id.work_setting;
      AppCompatImageView workSetting = ViewBindings.findChildViewById(rootView, id);
      if (workSetting == null) {
        break missingId;
      }

      id = R.id.work_setting_ll;
      LinearLayout workSettingLl = ViewBindings.findChildViewById(rootView, id);
      if (workSettingLl == null) {
        break missingId;
      }

      id = R.id.work_tool_bar;
      RelativeLayout workToolBar = ViewBindings.findChildViewById(rootView, id);
      if (workToolBar == null) {
        break missingId;
      }

      id = R.id.work_viewPager;
      ViewPager2 workViewPager = ViewBindings.findChildViewById(rootView, id);
      if (workViewPager == null) {
        break missingId;
      }

      // Runs only once all twelve views are found. It throws ClassCastException if the root is not
      // a CoordinatorLayout.
      return new MyWorksFragmentBinding((CoordinatorLayout) rootView, getProBtn, getProDesc,
          getProLayout, getProTitle, myworkVipIcon, topContainer, userId, workMagicIndicator,
          workSetting, workSettingLl, workToolBar, workViewPager);
    }
    // Converts the first id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
