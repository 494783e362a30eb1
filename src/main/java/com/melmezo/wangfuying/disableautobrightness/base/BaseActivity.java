/*
 * Base for activities that adds a saved theme, view binding through ButterKnife or data binding, a
 * reused toast, delayed and repeating tasks on the main thread, and a permission flow.
 * requestPermission asks only for what is missing, onRequestPermissionsResult checks the answer,
 * subclasses override onPermissionSuccess, and failure by default shows a dialog leading to app
 * settings. Every task posted through the shared main-thread handler is dropped in onDestroy.
 */
package com.melmezo.wangfuying.disableautobrightness.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melmezo.wangfuying.disableautobrightness.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseActivity extends AppCompatActivity {
    // Private preferences file holding the chosen theme under the key "style"; onCreate reads it
    // and setStyle writes it.
    private static final String STYLE_SP_NAME = "____style_____";
    private ViewDataBinding viewDataBinding;
    // Request code matched in onRequestPermissionsResult; results carrying any other code are
    // ignored here.
    private int REQUEST_CODE_PERMISSION = 1000;

    private Unbinder unbinder = null;
    private Toast mToast = null;
    //主线程中的Handler
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    //主线程中的Handler的线程实例
    private Thread mUiThread = mUIHandler.getLooper().getThread();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate, so it affects views a subclass inflates later
        // in its own onCreate; with nothing saved, AppTheme is used.
        SharedPreferences sp = getSharedPreferences(STYLE_SP_NAME, MODE_PRIVATE);
        int style = sp.getInt("style", R.style.AppTheme);
        getTheme().applyStyle(style, true);
    }

    // apply updates the in-memory preferences at once, so the recreated activity's onCreate
    // already reads the new style.
    public void setStyle(@StyleRes int style) {
        getSharedPreferences(STYLE_SP_NAME, MODE_PRIVATE).edit().putInt("style", style).apply();
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 使用ButterKnife Bind当前setContentView()的View， 只用于非DataBinding
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView so the views exist; the unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    // Keeps the binding so getViewDataBinding can return it later; ButterKnife is not bound on
    // this path.
    public <T extends ViewDataBinding> ViewDataBinding setContentViewWithDataBinding(final @LayoutRes int layoutResID) {
        viewDataBinding = DataBindingUtil.setContentView(this, layoutResID);
        return viewDataBinding;
    }

    // Returns null if setContentViewWithDataBinding was never called, and throws
    // ClassCastException if the stored binding is not of the given class.
    @SuppressWarnings("unchecked")
    public <T extends ViewDataBinding> T getViewDataBinding(Class<T> tClass) {
        return tClass.cast(viewDataBinding);
    }

    /**
     * 复用同一个Toast实例显示提示，新的提示会替换当前显示的文字
     */
    @SuppressLint("ShowToast")
    protected void showToast(int textResId) {
        // The toast is built once from the application context and afterwards only its text
        // changes, so quick repeated calls update one toast.
        if (mToast == null)
            mToast = Toast.makeText(getApplicationContext(), textResId, Toast.LENGTH_SHORT);
        else
            mToast.setText(textResId);
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback and message also stops loops from loopOnUiThread; after the
        // handler is set to null, getUIHandler returns null.
        mUIHandler.removeCallbacksAndMessages(null);
        mUIHandler = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;

    }

    /**
     * 在UI线程，延时执行任务
     */
    public void runOnUiThread(Runnable task, long delay) {
        if (task == null)
            return;
        // Dropping any pending copy first means passing the same task again reschedules it rather
        // than running it twice.
        mUIHandler.removeCallbacks(task);
        // Runs inline only with no delay on the main thread, and only this path catches
        // exceptions; anything else is posted, e.g. delay 0 from a worker thread is posted to run
        // at once.
        if (delay <= 0 && Thread.currentThread() == mUiThread) {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mUIHandler.postDelayed(task, delay);
        }
    }

    /**
     * 在UI线程，循环执行任务
     */
    public void loopOnUiThread(final Runnable task, long delay, final long period) {
        // Each run calls the single-argument Activity.runOnUiThread for the task, then posts
        // itself again after period ms, so the loop ends only when onDestroy clears the handler.
        // With a period of zero or less on the main thread the runnable calls itself inline, so
        // period must be positive.
        Runnable innerRunnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(task);
                runOnUiThread(this, period);
            }
        };
        runOnUiThread(innerRunnable, delay);
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    /**
     * 获取权限集中的所有权限是否都已授权
     */
    protected boolean checkPermissions(String[] permissions) {
        // Below Android 6.0 permissions are granted at install time, so all of them count as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 获取权限集中所有需授权的权限
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is requested again if it is not granted or if the system says a
            // rationale should be shown for it.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                deniedPermissions.add(permission);
        }
        return deniedPermissions;
    }

    /**
     * 请求权限
     */
    public void requestPermission(String[] permissions) {
        // A null array counts as success, and so does an empty one, since checkPermissions then
        // finds nothing missing.
        if (permissions == null || checkPermissions(permissions))
            onPermissionSuccess();
        else {
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this,
                    deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // verifyPermissions returns true for an empty results array, so a request interrupted
            // with no results is treated as success.
            if (verifyPermissions(grantResults)) {
                onPermissionSuccess();
            } else {
                onPermissionFailed();
            }
        }
    }

    // Hook for subclasses, called once every requested permission is granted; empty by default.
    protected void onPermissionSuccess() {
    }

    protected void onPermissionFailed() {
        showTipsDialog();
    }

    /**
     * 检查权限结果
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Cancel finishes the activity; confirm opens this app's details page in system settings.
    public void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。" + "如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).show();
    }

    /**
     * 启动应用设置页面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    protected void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    // Applies immersive sticky full-screen flags, and the listener applies the same flags again
    // whenever system UI visibility changes, so bars the user brings up are hidden again.
    protected void hideNavigator() {
        final View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int v) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );
            }
        });
    }

    public Context getContext(){
        return this;
    }
}
