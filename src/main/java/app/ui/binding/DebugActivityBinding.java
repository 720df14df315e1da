/*
 * Holds typed references to the views of the layout R.layout.dakacam_activity_debug, so callers
 * can reach them without their own lookups. Both inflate overloads inflate the layout and pass the
 * root to bind, and bind is also the entry point for a root that was inflated elsewhere. bind
 * resolves seventeen child ids in a fixed order and throws a NullPointerException naming the first
 * id it cannot find. A binding therefore exists only when every final field points at a view, and
 * each field is set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.calvobex.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DebugActivityBinding implements ViewBinding {
  /**
   * The layout's top view is not looked up by id: it is the view passed to bind, cast to
   * NestedScrollView there, and getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CheckBox allowScreenshot;

  @NonNull
  public final TextView buildText;

  @NonNull
  public final TextView channelText;

  @NonNull
  public final AppCompatImageView debugBackBtn;

  @NonNull
  public final RadioButton fps30;

  @NonNull
  public final RadioButton fps60;

  @NonNull
  public final LinearLayout fpsDebug;

  @NonNull
  public final LinearLayout jietuLayout;

  @NonNull
  public final LinearLayout languageSwitch;

  @NonNull
  public final TextView md5Text;

  @NonNull
  public final LinearLayout oaidLayout;

  @NonNull
  public final TextView oaidText;

  @NonNull
  public final TextView tvFirstTime;

  @NonNull
  public final TextView userState;

  @NonNull
  public final LinearLayout userStateLayout;

  @NonNull
  public final TextView versionCodeText;

  @NonNull
  public final TextView versionNameText;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup; the
   * constructor just stores each argument.
   */
  private DebugActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox allowScreenshot, @NonNull TextView buildText,
      @NonNull TextView channelText, @NonNull AppCompatImageView debugBackBtn,
      @NonNull RadioButton fps30, @NonNull RadioButton fps60, @NonNull LinearLayout fpsDebug,
      @NonNull LinearLayout jietuLayout, @NonNull LinearLayout languageSwitch,
      @NonNull TextView md5Text, @NonNull LinearLayout oaidLayout, @NonNull TextView oaidText,
      @NonNull TextView tvFirstTime, @NonNull TextView userState,
      @NonNull LinearLayout userStateLayout, @NonNull TextView versionCodeText,
      @NonNull TextView versionNameText) {
    this.rootView = rootView;
    this.allowScreenshot = allowScreenshot;
    this.buildText = buildText;
    this.channelText = channelText;
    this.debugBackBtn = debugBackBtn;
    this.fps30 = fps30;
    this.fps60 = fps60;
    this.fpsDebug = fpsDebug;
    this.jietuLayout = jietuLayout;
    this.languageSwitch = languageSwitch;
    this.md5Text = md5Text;
    this.oaidLayout = oaidLayout;
    this.oaidText = oaidText;
    this.tvFirstTime = tvFirstTime;
    this.userState = userState;
    this.userStateLayout = userStateLayout;
    this.versionCodeText = versionCodeText;
    this.versionNameText = versionNameText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same view that bind received, on every call.
    return rootView;
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is detached and the caller must add
    // it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies the layout
    // params for the inflated root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dakacam_activity_debug, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null despite its annotation, or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown while
    // the root may already be a child of parent.
    return bind(root);
  }

  @NonNull
  public static DebugActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if both buildText and md5Text are absent, the break happens while id still holds
    // R.id.buildText, because buildText is checked second. md5Text is never looked up, and the
    // message names only buildText.
    missingId: {
      id = R.id.allowScreenshot;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // descendant has the id.
      CheckBox allowScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (allowScreenshot == null) {
        break missingId;
      }

      id = R.id.buildText;
      TextView buildText = ViewBindings.findChildViewById(rootView, id);
      if (buildText == null) {
        break missingId;
      }

      id = R.id.channelText;
      TextView channelText = ViewBindings.findChildViewById(rootView, id);
      if (channelText == null) {
        break missingId;
      }

      id = R.id.debug_back_btn;
      AppCompatImageView debugBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugBackBtn == null) {
        break missingId;
      }

      id = R.id.fps_30;
      RadioButton fps30 = ViewBindings.findChildViewById(rootView, id);
      if (fps30 == null) {
        break missingId;
      }

      id = R.id.fps_60;
      RadioButton fps60 = ViewBindings.findChildViewById(rootView, id);
      if (fps60 == null) {
        break missingId;
      }

      id = R.id.fps_debug;
      LinearLayout fpsDebug = ViewBindings.findChildViewById(rootView, id);
      if (fpsDebug == null) {
        break missingId;
      }

      id = R.id.jietu_layout;
      LinearLayout jietuLayout = ViewBindings.findChildViewById(rootView, id);
      if (jietuLayout == null) {
        break missingId;
      }

      id = R.id.language_switch;
      LinearLayout languageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitch == null) {
        break missingId;
      }

      id = R.id.md5Text;
      TextView md5Text = ViewBindings.findChildViewById(rootView, id);
      if (md5Text == null) {
        break missingId;
      }

      id = R.id.oaid_layout;
      LinearLayout oaidLayout = ViewBindings.findChildViewById(rootView, id);
      if (oaidLayout == null) {
        break missingId;
      }

      id = R.id.oaidText;
      TextView oaidText = ViewBindings.findChildViewById(rootView, id);
      if (oaidText == null) {
        break missingId;
      }

      id = R.id.tv_first_time;
      TextView tvFirstTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstTime == null) {
        break missingId;
      }

      id = R.id.user_state;
      TextView userState = ViewBindings.findChildViewById(rootView, id);
      if (userState == null) {
        break missingId;
      }

      id = R.id.user_state_layout;
      LinearLayout userStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (userStateLayout == null) {
        break missingId;
      }

      id = R.id.versionCodeText;
      TextView versionCodeText = ViewBindings.findChildViewById(rootView, id);
      if (versionCodeText == null) {
        break missingId;
      }

      id = R.id.versionNameText;
      TextView versionNameText = ViewBindings.findChildViewById(rootView, id);
      if (versionNameText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast throws ClassCastException if the
      // root passed in is not a NestedScrollView.
      return new DebugActivityBinding((NestedScrollView) rootView, allowScreenshot, buildText,
          channelText, debugBackBtn, fps30, fps60, fpsDebug, jietuLayout, languageSwitch, md5Text,
          oaidLayout, oaidText, tvFirstTime, userState, userStateLayout, versionCodeText,
          versionNameText);
    }
    // Turns the int id into its full resource name, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
