/*
 * Hosts two child fragments in one container and switches between them with a pair of radio
 * buttons: the left tab shows new orders and the right tab shows refunds. A child is created only
 * when its tag is not found in the child fragment manager; after that it is just hidden or shown,
 * so it keeps its state across switches. The tag strings tie the tab buttons, the lookups and the
 * restore logic together. onCreateView binds the views, then onActivityCreated shows the left
 * child and starts listening for tab changes.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseFragment;

/**
 * “订单”fragment
 */
public class OrderProcessFragment extends BaseFragment {
    @Bind(R.id.rb_group)
    RadioGroup group;
    @Bind(R.id.rb_left)
    RadioButton leftRb;
    @Bind(R.id.rb_right)
    RadioButton rightRb;

    /**
     * Tags for the child fragments. They are also set on the matching radio buttons, so
     * onViewStateRestored can map a button to its fragment.
     */
    private String left = "left";
    private String right = "right";
    private NewOrderFragment fragLeft;
    private RefundFragment fragRight;
    private int indexFragment;//区分是哪个fragment的标志

    /**
     * Forwards the refresh to the new-orders child only if that child has already been added;
     * before then the call does nothing.
     */
    public void refreshOrder() {
        FragmentManager fragMgr = getChildFragmentManager();
        fragLeft = (NewOrderFragment) fragMgr.findFragmentByTag(left);
        if (fragLeft != null) {
            fragLeft.refreshOrder();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_process, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        leftRb.setTag(left);
        rightRb.setTag(right);

        // Index 0 selects the new-orders child; the refund child uses index 2.
        indexFragment = 0;
        changeFragment(indexFragment);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The left button maps to index 0 and the right button to index 2, matching the
                // cases in changeFragment.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_left:
                        changeFragment(0);
                        break;
                    case R.id.rb_right:
                        changeFragment(2);
                        break;
                }
            }
        });
    }

    //切换fragment
    public void changeFragment(int index) {
        FragmentManager fragMgr = getChildFragmentManager();
        FragmentTransaction fragTrs = fragMgr.beginTransaction();

        // 设置要显示的fragment的index
        indexFragment = index;

        // Both children are hidden first and then the chosen one is shown or added, so at most one
        // is visible after commit. An index other than 0 or 2 leaves both hidden.
        fragLeft = (NewOrderFragment) fragMgr.findFragmentByTag(left);
        fragRight = (RefundFragment) fragMgr.findFragmentByTag(right);

        if (fragLeft != null) {
            fragTrs.hide(fragLeft);
        }
        if (fragRight != null) {
            fragTrs.hide(fragRight);
        }
        switch (indexFragment) {
            case 0:
                if (fragLeft == null) {
                    fragLeft = new NewOrderFragment();
                    fragTrs.add(R.id.lyt_main_fragment_container, fragLeft, left);
                } else {
                    fragTrs.show(fragLeft);
                }
                break;
            case 2:
                if (fragRight == null) {
                    fragRight = new RefundFragment();
                    fragTrs.add(R.id.lyt_main_fragment_container, fragRight, right);
                } else {
                    fragTrs.show(fragRight);
                }
                break;
        }
        fragTrs.commit();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After a restore, any child fragment whose tab is not checked is hidden again, using one
        // transaction per button.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) group.getChildAt(i);

            FragmentManager fm = getChildFragmentManager();
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            FragmentTransaction ft = fm.beginTransaction();
            // 隐藏未选中的Tab对应的fragment
            if (fragment != null && !mTab.isChecked()) {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

}
