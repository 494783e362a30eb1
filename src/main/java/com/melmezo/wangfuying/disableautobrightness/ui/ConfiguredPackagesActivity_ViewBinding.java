/*
 * Binds the activity's recycler, floating button and swipe-refresh layout by id into its fields,
 * routes button clicks to addPackageItem, and undoes both in unbind; the one-argument constructor
 * looks the views up in the window's decor view.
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

public class ConfiguredPackagesActivity_ViewBinding implements Unbinder {
  private ConfiguredPackagesActivity target;

  private View fab;

  @UiThread
  public ConfiguredPackagesActivity_ViewBinding(ConfiguredPackagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfiguredPackagesActivity_ViewBinding(final ConfiguredPackagesActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_configured_packages_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The button view is looked up once, then cast into the field and kept in fab, so unbind can
    // detach its click listener later.
    view = Utils.findRequiredView(source, R.id.activity_configured_packages_fab, "field 'mFloatingActionButton' and method 'addPackageItem'");
    target.mFloatingActionButton = Utils.castView(view, R.id.activity_configured_packages_fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
    fab = view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself after the current
    // one, so rapid taps call addPackageItem once; the view is cast to FloatingActionButton for
    // the method's parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPackageItem(Utils.castParam(p0, "doClick", 0, "addPackageItem", 0, FloatingActionButton.class));
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_configured_packages_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfiguredPackagesActivity target = this.target;
    // Calling unbind a second time throws; after the first call the three fields are null and the
    // button no longer reacts to clicks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFloatingActionButton = null;
    target.mSwipeRefreshLayout = null;

    fab.setOnClickListener(null);
    fab = null;
  }
}
