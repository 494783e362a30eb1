/*
 * Base for fragments that binds ButterKnife views to the fragment's view and runs delayed tasks on
 * the main thread, plus a pager adapter whose pages are fragment views. Views are bound in
 * onViewCreated and unbound in onDestroyView, and the handler is cleared in onDestroy. The adapter
 * adds each fragment to its manager without a container, then moves the fragment's view into the
 * pager itself.
 */
package com.melmezo.wangfuying.disableautobrightness.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private Thread mUiThread = mUIHandler.getLooper().getThread();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding to the passed view finds views inside this fragment; it is undone in
        // onDestroyView because the view goes away before the fragment does.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUIHandler != null)
            mUIHandler.removeCallbacksAndMessages(null);
        mUIHandler = null;
    }

    public void runOnUiThread(Runnable task, long delay) {
        if (task == null)
            return;
        mUIHandler.removeCallbacks(task);
        // Same rules as in the activity: passing the task again replaces the pending copy, and
        // only a zero or negative delay on the main thread runs inline.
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

    // Delegates to the host activity; when the fragment is not attached the task is dropped
    // without notice.
    public void runOnUiThread(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    public abstract static class MyFragmentViewAdapter<T extends Fragment> extends PagerAdapter {

        private static final String TAG = "FragmentPagerAdapter";
        private static final boolean DEBUG = true;

        private final FragmentManager mFragmentManager;

        public MyFragmentViewAdapter(FragmentManager fm) {
            mFragmentManager = fm;
        }

        public abstract T getItem(int position);

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If getItem returns a fresh instance, it is not yet added, so a new fragment is added
            // on every call.
            T fragment = getItem(position);

            if (!fragment.isAdded()) {
                // The fragment is added with a tag but no container, and
                // executePendingTransactions runs this at once so getView is ready below; the tag
                // is the class name, so instances of one class share it.
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getName());
                ft.commit();
                mFragmentManager.executePendingTransactions();
            }

            // The view is added only when it has no parent, so a page already in the pager is not
            // added twice.
            if (fragment.getView() != null && fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            // The view, not the fragment, is the page key, which isViewFromObject compares by
            // identity.
            return fragment.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view leaves the pager; the fragment stays added to the manager.
            View fragment = (View) object;
            container.removeView(fragment);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Nothing is saved or restored, so pages are rebuilt through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        private static String makeFragmentName(int viewId, int id) {
            return "android:switcher:" + viewId + ":" + id;
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return super.getContext();
    }
}
