/*
 * Guides the user through two requirements: the app's accessibility service must be enabled and,
 * on Android 6.0 and above, the app must hold permission to write system settings. A settings
 * fragment is hosted below these. Each onResume re-checks both, recolours the two status buttons,
 * and once both hold forwards to ConfiguredPackagesActivity and finishes, unless the launching
 * intent carries a "standby" extra. Tapping a status button opens the matching system settings
 * screen, and the new state is picked up only by the next onResume. The nested SettingFragment
 * applies theme changes to the host activity and switches automatic page tracing of StatService on
 * or off.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.base.BaseActivity;
import com.melmezo.wangfuying.disableautobrightness.service.ActivityMonitorServiceV10;

public class GuideActivity extends BaseActivity {
    private static final String TAG = "GuideActivity";

    @BindView(R.id.activity_guide_btn_accessibility_service_status)
    Button mButtonAccessibility;
    @BindView(R.id.activity_guide_accessibility_service_status_container)
    View mContainerAccessibility;
    @BindView(R.id.activity_guide_btn_write_setting_permission_status)
    Button mButtonWriteSetting;
    @BindView(R.id.activity_guide_write_setting_permission_status_container)
    View mContainerWriteSetting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Hands the two storage permissions to the base class's requestPermission on every
        // creation, before the settings fragment is attached.
        requestPermission(REQUIRED_PERMISSIONS);
        // replace, not add, so only one SettingFragment sits in the container, even when the
        // activity is recreated and the fragment manager has restored an earlier one.
        getFragmentManager().beginTransaction()
                .replace(R.id.activity_guide_setting_container, new SettingFragment())
                .commit();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The non-short-circuit & runs both checks every time, so both buttons get their text and
        // colour refreshed even when the first check fails; with && the write-settings button
        // would stay stale.
        if (checkAccessibility() & checkWriteSettingPermission()) {
            // guide setting is done
            if (!getIntent().hasExtra("standby") &&
                    isAccessibilityEnabled(getContext(), ActivityMonitorServiceV10.class)) {
                startActivity(new Intent(getContext(), ConfiguredPackagesActivity.class));
                finish();
            }
        }

    }

    /**
     * Below Android 6.0 there is no runtime write-settings grant, so the else branch reports it
     * enabled and returns true; from 6.0 on, Settings.System.canWrite decides, and the button text
     * and colour are updated either way.
     */
    private boolean checkWriteSettingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(GuideActivity.this)) {
            mButtonWriteSetting.setText(R.string.activity_guide_write_setting_permission_disabled);
            mButtonWriteSetting.setBackgroundColor(getResources().getColor(R.color.colorDisabled));
            return false;
        } else {
            mButtonWriteSetting.setText(R.string.activity_guide_write_setting_permission_enabled);
            mButtonWriteSetting.setBackgroundColor(getResources().getColor(R.color.colorEnabled));
            return true;
        }
    }

    /**
     * @return Return {@code true} if the accessibility service "{@code ActivityMonitorServiceV10}" is enabled,
     * {@code false} otherwise.
     */
    private boolean checkAccessibility() {
        // Besides returning the state, both branches set the button's text and colour, so callers
        // get the UI refresh as a side effect.
        if (isAccessibilityEnabled(getContext(), ActivityMonitorServiceV10.class)) {
            mButtonAccessibility.setText(R.string.activity_guide_accessibility_enabled);
            mButtonAccessibility.setBackgroundColor(getResources().getColor(R.color.colorEnabled));
            return true;
        } else {
            mButtonAccessibility.setText(R.string.activity_guide_accessibility_disabled);
            mButtonAccessibility.setBackgroundColor(getResources().getColor(R.color.colorDisabled));
            return false;
        }
    }

    /**
     * The user must switch the service on by hand in the system accessibility list; the toast
     * shows the hint over that screen.
     */
    @OnClick(R.id.activity_guide_btn_accessibility_service_status)
    void gotoSettingForOpeningAccessibilityService(Button buttonView) {
        gotoAccessibilitySetting();
        Toast.makeText(getContext(), R.string.activity_guide_toast_opening_accessibility_service_tooltip,
                Toast.LENGTH_SHORT).show();
    }


    /**
     * The package: URI opens the write-settings page for this app only; the result for request
     * code 1 is not examined, since onResume reads the new state.
     */
    @OnClick(R.id.activity_guide_btn_write_setting_permission_status)
    @RequiresApi(api = Build.VERSION_CODES.M)
    void gotoWriteSettingPermissionGrantUI() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1);
    }


    // Various request code
    private static final int RQ_CODE_START_SETTING = 0;

    /**
     * Passed to requestPermission in every onCreate.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void gotoAccessibilitySetting() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.putExtra("action", "action_start_accessibility_setting");
        startActivityForResult(intent, RQ_CODE_START_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Loads pref_settings and reacts to two of its keys; both listeners return true, so the new
     * value is always stored, even when the theme is unsupported or applying it throws.
     */
    public static class SettingFragment extends PreferenceFragment {

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_settings);

            // 应用主题选择
            // Set up a listener whenever a key changes
            findPreference("pref_setting_key_theme").setOnPreferenceChangeListener((preference, newValue) -> {
                // Any exception, such as a ClassCastException from a host that is not a
                // BaseActivity or a NullPointerException when getActivity() is null, is printed
                // and swallowed.
                try {
                    if ("default".equals(newValue)) {  //默认主题
                        ((BaseActivity) getActivity()).setStyle(R.style.AppTheme_Default);
                    } else if ("blue".equals(newValue)) {  //蓝色主题
                        ((BaseActivity) getActivity()).setStyle(R.style.AppTheme_Blue);
                    } else {
                        Log.d(TAG, "不支持的主题色！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });

            // 启用/禁用移动统计
            findPreference("pref_setting_key_disable_mtj").setOnPreferenceChangeListener((preference, newValue) -> {
                // The stored value is a boolean whose true means statistics are disabled; the cast
                // throws if the value is not a Boolean.
                setupStatService((boolean) newValue);
                return true;
            });
        }


        /**
         * disable=true calls the three-argument autoTrace with both flags false; otherwise the
         * one-argument overload turns automatic page tracing back on, both with the application
         * context.
         */
        private void setupStatService(boolean disable) {
            if (disable) {
                StatService.autoTrace(getActivity().getApplicationContext(), false, false);  // 禁用页面自动追踪
                Log.d(TAG, "已禁用移动统计");
            } else {
                StatService.autoTrace(getActivity().getApplicationContext());  // 启用页面自动追踪
                Log.d(TAG, "已启用移动统计");
            }
        }

    }


    /**
     * @param context 上下文
     * @param accessibilityService AccessibilityService的子类，<p>比如 {@code com.melmezo.wangfuying.disableautobrightness.service.ActivityMonitorServiceV16}
     * @return 如果已经授予辅助功能权限，则返回true; 反则false
     */
    private static boolean isAccessibilityEnabled(Context context, Class<? extends AccessibilityService> accessibilityService) {
        // Starting at 0 makes a missing ACCESSIBILITY_ENABLED setting (SettingNotFoundException)
        // end in false.
        int accessibilityEnabled = 0;
        // The entry looks like "<package>/<canonical class name>", e.g.
        // "com.melmezo.wangfuying.disableautobrightness/com.melmezo.wangfuying.disableautobrightness.service.ActivityMonitorServiceV10".
        final String service = context.getPackageName() + "/" + accessibilityService.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        // The enabled-services list is consulted only when accessibility is globally on, that is,
        // the setting equals 1.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // The setting is colon-separated: "x/y.A:pkg/pkg.B" splits into "x/y.A" and
                // "pkg/pkg.B", and each piece is compared, ignoring case, with the built entry; a
                // null setting falls through to false.
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String enabledService = mStringColonSplitter.next();

                    if (enabledService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
