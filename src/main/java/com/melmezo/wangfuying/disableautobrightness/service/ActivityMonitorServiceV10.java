/*
 * Watches foreground window changes and turns automatic brightness off while a game-mode package
 * is in front, then turns it back on when the user leaves for a package that is not in game mode.
 * onAccessibilityEvent passes each package name to configAutoBrightness. That method compares the
 * package with mLastPackage and classifies both through GameModeUtil, so it acts only on a change
 * between game mode and normal mode. On entering, it stores in mAutoBrightness whether automatic
 * brightness was on; on leaving, it restores it only if that flag is set. Each change also updates
 * a status notification, adds an entry to LogServiceIsNotAService and may show a toast.
 * onServiceConnected must run first, because it sets up prefs and the notification channel that
 * later calls rely on.
 */
package com.melmezo.wangfuying.disableautobrightness.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.melmezo.wangfuying.disableautobrightness.Config;
import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.annotation.Performance;
import com.melmezo.wangfuying.disableautobrightness.util.BrightnessUtil;
import com.melmezo.wangfuying.disableautobrightness.util.GameModeUtil;

import java.util.Locale;

public class ActivityMonitorServiceV10 extends AccessibilityService {
    private static final String TAG = "ActivityMonitorService";
    /**
     * Set only when entering game mode and read when leaving it. If automatic brightness was
     * already off on entry, this stays false and the exit branch changes nothing.
     */
    private boolean mAutoBrightness = false;
    private boolean isInGameMode = false;
    private CharSequence mWindowClassName;
    /**
     * Null until the first package is handled, and on that first event it is passed to
     * GameModeUtil.isGameMode as is.
     */
    private String mLastPackage;
    private SharedPreferences prefs;
    private boolean mReceiverRegistered = false;

    private static final String CHANNEL_ID = "status";
    private static final int NOTIFICATION_ID = 1000;
    /**
     * Registered in onServiceConnected for Config.BROADCAST_INTENT; it only logs a matching
     * action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Config.BROADCAST_INTENT.equals(intent.getAction())) {
                Log.d(TAG, "收到了更新请求！");
            }
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Config.BROADCAST_INTENT);
        registerReceiver(mBroadcastReceiver, filter);
        // Records the registration so onInterrupt unregisters at most once.
        mReceiverRegistered = true;
        createNotificationChannel();
        // configAutoBrightness and notification both read prefs without a null check, so this has
        // to be set before they run.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("test", true).apply();
        Toast.makeText(this, "辅助服务已开启", Toast.LENGTH_SHORT).show();

    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                mWindowClassName = event.getClassName();
                // A null package name becomes "" and is skipped, so configAutoBrightness never
                // sees null.
                String currentPackage = event.getPackageName() == null ? "" : event.getPackageName().toString();
                Log.d(TAG, currentPackage);
                if (!currentPackage.isEmpty()) {
                    configAutoBrightness(currentPackage);
                }
                break;
        }
    }

    @Performance
    private void configAutoBrightness(String currentPackage) {
        // Repeated events from the same package do nothing. System UI returns before mLastPackage
        // is updated, so going from game A to the notification shade and back to A causes no
        // transition.
        if (!currentPackage.equals(mLastPackage)) {
            if ("com.android.systemui".equals(currentPackage)) {
                return;
            }
            boolean isGameMode = GameModeUtil.isGameMode(this, currentPackage);
            boolean isGameModeLast = GameModeUtil.isGameMode(this, mLastPackage);
            mLastPackage = currentPackage;
            // A change from game to game, or from normal to normal, only updates mLastPackage.
            if (isGameMode && !isGameModeLast) {
                mAutoBrightness = BrightnessUtil.isAutoBrightness(this);
                if (mAutoBrightness) {
                    // 具有自动亮度的时候才可以设置
                    if (!BrightnessUtil.autoBrightness(this, false)) {
                        Toast.makeText(getBaseContext(), R.string.service_monitor_enter_game_mode_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        // -1 means no brightness level is stored for this package; any other value
                        // is saved before the notification is posted.
                        int brightness = GameModeUtil.getBrightnessLevel(this, currentPackage);
                        if (-1 != brightness) {
                            BrightnessUtil.saveBrightness(this, brightness);
                            Log.d(TAG, "saveBrightness: " + brightness);
                        }
                        notification(currentPackage, true);
                        // mLastPackage already equals currentPackage here, so the entry names the
                        // package being entered.
                        LogServiceIsNotAService.getInstance().add(mLastPackage, "切换到白名单App，进入游戏模式");
                        // A toast needs both the Config switch and the user preference to be on.
                        if (Config.showStateChangedToast && prefs.getBoolean("pref_setting_key_use_toast", false)) {
                            Toast.makeText(getBaseContext(), R.string.service_monitor_enter_game_mode_ok, Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG, "isAutoBrightness: " + BrightnessUtil.isAutoBrightness(this));
                    }
                } else {
                    Log.d(TAG, "当前用户已经关闭了自动亮度功能，并不需要重新设置了");
                }
            } else if (!isGameMode && isGameModeLast) {
                // Passing false always cancels the notification, whether or not restoring
                // brightness succeeds.
                notification(currentPackage, false);
                if (mAutoBrightness) {
                    // 具有自动亮度的时候才可以设置
                    if (!BrightnessUtil.autoBrightness(getBaseContext(), mAutoBrightness)) {
                        Toast.makeText(getBaseContext(), R.string.service_monitor_exit_game_mode_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        // 关闭游戏模式
                        LogServiceIsNotAService.getInstance().add(mLastPackage, "切换到非白名单App，退出游戏模式");
                        if (Config.showStateChangedToast && prefs.getBoolean("pref_setting_key_use_toast", false)) {
                            Toast.makeText(getBaseContext(), R.string.service_monitor_exit_game_mode_ok, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // The channel must exist before notification posts to CHANNEL_ID.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getText(R.string.service_monitor_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    private void notification(String packageName, boolean isInGameMode) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification is cancelled when leaving game mode or when the notification preference
        // is off, which defaults to false.
        if (!isInGameMode || !prefs.getBoolean("pref_setting_key_use_notification", false)) {
            // 退出游戏模式或未开启通知设置时，取消通知
            manager.cancel(NOTIFICATION_ID);
            return;
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getText(R.string.service_monitor_notification_channel_name))
                .setContentText(String.format(Locale.getDefault(), "%s %s工作模式", packageName, isInGameMode ? "进入" : "退出"))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
                .setAutoCancel(false)
                .build();
        // The fixed ID makes each post replace the previous one and lets the cancel above remove
        // it.
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onInterrupt() {
        // Also called from onDestroy, so the receiver registered in onServiceConnected is released
        // when the service stops; only once, as a second unregister throws.
        if (mReceiverRegistered) {
            unregisterReceiver(mBroadcastReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onInterrupt();
    }

}
