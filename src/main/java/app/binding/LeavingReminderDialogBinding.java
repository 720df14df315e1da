/*
 * Binds the dialog_leaving_reminder layout, a RelativeLayout root with a close ImageView and three
 * TextViews. inflate builds the tree unattached, optionally adds it to a parent, and calls bind,
 * which requires every child to be present and throws with the first missing id otherwise. The
 * root is exposed twice, through getRoot and the rootLayout field.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class LeavingReminderDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvFinishLearn;

  @NonNull
  public final TextView tvLearnLater;

  @NonNull
  public final TextView tvTitle;

  private LeavingReminderDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull RelativeLayout rootLayout,
      @NonNull TextView tvFinishLearn, @NonNull TextView tvLearnLater, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rootLayout = rootLayout;
    this.tvFinishLearn = tvFinishLearn;
    this.tvLearnLater = tvLearnLater;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeavingReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeavingReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_leaving_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeavingReminderDialogBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Taken from the root by cast, not looked up, because findChildViewById searches only below
      // the root; this field therefore can never cause the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_finish_learn;
      TextView tvFinishLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishLearn == null) {
        break missingId;
      }

      id = R.id.tv_learn_later;
      TextView tvLearnLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnLater == null) {
        break missingId;
      }

      // After a break, id still holds the value set just before the failed lookup, e.g.
      // R.id.tv_title when only the title is missing.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LeavingReminderDialogBinding((RelativeLayout) rootView, ivClose, rootLayout,
          tvFinishLearn, tvLearnLater, tvTitle);
    }
    // Converts that id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
