/*
 * Hosts the four tabs of the signed-in app in one container and swaps their fragments by tag.
 * Checking a radio button runs changeFragment. It hides every tab fragment that exists, then shows
 * the chosen one, or creates and adds it on first use, so each tab keeps its state while hidden. A
 * receiver registered in onCreate and removed in onDestroy refreshes the opened tabs when the
 * refresh broadcast arrives. onNewIntent returns to the order tab for a push that carries an order
 * id.
 */
package com.tornerio.dingdang.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.fragment.MerchantManagerFragment;
import com.tornerio.dingdang.merchant.fragment.OrderProcessFragment;
import com.tornerio.dingdang.merchant.fragment.OrderQueryFragment;
import com.tornerio.dingdang.merchant.fragment.SettingFragment;
import com.tornerio.dingdang.merchant.util.Const;

/**
 * 主界面: the four tabs 订单, 订单查询, 商家管理 and 设置, each a fragment kept by its tag.
 */
public class MainActivity extends BaseActivity {

    /**
     * TAGS and TAB_IDS run in parallel: index i gives one tab's fragment tag and its radio button.
     * The switch in changeFragment builds the fragment for each index, so all three must keep the
     * same order.
     */
    private static final String[] TAGS = {"order", "query", "manager", "setting"};
    private static final int[] TAB_IDS = {R.id.tab_order, R.id.tab_query, R.id.tab_manager, R.id.tab_setting};

    private RadioGroup mTabs;

    /**
     * A push of a new order (UIApplication) reloads every order screen that is open.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = ButterKnife.findById(this, R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned back into an index; an id not in TAB_IDS changes
                // nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        changeFragment(i);
                    }
                }
            }
        });
        // Opens 订单 on every start; if the fragment manager already holds a fragment under that
        // tag, changeFragment shows it instead of adding another.
        showOrderTab();

        IntentFilter filter = new IntentFilter(Const.ACTION_REFRESH_ORDER_DATA);
        // From API 33 a receiver registered at run time must declare whether other apps may reach
        // it; as not exported, it gets only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mRefreshReceiver, filter);
        }
    }

    /**
     * A click on a new-order push (extra "orderId") brings the open main screen back on 订单 and
     * reloads it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent() return the new intent from now on.
        setIntent(intent);
        if (intent.hasExtra("orderId")) {
            showOrderTab();
            // Null when no order fragment exists yet; then only the tab switch happens.
            OrderProcessFragment orderFragment = (OrderProcessFragment) getSupportFragmentManager().findFragmentByTag(TAGS[0]);
            if (orderFragment != null) {
                orderFragment.refreshOrder();
            }
        }
    }

    /**
     * Checks the button itself: RadioGroup.check() would tell the listener twice, and the tab's
     * fragment would be added twice.
     */
    private void showOrderTab() {
        ((RadioButton) mTabs.findViewById(R.id.tab_order)).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Hides all four tags, the target included; the later show in the same transaction wins for
     * the target. Example: index 2 on its first visit hides the order and query fragments that
     * exist, adds a new MerchantManagerFragment under "manager" in main_container, and sets the
     * title to that button's text.
     */
    private void changeFragment(int index) {
        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction fragTrs = fragMgr.beginTransaction();
        for (String tag : TAGS) {
            Fragment fragment = fragMgr.findFragmentByTag(tag);
            if (fragment != null) {
                fragTrs.hide(fragment);
            }
        }
        Fragment fragment = fragMgr.findFragmentByTag(TAGS[index]);
        if (fragment == null) {
            switch (index) {
                case 0:
                    fragment = new OrderProcessFragment();
                    break;
                case 1:
                    fragment = new OrderQueryFragment();
                    break;
                case 2:
                    fragment = new MerchantManagerFragment();
                    break;
                // Index 3, and any index past the three cases above, gets the settings fragment.
                default:
                    fragment = new SettingFragment();
                    break;
            }
            fragTrs.add(R.id.main_container, fragment, TAGS[index]);
        } else {
            fragTrs.show(fragment);
        }
        fragTrs.commit();
        // The title always follows the label of the checked button.
        setTitle(((RadioButton) mTabs.findViewById(TAB_IDS[index])).getText());
    }

    /**
     * Calls the refresh of each tab that has been opened.
     */
    private void refresh() {
        FragmentManager fragMgr = getSupportFragmentManager();
        OrderProcessFragment orderFragment = (OrderProcessFragment) fragMgr.findFragmentByTag(TAGS[0]);
        if (orderFragment != null) {
            orderFragment.refreshOrder();
        }
        OrderQueryFragment queryFragment = (OrderQueryFragment) fragMgr.findFragmentByTag(TAGS[1]);
        if (queryFragment != null) {
            queryFragment.refreshOrder();
        }
        // Only three tabs are refreshed; the "setting" fragment is left as it is.
        MerchantManagerFragment managerFragment = (MerchantManagerFragment) fragMgr.findFragmentByTag(TAGS[2]);
        if (managerFragment != null) {
            managerFragment.refresh();
        }
    }
}
