/*
 * Lists the device's launchable non-system apps, lets the user tick some, then enables game mode
 * for each ticked package. On Android 6.0 and above it first asks, in a dialog, for usage-access
 * permission, which the user may decline. A GetAllPackagesTask queries the package manager off the
 * main thread and hands the resulting array to the adapter, showing the refresh spinner meanwhile;
 * pull-to-refresh reruns it. Row taps toggle a per-package flag in the adapter, and the floating
 * button's commit reads those flags through getSelectedPackages.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.base.BaseActivity;
import com.melmezo.wangfuying.disableautobrightness.bean.remote.Package;
import com.melmezo.wangfuying.disableautobrightness.util.GameModeUtil;
import com.melmezo.wangfuying.disableautobrightness.util.PackageUtil;
import com.melmezo.wangfuying.disableautobrightness.util.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectPackageItemActivity extends BaseActivity {

    /**
     * Set only when the user accepts the usage-access dialog; onResume then toasts if the
     * permission is still missing, so a user who never went to settings gets no extra toast.
     */
    private boolean gotoRequestUsageStatsPermissionSettingByUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_package_item);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                !PermissionUtil.isUsageStatsPermissionGranted(getContext())) {
            // Not cancellable, so the user must pick OK, which opens the usage-access settings, or
            // Cancel, which stays in standard mode with a toast.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.activity_select_package_item_request_permission_dialog_title)
                    .setMessage(R.string.activity_select_package_item_request_permission_dialog_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        gotoRequestUsageStatsPermissionSettingByUser = true;
                        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }).setNegativeButton(android.R.string.cancel, (dialog, which) ->
                    Toast.makeText(getContext(), R.string.activity_select_package_item_toast_in_standard_mode, Toast.LENGTH_SHORT).show())
                    .setCancelable(false)
                    .show();
        }

        // The adapter must exist before updatePackageList, because each load task keeps a
        // reference to it.
        adapter = new PackageListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Every pull-to-refresh starts a new GetAllPackagesTask.
        mSwipeRefreshLayout.setOnRefreshListener(this::updatePackageList);
        updatePackageList();
    }

    private void updatePackageList() {
        new GetAllPackagesTask(getContext(), adapter, mSwipeRefreshLayout).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && gotoRequestUsageStatsPermissionSettingByUser) {
            if (!PermissionUtil.isUsageStatsPermissionGranted(getContext())) {
                Toast.makeText(getContext(), R.string.activity_select_package_item_toast_in_standard_mode, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.activity_select_package_item_fab)
    void commit(FloatingActionButton v) {
        List<Package> packageList = adapter.getSelectedPackages();
        // &= does not short-circuit, so after a failure the loop still enables the remaining
        // packages, while any single false leaves r false; with nothing selected r stays true and
        // the screen finishes as a success.
        boolean r = true;
        for (Package p : packageList) {
            r &= GameModeUtil.enableGameMode(getContext(), p.getPackageName());
        }
        if (r) {
            Toast.makeText(getContext(), R.string.activity_select_package_item_toast_add_package_ok, Toast.LENGTH_SHORT).show();
            // Result code 200 tells the caller the commit succeeded.
            setResult(200);
            finish();
        } else {
            Toast.makeText(getContext(), R.string.activity_select_package_item_toast_add_package_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Being static, the task holds no implicit activity reference; the context and refresh layout
     * are weak references, while the adapter is a strong one.
     */
    static private class GetAllPackagesTask extends AsyncTask<Object, Integer, Package[]> {
        private static final String TAG = "GetAllPackagesTask";
        private final WeakReference<Context> context;
        private final PackageListAdapter adapter;
        private final WeakReference<SwipeRefreshLayout> swipeRefreshLayout;

        GetAllPackagesTask(Context c, PackageListAdapter a, SwipeRefreshLayout srl) {
            this.context = new WeakReference<>(c);
            this.adapter = a;
            this.swipeRefreshLayout = new WeakReference<>(srl);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //开启刷新
            swipeRefreshLayout.get().setRefreshing(true);
        }

        @Override
        protected Package[] doInBackground(Object... objects) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> rawList = context.get().getPackageManager().queryIntentActivities(mainIntent, 0);
            List<Package> list = new ArrayList<>(rawList.size());
            for (int i = 0; i < rawList.size(); ++i) {
                ResolveInfo info = rawList.get(i);
                // Skips apps with FLAG_SYSTEM set. Each launcher activity yields one row, so an
                // app with two launcher entries appears twice, and both rows share one selection
                // because selection is keyed by package name.
                if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                Package p = new Package();
                p.setName(PackageUtil.getApplicationNameByPackageName(context.get(), info.activityInfo.packageName));
                p.setPackageName(info.activityInfo.packageName);
                p.setSize(getPackageSize(p.getPackageName()));
                list.add(p);
            }

            // Sorting runs only on API 24 and above, where List.sort exists; older versions keep
            // the query order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // 安卓7.0及以上可以开始用比较lambda表达式了
                list.sort((p1, p2) -> p1.getSize() > p2.getSize() ? 1 : 0);
            } else {
                Log.d(TAG, "您的安卓系统版本太低，作者并不想手动给你排个序。。。");
            }
            return list.toArray(new Package[list.size()]);
        }

        private int getPackageSize(String packageName) {
            return 1000;
        }

        @Override
        protected void onPostExecute(Package[] packages) {
            super.onPostExecute(packages);
            // Runs on the main thread: swaps in the new array, redraws every row and hides the
            // refresh spinner.
            adapter.setPackages(packages);
            adapter.notifyDataSetChanged();
            // 停止刷新
            swipeRefreshLayout.get().setRefreshing(false);
        }
    }

    @BindView(R.id.activity_select_package_item_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_select_package_item_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private PackageListAdapter adapter;

    class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 until the first load finishes.
         */
        private Package[] packages = new Package[0];
        /**
         * Selection is keyed by package name rather than position, so it survives reloads and
         * reordering.
         */
        private Map<String, Boolean> selectedItemMap = new HashMap<>();

        void setPackages(Package[] packages) {
            this.packages = packages;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.activity_select_package_item_recycler_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mTextName.setText(packages[position].getName());
            holder.mTextSize.setText(String.valueOf(packages[position].getSize()));
            // A package absent from the map or mapped to false shows unchecked; both branches set
            // the checkbox because holders are reused across rows.
            Boolean value = selectedItemMap.get(packages[position].getPackageName());
            if (value != null && value) {
                holder.mCheckedSelected.setChecked(true);
            } else {
                holder.mCheckedSelected.setChecked(false);
            }
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind time, because rows can
                // move after binding. Until the next layout after a data change there is none.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                String packageName = packages[clicked].getPackageName();
                Boolean val = selectedItemMap.get(packageName);
                boolean setVal;
                // A missing entry becomes true, and later taps alternate false, true, and so on;
                // notifyDataSetChanged rebinds the rows so the checkbox follows the map.
                if (selectedItemMap.containsKey(packageName) && val != null) {
                    setVal = !val;
                } else {
                    setVal = true;
                }
                selectedItemMap.put(packageName, setVal);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return packages.length;
        }

        /**
         * The returned Package objects carry only the package name, and their order follows
         * HashMap iteration, so it is unspecified.
         */
        List<Package> getSelectedPackages() {
            List<Package> packageList = new LinkedList<>();
            for (String s : selectedItemMap.keySet()) {
                Boolean val = selectedItemMap.get(s);
                if (val != null && val) {
                    Package p = new Package();
                    p.setPackageName(s);
                    packageList.add(p);
                }
            }
            return packageList;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.activity_select_package_item_txt_package_name)
            TextView mTextName;
            @BindView(R.id.activity_select_package_item_txt_package_size)
            TextView mTextSize;
            @BindView(R.id.activity_select_package_item_checkbox_selected)
            CheckBox mCheckedSelected;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Fills mTextName, mTextSize and mCheckedSelected through the generated row
                // binding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
