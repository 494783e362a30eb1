/*
 * Binds GuideActivity's four view fields and two click handlers by view id, and undoes that on
 * unbind. Binding must run after the layout is set, because findRequiredView searches the given
 * root and fails when an id is missing; unbind may run only once.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmezo.wangfuying.disableautobrightness.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    private View buttonAccessibility;

    private View buttonWriteSetting;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        // The window's decor view is the search root, so every view in the activity's content is
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears only in the error raised when the id is absent; the same
        // view is then cast to Button and kept for unbind.
        view = Utils.findRequiredView(source, R.id.activity_guide_btn_accessibility_service_status, "field 'mButtonAccessibility' and method 'gotoSettingForOpeningAccessibilityService'");
        target.mButtonAccessibility = Utils.castView(view, R.id.activity_guide_btn_accessibility_service_status, "field 'mButtonAccessibility'", Button.class);
        buttonAccessibility = view;
        // The debouncing listener forwards to the activity, and castParam casts the clicked view
        // to Button for the handler's parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoSettingForOpeningAccessibilityService(Utils.<Button>castParam(p0, "doClick", 0, "gotoSettingForOpeningAccessibilityService", 0, Button.class));
            }
        });
        target.mContainerAccessibility = Utils.findRequiredView(source, R.id.activity_guide_accessibility_service_status_container, "field 'mContainerAccessibility'");
        view = Utils.findRequiredView(source, R.id.activity_guide_btn_write_setting_permission_status, "field 'mButtonWriteSetting' and method 'gotoWriteSettingPermissionGrantUI'");
        target.mButtonWriteSetting = Utils.castView(view, R.id.activity_guide_btn_write_setting_permission_status, "field 'mButtonWriteSetting'", Button.class);
        buttonWriteSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoWriteSettingPermissionGrantUI();
            }
        });
        target.mContainerWriteSetting = Utils.findRequiredView(source, R.id.activity_guide_write_setting_permission_status_container, "field 'mContainerWriteSetting'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonAccessibility = null;
        target.mContainerAccessibility = null;
        target.mButtonWriteSetting = null;
        target.mContainerWriteSetting = null;

        // Removing the listeners drops the views' references to the activity after unbind.
        buttonAccessibility.setOnClickListener(null);
        buttonAccessibility = null;
        buttonWriteSetting.setOnClickListener(null);
        buttonWriteSetting = null;
    }
}
