/*
 * Collects typed references to the views of the layout R.layout.dakacam_activity_setting, whose
 * root is a LinearLayout. Callers either inflate through one of the two inflate overloads or pass
 * an inflated root straight to bind. Both inflate overloads end in bind. bind looks up seventeen
 * ids in a fixed order and throws a NullPointerException with the resource name of the first id it
 * cannot find. Every field of a returned binding is therefore non-null and fixed for the life of
 * the object.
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

import com.calvobex.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingActivityBinding implements ViewBinding {
  /**
   * Not found by id but taken from bind's argument, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView settingAboutImg;

  @NonNull
  public final RelativeLayout settingAboutLayout;

  @NonNull
  public final AppCompatImageView settingAccountImg;

  @NonNull
  public final RelativeLayout settingAccountLayout;

  @NonNull
  public final AppCompatImageView settingClose;

  @NonNull
  public final AppCompatImageView settingCooperateImg;

  @NonNull
  public final RelativeLayout settingCooperateLayout;

  @NonNull
  public final TextView settingCustomerTxt;

  @NonNull
  public final AppCompatImageView settingFeedbackImg;

  @NonNull
  public final RelativeLayout settingFeedbackLayout;

  @NonNull
  public final TextView settingLogOut;

  @NonNull
  public final AppCompatImageView settingPrivacyImg;

  @NonNull
  public final RelativeLayout settingPrivacyLayout;

  @NonNull
  public final AppCompatImageView settingProtocolImg;

  @NonNull
  public final RelativeLayout settingProtocolLayout;

  @NonNull
  public final TextView settingUserCode;

  @NonNull
  public final LinearLayout settingUserCodeLayout;

  /**
   * Reachable only from bind, which passes views it has already found; the body just assigns them
   * in parameter order.
   */
  private SettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView settingAboutImg, @NonNull RelativeLayout settingAboutLayout,
      @NonNull AppCompatImageView settingAccountImg, @NonNull RelativeLayout settingAccountLayout,
      @NonNull AppCompatImageView settingClose, @NonNull AppCompatImageView settingCooperateImg,
      @NonNull RelativeLayout settingCooperateLayout, @NonNull TextView settingCustomerTxt,
      @NonNull AppCompatImageView settingFeedbackImg, @NonNull RelativeLayout settingFeedbackLayout,
      @NonNull TextView settingLogOut, @NonNull AppCompatImageView settingPrivacyImg,
      @NonNull RelativeLayout settingPrivacyLayout, @NonNull AppCompatImageView settingProtocolImg,
      @NonNull RelativeLayout settingProtocolLayout, @NonNull TextView settingUserCode,
      @NonNull LinearLayout settingUserCodeLayout) {
    this.rootView = rootView;
    this.settingAboutImg = settingAboutImg;
    this.settingAboutLayout = settingAboutLayout;
    this.settingAccountImg = settingAccountImg;
    this.settingAccountLayout = settingAccountLayout;
    this.settingClose = settingClose;
    this.settingCooperateImg = settingCooperateImg;
    this.settingCooperateLayout = settingCooperateLayout;
    this.settingCustomerTxt = settingCustomerTxt;
    this.settingFeedbackImg = settingFeedbackImg;
    this.settingFeedbackLayout = settingFeedbackLayout;
    this.settingLogOut = settingLogOut;
    this.settingPrivacyImg = settingPrivacyImg;
    this.settingPrivacyLayout = settingPrivacyLayout;
    this.settingProtocolImg = settingProtocolImg;
    this.settingProtocolLayout = settingProtocolLayout;
    this.settingUserCode = settingUserCode;
    this.settingUserCodeLayout = settingUserCodeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root bind was given, the same object each time.
    return rootView;
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The root comes back unattached and
    // without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused at inflation time. A given parent only shapes the root's layout
    // params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dakacam_activity_setting, parent, false);
    if (attachToParent) {
      // The parent is annotated nullable, but this branch needs it non-null; a null here throws a
      // NullPointerException.
      parent.addView(root);
    }
    // The lookups run after the root may already have been added to parent, so a missing view
    // throws with the root still attached.
    return bind(root);
  }

  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup breaks out with id still set to the value just tried, so the order of
    // checks decides which id is reported. Example: if settingClose and settingLogOut are both
    // missing, the fifth check breaks first and the message names setting_close.
    missingId: {
      id = R.id.setting_about_img;
      // findChildViewById looks only below the root, so the root itself never matches, even though
      // it is a LinearLayout like settingUserCodeLayout.
      AppCompatImageView settingAboutImg = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutImg == null) {
        break missingId;
      }

      id = R.id.setting_about_layout;
      RelativeLayout settingAboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutLayout == null) {
        break missingId;
      }

      id = R.id.setting_account_img;
      AppCompatImageView settingAccountImg = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountImg == null) {
        break missingId;
      }

      id = R.id.setting_account_layout;
      RelativeLayout settingAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountLayout == null) {
        break missingId;
      }

      id = R.id.setting_close;
      AppCompatImageView settingClose = ViewBindings.findChildViewById(rootView, id);
      if (settingClose == null) {
        break missingId;
      }

      id = R.id.setting_cooperate_img;
      AppCompatImageView settingCooperateImg = ViewBindings.findChildViewById(rootView, id);
      if (settingCooperateImg == null) {
        break missingId;
      }

      id = R.id.setting_cooperate_layout;
      RelativeLayout settingCooperateLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingCooperateLayout == null) {
        break missingId;
      }

      id = R.id.setting_customer_txt;
      TextView settingCustomerTxt = ViewBindings.findChildViewById(rootView, id);
      if (settingCustomerTxt == null) {
        break missingId;
      }

      id = R.id.setting_feedback_img;
      AppCompatImageView settingFeedbackImg = ViewBindings.findChildViewById(rootView, id);
      if (settingFeedbackImg == null) {
        break missingId;
      }

      id = R.id.setting_feedback_layout;
      RelativeLayout settingFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.setting_log_out;
      TextView settingLogOut = ViewBindings.findChildViewById(rootView, id);
      if (settingLogOut == null) {
        break missingId;
      }

      id = R.id.setting_privacy_img;
      AppCompatImageView settingPrivacyImg = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyImg == null) {
        break missingId;
      }

      id = R.id.setting_privacy_layout;
      RelativeLayout settingPrivacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyLayout == null) {
        break missingId;
      }

      id = R.id.setting_protocol_img;
      AppCompatImageView settingProtocolImg = ViewBindings.findChildViewById(rootView, id);
      if (settingProtocolImg == null) {
        break missingId;
      }

      id = R.id.setting_protocol_layout;
      RelativeLayout settingProtocolLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingProtocolLayout == null) {
        break missingId;
      }

      id = R.id.setting_user_code;
      TextView settingUserCode = ViewBindings.findChildViewById(rootView, id);
      if (settingUserCode == null) {
        break missingId;
      }

      id = R.id.setting_user_code_layout;
      LinearLayout settingUserCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingUserCodeLayout == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return a view. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new SettingActivityBinding((LinearLayout) rootView, settingAboutImg,
          settingAboutLayout, settingAccountImg, settingAccountLayout, settingClose,
          settingCooperateImg, settingCooperateLayout, settingCustomerTxt, settingFeedbackImg,
          settingFeedbackLayout, settingLogOut, settingPrivacyImg, settingPrivacyLayout,
          settingProtocolImg, settingProtocolLayout, settingUserCode, settingUserCodeLayout);
    }
    // Maps the id of the first missing view to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required id. Callers get no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
