/*
 * Main screen with a bottom tab bar. A RadioGroup selects one of five fragments shown in a single
 * container. showTab creates each fragment the first time its tab is chosen, then only hides and
 * shows it, so mFragments and current together track what is on screen. Tab 0 is shown from
 * initData before any radio event.
 */
package com.renvavik.ximaiwu.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseActivity;
import com.renvavik.ximaiwu.ui.fragment.HistoryFragment;
import com.renvavik.ximaiwu.ui.fragment.HomeFragment;
import com.renvavik.ximaiwu.ui.fragment.LocalCityFragment;
import com.renvavik.ximaiwu.ui.fragment.MineFragment;
import com.renvavik.ximaiwu.ui.fragment.PublishFragment;

/**
 * 主页: five tabs (首页, 同城, 发布, 历史, 我的), each a fragment added the first time its tab is chosen.
 */
public class MainActivity extends BaseActivity {

    private RadioGroup mRgTab;
    /**
     * Slot i holds the fragment for tab index i, in the order home, local, publish, history, mine.
     * Slots fill lazily and are never cleared, so a fragment keeps its views and state while
     * hidden.
     */
    private Fragment[] mFragments = new Fragment[5];
    /**
     * -1 means nothing is shown yet, which lets the first showTab skip the hide step.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mRgTab = findViewById(R.id.rg_main_tab);
    }

    @Override
    protected void initData() {
        // Shows the home tab directly; the RadioGroup's checked button is not changed here.
        showTab(0);
    }

    @Override
    protected void initEvent() {
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its tab index; an unknown id does nothing.
                switch (checkedId) {
                    case R.id.rb_main_home:
                        showTab(0);
                        break;
                    case R.id.rb_main_local:
                        showTab(1);
                        break;
                    case R.id.rb_main_publish:
                        showTab(2);
                        break;
                    case R.id.rb_main_history:
                        showTab(3);
                        break;
                    case R.id.rb_main_mine:
                        showTab(4);
                        break;
                }
            }
        });
    }

    private void showTab(int index) {
        // Re-selecting the visible tab returns early, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            // The previous tab is hidden, not removed, which keeps its fragment alive for the next
            // time it is shown.
            transaction.hide(mFragments[current]);
        }
        if (mFragments[index] == null) {
            switch (index) {
                case 0:
                    mFragments[index] = new HomeFragment();
                    break;
                case 1:
                    mFragments[index] = new LocalCityFragment();
                    break;
                case 2:
                    mFragments[index] = new PublishFragment();
                    break;
                case 3:
                    mFragments[index] = new HistoryFragment();
                    break;
                // The default branch covers index 4, the only value left among the 0–4 the
                // listener passes.
                default:
                    mFragments[index] = new MineFragment();
                    break;
            }
            transaction.add(R.id.fl_main_content, mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        // commitNow applies the transaction synchronously. The fragment is therefore already added
        // when current is updated, and the next call's hide targets a fragment that is really in
        // place.
        transaction.commitNow();
        current = index;
    }
}
