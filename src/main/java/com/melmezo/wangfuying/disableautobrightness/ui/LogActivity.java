/*
 * Shows the activity_log layout on top of BaseActivity and adds no behaviour of its own.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import android.os.Bundle;

import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.base.BaseActivity;

public class LogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
    }
}
