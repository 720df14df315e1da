/*
 * Holds the root of the inflated fragment_ai_tool layout, a CoordinatorLayout with no bound
 * children. Both inflate overloads end in bind, which only null-checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;

import com.calvobex.kyb.R;

public final class AiToolFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private AiToolFragmentBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiToolFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiToolFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater derive layout params from it,
    // while the unattached root is still what comes back.
    View root = inflater.inflate(R.layout.fragment_ai_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiToolFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout fails here with ClassCastException.
    return new AiToolFragmentBinding((CoordinatorLayout) rootView);
  }
}
