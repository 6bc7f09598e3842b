/*
 * Base screen that sets getLayoutId() as content in onCreate and, in onPostCreate, looks up the
 * shared title bar before calling initView, initData and initEvent in that order. When the layout
 * has an iv_title_back view, tapping it finishes the activity.
 */
package com.renvavik.ximaiwu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renvavik.ximaiwu.R;

/**
 * Sets the layout in onCreate; the init methods run once the subclass's onCreate has returned
 * (so its ButterKnife binding is done), before onResume.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null when the layout has no tv_title view, so subclasses must check it before setting text.
     */
    protected TextView title;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs before initView, so title is already assigned when subclasses fill it in.
        initToolbar();
        initView();
        initData();
        initEvent();
    }

    protected void initToolbar() {
        title = findViewById(R.id.tv_title);
        View back = findViewById(R.id.iv_title_back);
        // Layouts without a back arrow are allowed; the listener is simply skipped.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
