/*
 * Base page fragment that inflates getLayoutId(), then in onViewCreated finds the title, hides any
 * back arrow, and runs initView, initData and initEvent in that order. isVisible tracks the latest
 * signal from either setUserVisibleHint (pager pages) or onHiddenChanged (shown and hidden tabs).
 * onVisible fires each time either signal turns visible, and once after setup if the page is
 * already on screen.
 */
package com.renvavik.ximaiwu.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvavik.ximaiwu.R;

/**
 * Inflates getLayoutId() in onCreateView; the init methods run once the subclass's onCreateView has
 * returned. onVisible runs each time the fragment is shown (pager page or shown tab).
 */
public abstract class BaseFragment extends Fragment {

    protected TextView title;

    protected boolean isVisible;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        initView(view);
        initData();
        initEvent();
        // Covers a page that was already visible before its views existed; a hidden fragment or a
        // false hint suppresses the call.
        if (!isHidden() && getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
    }

    protected void initToolbar(View view) {
        title = view.findViewById(R.id.tv_title);
        // A tab's page has nothing to go back to.
        View back = view.findViewById(R.id.iv_title_back);
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set on every hint, so a page that is swiped away reads false.
        isVisible = isVisibleToUser;
        if (isVisible) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (isVisible) {
            onVisible();
        }
    }

    /**
     * Empty by default; subclasses override it to refresh when the page shows.
     */
    public void onVisible() {
    }
}
