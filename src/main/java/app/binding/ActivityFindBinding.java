/*
 * Gives typed access to eight views of the activity_find layout, whose root is a RelativeLayout.
 * The inflate methods create the tree and hand its root to bind, and bind can also be called on an
 * existing tree. bind resolves each id in a fixed order. It either returns an instance with every
 * field set or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityFindBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as RelativeLayout to match the cast bind applies to the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backFind;

  @NonNull
  public final Button buttonSearch;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView historyDelete;

  @NonNull
  public final RecyclerView historyList;

  /**
   * Typed as the SmartRefreshLayout library's class, so the view with this id must be an instance
   * of it or bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final SmartRefreshLayout historySmartRefreshLayout;

  /**
   * A RelativeLayout found below the root by the search_layout id. It is a child view, not the
   * root that rootView holds.
   */
  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final RecyclerView searchRecycler;

  private ActivityFindBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backFind,
      @NonNull Button buttonSearch, @NonNull EditText editTextSearch,
      @NonNull ImageView historyDelete, @NonNull RecyclerView historyList,
      @NonNull SmartRefreshLayout historySmartRefreshLayout,
      @NonNull RelativeLayout searchLayout, @NonNull RecyclerView searchRecycler) {
    this.rootView = rootView;
    this.backFind = backFind;
    this.buttonSearch = buttonSearch;
    this.editTextSearch = editTextSearch;
    this.historyDelete = historyDelete;
    this.historyList = historyList;
    this.historySmartRefreshLayout = historySmartRefreshLayout;
    this.searchLayout = searchLayout;
    this.searchRecycler = searchRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout attributes are not turned into
    // parameters for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root, which is what bind
    // expects. The parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_find, parent, false);
    // parent must be non-null when this flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before every lookup, so a break leaves the failing id in it. With several views
    // missing, the one earliest in this sequence is reported.
    missingId: {
      id = R.id.back_find;
      ImageView backFind = ViewBindings.findChildViewById(rootView, id);
      if (backFind == null) {
        break missingId;
      }

      id = R.id.button_search;
      Button buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.editText_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.history_delete;
      ImageView historyDelete = ViewBindings.findChildViewById(rootView, id);
      if (historyDelete == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.historySmartRefreshLayout;
      // The lookup result is cast to SmartRefreshLayout on assignment. A view of another class
      // with this id therefore throws ClassCastException rather than returning null.
      SmartRefreshLayout historySmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (historySmartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.search_layout;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_recycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityFindBinding((RelativeLayout) rootView, backFind, buttonSearch,
          editTextSearch, historyDelete, historyList, historySmartRefreshLayout, searchLayout,
          searchRecycler);
    }
    // Converts the failing id into its package:type/entry name, for example one ending in
    // id/search_recycler, so the thrown message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
