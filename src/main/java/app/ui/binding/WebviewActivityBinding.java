/*
 * Binds the layout R.layout.dakacam_activity_webview: a LinearLayout root holding a WebView, an
 * AppCompatImageView and a TextView. The inflate overloads inflate the layout and pass the root to
 * bind, which callers may also use with a root inflated elsewhere. bind looks up the three ids in
 * order. It throws a NullPointerException naming the first one missing, so a returned binding has
 * every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.calvobex.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebviewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final AppCompatImageView webviewBack;

  @NonNull
  public final TextView webviewTitle;

  private WebviewActivityBinding(@NonNull LinearLayout rootView, @NonNull WebView webView,
      @NonNull AppCompatImageView webviewBack, @NonNull TextView webviewTitle) {
    this.rootView = rootView;
    this.webView = webView;
    this.webviewBack = webviewBack;
    this.webviewTitle = webviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a given parent only sets layout params, and attaching happens
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dakacam_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.webView;
      // The WebView is looked up first, so if it and the title are both absent the exception names
      // the WebView id.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_back;
      AppCompatImageView webviewBack = ViewBindings.findChildViewById(rootView, id);
      if (webviewBack == null) {
        break missingId;
      }

      id = R.id.webview_title;
      TextView webviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (webviewTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found. It throws ClassCastException if the root is
      // not a LinearLayout.
      return new WebviewActivityBinding((LinearLayout) rootView, webView, webviewBack,
          webviewTitle);
    }
    // Gives the exception the resource name of the id that failed instead of its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
