/*
 * Wires a package-list row's name TextView into its ViewHolder and clears it again: the
 * constructor looks the view up in the inflated row and stores it in mTextName, and unbind nulls
 * it once.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmezo.wangfuying.disableautobrightness.R;

public class ConfiguredPackagesActivity$ConfiguredPackagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfiguredPackagesActivity.ConfiguredPackagesAdapter.ViewHolder target;

  @UiThread
  public ConfiguredPackagesActivity$ConfiguredPackagesAdapter$ViewHolder_ViewBinding(
      ConfiguredPackagesActivity.ConfiguredPackagesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id, or if that view is not a TextView.
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.activity_configured_packages_recycler_item_txt_name, "field 'mTextName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfiguredPackagesActivity.ConfiguredPackagesAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
  }
}
