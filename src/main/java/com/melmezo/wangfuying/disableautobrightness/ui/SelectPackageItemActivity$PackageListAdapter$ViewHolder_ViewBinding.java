/*
 * Fills the three view fields of a package-list row holder from its item view, failing when an id
 * is missing or the view has another type, and clears them on unbind. SelectPackageItemActivity's
 * ViewHolder reaches this class through ButterKnife.bind in its constructor, once per inflated
 * row.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmezo.wangfuying.disableautobrightness.R;

public class SelectPackageItemActivity$PackageListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectPackageItemActivity.PackageListAdapter.ViewHolder target;

    @UiThread
    public SelectPackageItemActivity$PackageListAdapter$ViewHolder_ViewBinding(SelectPackageItemActivity.PackageListAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.mTextName = Utils.findRequiredViewAsType(source, R.id.activity_select_package_item_txt_package_name, "field 'mTextName'", TextView.class);
        target.mTextSize = Utils.findRequiredViewAsType(source, R.id.activity_select_package_item_txt_package_size, "field 'mTextSize'", TextView.class);
        target.mCheckedSelected = Utils.findRequiredViewAsType(source, R.id.activity_select_package_item_checkbox_selected, "field 'mCheckedSelected'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPackageItemActivity.PackageListAdapter.ViewHolder target = this.target;
        // target was set to null by the first unbind, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextName = null;
        target.mTextSize = null;
        target.mCheckedSelected = null;
    }
}
