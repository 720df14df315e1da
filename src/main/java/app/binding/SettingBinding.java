/*
 * Binds the activity_setting layout under a RelativeLayout root: a log-off icon and its
 * RelativeLayout, a title view, a logout text and a privacy-agreement text. inflate builds the
 * tree and bind finds all five children in a fixed order before the private constructor stores
 * them. Any absent child makes bind throw with that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvobex.kyb.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logOff;

  /**
   * Typed as View, so whatever class layout_title has in the XML, only View methods are reachable
   * without a cast.
   */
  @NonNull
  public final View titleLayout;

  @NonNull
  public final RelativeLayout logOffLayout;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView privacyAgreement;

  private SettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logOff,
      @NonNull View titleLayout, @NonNull RelativeLayout logOffLayout, @NonNull TextView logout,
      @NonNull TextView privacyAgreement) {
    this.rootView = rootView;
    this.logOff = logOff;
    this.titleLayout = titleLayout;
    this.logOffLayout = logOffLayout;
    this.logout = logout;
    this.privacyAgreement = privacyAgreement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller must place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView below does, and requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups go iv_log_off, layout_title, rl_log_off, tv_logout, tv_privacy_agreement. For
    // example, if rl_log_off is missing, the break leaves id on it, and the two text views are
    // never searched.
    missingId: {
      id = R.id.iv_log_off;
      ImageView logOff = ViewBindings.findChildViewById(rootView, id);
      if (logOff == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rl_log_off;
      RelativeLayout logOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (logOffLayout == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      TextView privacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreement == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only when every child was found.
      return new SettingBinding((RelativeLayout) rootView, logOff, titleLayout, logOffLayout,
          logout, privacyAgreement);
    }
    // getResourceName gives the package:type/name of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
