/*
 * Shows the apps that have game mode configured and lets the user change them. A background task
 * rebuilds the list from per-package folders in external storage and hands it to the RecyclerView
 * adapter. Swiping a row disables game mode with an undo snackbar, and tapping a row opens a
 * dialog that sets a fixed brightness or follows the system. The button opens a picker, and the
 * list refreshes when it returns. A menu entry downloads a default package list, configures each
 * entry, then refreshes and sends Config.BROADCAST_INTENT. The adapter's packages list is the
 * shared state: the task replaces it, while swipe and undo edit it in place.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melmezo.wangfuying.disableautobrightness.Config;
import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.base.BaseActivity;
import com.melmezo.wangfuying.disableautobrightness.bean.remote.Package;
import com.melmezo.wangfuying.disableautobrightness.repositary.ApiService;
import com.melmezo.wangfuying.disableautobrightness.util.GameModeUtil;
import com.melmezo.wangfuying.disableautobrightness.util.PackageUtil;
import com.melmezo.wangfuying.disableautobrightness.util.StorageUtil;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.CharsetUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConfiguredPackagesActivity extends BaseActivity {

    @BindView(R.id.activity_configured_packages_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_configured_packages_fab)
    FloatingActionButton mFloatingActionButton;//选择应用项
    @BindView(R.id.activity_configured_packages_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onCreate; the swipe callback and the refresh task both read and change its
     * packages list, so it must exist before either runs.
     */
    ConfiguredPackagesAdapter adapter;
    /**
     * Swipe-only helper: rows can be dismissed left or right but never dragged, since the drag
     * flags are 0 and onMove refuses every move.
     */
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
            new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    // The position is read once so the same index drives both the list removal and
                    // notifyItemRemoved; game mode is turned off right away, not when the snackbar
                    // closes.
                    int position = viewHolder.getAdapterPosition();
                    Package pac = adapter.packages.remove(position);
                    GameModeUtil.disableGameMode(getContext(), pac.getPackageName());
                    adapter.notifyItemRemoved(position);
                    Snackbar.make(mFloatingActionButton, R.string.activity_configured_package_delete_package_ok, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.activity_configured_package_snack_undo, (view) -> {
                                if (GameModeUtil.enableGameMode(getContext(), pac.getPackageName())) {
                                    adapter.packages.add(pac);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getContext(), R.string.activity_configured_package_cannot_resume, Toast.LENGTH_SHORT).show();
                                }
                            }).show();
                    //自定义回退功能，不使用系统
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configured_packages);
        // The @BindView fields are used straight after setContentView, so the views must be bound
        // by then; the adapter is attached before the first refresh because the task fills that
        // same adapter.
        adapter = new ConfiguredPackagesAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Pull-to-refresh and the initial load go through the same task, which switches the
        // spinner on and off itself.
        mSwipeRefreshLayout.setOnRefreshListener(this::updatePackageList);
        updatePackageList();//刷新应用列表
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.activity_configured_packages_fab)
    //跳转选择应用项
    void addPackageItem(FloatingActionButton fab) {
        startActivityForResult(new Intent(getContext(), SelectPackageItemActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 marks the picker started by addPackageItem; the list reloads on that code
        // whatever the result code, so a cancelled pick also reloads.
        if (requestCode == 0) {
            updatePackageList();//回调刷新应用列表
        }
    }

    /**
     * Each call starts a fresh task that replaces the adapter's list when it finishes.
     */
    final void updatePackageList() {
        //启动异步任务更新应用列表
        new GatherConfiguredPackagesTask(getContext(), adapter, mSwipeRefreshLayout).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_configured_packages, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.activity_configured_packages_menu_get_default_package_list:
                getDefaultPackageList();
                break;
            case R.id.activity_configured_packages_menu_setting:
                Intent intent = new Intent(getContext(), GuideActivity.class);
                intent.putExtra("standby", true);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void getDefaultPackageList() {
        // The client has no converter, so the call yields the raw ResponseBody, which onResponse
        // reads itself as UTF-8 text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.URL_BASE)
                .build();
        ApiService request = retrofit.create(ApiService.class);
        request.getDefaultPackageList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A response with no body, such as a non-2xx reply, fails as an unreachable server does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                String jsonString = IoUtil.read(response.body().byteStream(), CharsetUtil.CHARSET_UTF_8);
                try {
                    parsePackageList(jsonString);
                } catch (JsonParseException | IllegalStateException e) {
                    // A body that is no JSON array of packages, such as an error page, fails too.
                    onFailure(call, e);
                }
                // Reached on every response with a body, parsed or not; the list is reloaded from
                // storage and Config.BROADCAST_INTENT announces the change.
                updatePackageList();
                sendBroadcast(new Intent(Config.BROADCAST_INTENT));
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // onFailure is also called straight from onResponse, so the toast goes through
                // runOnUiThread to be shown on the UI thread either way.
                runOnUiThread(() -> Toast.makeText(getContext(), R.string.activity_configured_packages_toast_get_default_package_list_failed, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * The JSON is parsed before the permission check, so a malformed body throws to the caller
     * even without permissions; with permissions missing, nothing is configured and the tips
     * dialog is shown instead.
     */
    final void parsePackageList(String jsonString) {
        Gson gson = new GsonBuilder().create();
        // getAsJsonArray throws IllegalStateException when the top-level value is not an array;
        // onResponse catches it along with JsonParseException.
        JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
        if (!checkPermissions(GuideActivity.REQUIRED_PERMISSIONS)) {
            Toast.makeText(getContext(), R.string.activity_guide_toast_no_permission_granted, Toast.LENGTH_SHORT).show();
            showTipsDialog();
            return;
        }
        boolean result = true;
        for (int i = 0; i < array.size(); i++) {
            Package pac = gson.fromJson(array.get(i), Package.class);
            // The call comes before && so every package is still configured after one fails: for
            // three packages where the second fails, all three are tried, result ends false and
            // the failure toast shows.
            result = updatePackageIndex(pac) && result;
        }
        if (result) {
            Toast.makeText(getContext(), R.string.activity_configured_packages_toast_get_default_package_list_ok, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.activity_configured_packages_toast_get_default_package_list_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean updatePackageIndex(Package pac) {
        // A failure shows the directory-creation toast and returns false to parsePackageList, so
        // one download can show several of these toasts followed by the failed toast.
        if (!GameModeUtil.ensureConfigurationOnly(getContext(), pac.getPackageName())) {
            Toast.makeText(getContext(), R.string.activity_configured_packages_toast_make_dir_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Renders one row per entry of packages, showing only the app name; getItemCount follows the
     * list's current size, so every change to the list must be followed by a notify call.
     */
    class ConfiguredPackagesAdapter extends RecyclerView.Adapter<ConfiguredPackagesAdapter.ViewHolder> {

        List<Package> packages;

        public ConfiguredPackagesAdapter() {
            this.packages = new ArrayList<>();
        }

        @NonNull
        @Override//创建ViewHolder
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.activity_configured_packages_recycler_item, parent, false));
        }

        @Override//绑定ViewHolder
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Package aPackage = packages.get(position);
            holder.mTextName.setText(aPackage.getName());
            // The listener is set again on each bind and captures this position's package, so a
            // recycled row opens the dialog for the package it now shows.
            holder.itemView.setOnClickListener(v -> {
                //每次新建一个对话框并添加上点击对话框监听器
                View dialogView = getLayoutInflater()
                        .inflate(R.layout.activity_configured_packages_brightness_dialog, null, false);
                CheckBox checkBox = dialogView.findViewById(R.id.activity_configured_packages_brightness_dialog_check_follow_system);
                SeekBar seekBar = dialogView.findViewById(R.id.activity_configured_packages_brightness_dialog_seek_brightness);
                // A level of -1 means follow the system: the box starts checked and the bar
                // disabled at 0. A level such as 120 starts the bar at 120, enabled, with the box
                // clear; other negative levels start the bar at 0.
                int level = GameModeUtil.getBrightnessLevel(getContext(), aPackage.getPackageName());
                seekBar.setProgress(level >= 0 ? level : 0);
                seekBar.setEnabled(-1 != level);
                checkBox.setChecked(-1 == level);
                // Ticking the box disables the bar and unticking re-enables it, so only one of the
                // two choices is editable at a time.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> seekBar.setEnabled(!isChecked));
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.activity_configured_packages_brightness_dialog_title)
                        .setView(dialogView)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            // Saves -1 when following the system, otherwise the bar's progress; a
                            // failed save only shows a toast, and the dialog still closes.
                            if (checkBox.isChecked()) {
                                if (!GameModeUtil.setBrightnessLevel(getContext(), aPackage.getPackageName(), -1)) {
                                    Toast.makeText(getContext(), R.string.activity_configured_packages_brightness_dialog_configure_brightness_failed, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (!GameModeUtil.setBrightnessLevel(getContext(), aPackage.getPackageName(), seekBar.getProgress())) {
                                    Toast.makeText(getContext(), R.string.activity_configured_packages_brightness_dialog_configure_brightness_failed, Toast.LENGTH_SHORT).show();
                                }
                            }
                            dialog.dismiss();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .show();
            });
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }

        /**
         * Replaces the list reference without notifying; onPostExecute calls notifyDataSetChanged
         * right after, and swipe and undo then work on this new list.
         */
        void setPackages(List<Package> packages) {
            this.packages = packages;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.activity_configured_packages_recycler_item_txt_name)
            TextView mTextName;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Fills mTextName from the inflated row through the matching ViewBinding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    //异步任务实现配置列表获取
    private static class GatherConfiguredPackagesTask extends AsyncTask<Object, Integer, List<Package>> {

        /**
         * Context and refresh layout are held only weakly; the adapter is held strongly and is
         * updated in onPostExecute.
         */
        private final WeakReference<Context> context;
        private final ConfiguredPackagesAdapter adapter;
        private final WeakReference<SwipeRefreshLayout> swipeRefreshLayout;

        GatherConfiguredPackagesTask(Context context, ConfiguredPackagesAdapter adapter, SwipeRefreshLayout swipeRefreshLayout) {
            this.context = new WeakReference<>(context);
            this.adapter = adapter;
            this.swipeRefreshLayout = new WeakReference<>(swipeRefreshLayout);
        }

        @Override
        protected List<Package> doInBackground(Object... packages) {
            // Every entry whose name isGameMode accepts is taken as a package name; entries whose
            // app-name lookup gives null or empty are skipped, so the list can be shorter than the
            // capacity taken from the entry count.
            File[] packageDirs = StorageUtil.getExternalFilesDir(context.get())
                    .listFiles(o -> GameModeUtil.isGameMode(context.get(), o.getName()));//只保留已启用游戏模式的包目录
            List<Package> result = new ArrayList<>(packageDirs.length);
            for (File packageDir : packageDirs) {
                String name = PackageUtil.getApplicationNameByPackageName(context.get(), packageDir.getName());
                if (null == name || name.isEmpty()) {
                    continue;
                }
                Package aPackage = new Package();
                aPackage.setPackageName(packageDir.getName());
                aPackage.setName(name);
                result.add(aPackage);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute and onPostExecute run on the UI thread, so the spinner starts before
            // the scan and stops once the new list is shown.
            swipeRefreshLayout.get().setRefreshing(true);
        }

        @Override
        protected void onPostExecute(List<Package> aPackages) {
            super.onPostExecute(aPackages);
            adapter.setPackages(aPackages);
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.get().setRefreshing(false);
        }
    }
}
