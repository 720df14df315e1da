/*
 * Holds typed references to the views of the activity_level_list layout, so screen code reads
 * fields instead of looking up ids. inflate builds the view tree and passes it to bind, and bind
 * can also take a tree built elsewhere. bind resolves every required id below the root and wraps
 * the included empty layout in its own binding. Only then does it build the instance, whose
 * getRoot returns the top ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class ActivityLevelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Nested binding over the view found under empty_layout; the views inside that included layout
   * are reached through it, not through fields of this class.
   */
  @NonNull
  public final EmptyLayoutViewBinding includeBinding;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView rvLevelList;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTopArea;

  /**
   * Private, so instances come only from bind, after each looked-up view has been found non-null.
   */
  private ActivityLevelListBinding(@NonNull ConstraintLayout root,
      @NonNull EmptyLayoutViewBinding includeBinding, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView rvLevelList, @NonNull TextView tvConfirm,
      @NonNull TextView tvIntroduce, @NonNull TextView tvTitle, @NonNull View vTopArea) {
    this.root = root;
    this.includeBinding = includeBinding;
    this.ivClose = ivClose;
    this.rvLevelList = rvLevelList;
    this.tvConfirm = tvConfirm;
    this.tvIntroduce = tvIntroduce;
    this.tvTitle = tvTitle;
    this.vTopArea = vTopArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLevelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLevelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // parameters and attaching happens just below; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_level_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLevelListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Leaving this block without returning means id holds the first id, in the order below, whose
    // lookup gave null; the lookups after it never run.
    missingId: {
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyLayoutViewBinding includeBinding = EmptyLayoutViewBinding.bind(emptyLayout);

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_level_list;
      RecyclerView rvLevelList = ViewBindings.findChildViewById(rootView, id);
      if (rvLevelList == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      TextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_top_area;
      View vTopArea = ViewBindings.findChildViewById(rootView, id);
      if (vTopArea == null) {
        break missingId;
      }

      return new ActivityLevelListBinding((ConstraintLayout) rootView, includeBinding, ivClose,
          rvLevelList, tvConfirm, tvIntroduce, tvTitle, vTopArea);
    }
    // For example, if empty_layout, iv_close and rv_level_list are found but tv_confirm is not, id
    // is R.id.tv_confirm here, and getResourceName turns it into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
