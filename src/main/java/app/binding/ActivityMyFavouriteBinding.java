/*
 * Gives typed access to the views of the activity_my_favourite layout: a title view, a
 * RecyclerView, a SmartRefreshLayout and a BaseRefreshHeader. Both inflate overloads build the
 * tree and hand it to bind. bind finds the four required views below the root in a fixed order and
 * fails on the first absent one, before any instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.base.views.BaseRefreshHeader;
import com.calvobex.kyb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityMyFavouriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed only as View, so bind accepts any view class under layout_title.
   */
  @NonNull
  public final View layoutTitle;

  @NonNull
  public final RecyclerView rvFavouriteList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final BaseRefreshHeader smrHeader;

  private ActivityMyFavouriteBinding(@NonNull ConstraintLayout root, @NonNull View layoutTitle,
      @NonNull RecyclerView rvFavouriteList, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull BaseRefreshHeader smrHeader) {
    this.root = root;
    this.layoutTitle = layoutTitle;
    this.rvFavouriteList = rvFavouriteList;
    this.smartRefreshLayout = smartRefreshLayout;
    this.smrHeader = smrHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMyFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, is used only to derive layout parameters because attachToRoot is false;
   * the view is added to it only when attachToParent is true, which then needs parent to be
   * non-null.
   */
  @NonNull
  public static ActivityMyFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFavouriteBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // If smr_header is missing while the three earlier ids are found, id is R.id.smr_header when
    // the block is left, and the exception message names it.
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.rv_favourite_list;
      RecyclerView rvFavouriteList = ViewBindings.findChildViewById(rootView, id);
      if (rvFavouriteList == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.smr_header;
      BaseRefreshHeader smrHeader = ViewBindings.findChildViewById(rootView, id);
      if (smrHeader == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // lookups have passed.
      return new ActivityMyFavouriteBinding((ConstraintLayout) rootView, layoutTitle,
          rvFavouriteList, smartRefreshLayout, smrHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
