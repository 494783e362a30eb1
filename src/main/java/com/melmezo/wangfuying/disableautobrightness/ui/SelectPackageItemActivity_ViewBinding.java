/*
 * Connects SelectPackageItemActivity to its layout by looking up the recycler view and the
 * swipe-refresh layout and storing them in the activity's fields. It also sends taps on the
 * floating button to the activity's commit method. unbind clears these fields and removes the
 * click listener, so the activity stops holding views once its screen is torn down.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmezo.wangfuying.disableautobrightness.R;

public class SelectPackageItemActivity_ViewBinding implements Unbinder {
  private SelectPackageItemActivity target;

  private View fab;

  @UiThread
  public SelectPackageItemActivity_ViewBinding(SelectPackageItemActivity target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPackageItemActivity_ViewBinding(final SelectPackageItemActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_select_package_item_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_select_package_item_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The view is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.activity_select_package_item_fab, "method 'commit'");
    fab = view;
    // The debouncing listener ignores repeated taps that arrive before the first click has been
    // handled. The tapped view is passed to commit as a FloatingActionButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit(Utils.castParam(p0, "doClick", 0, "commit", 0, FloatingActionButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPackageItemActivity target = this.target;
    // A second call to unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    fab.setOnClickListener(null);
    fab = null;
  }
}
