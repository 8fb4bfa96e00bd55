/*
 * Shows a fragment whose whole content is the fragment_user_comment layout, with no data or
 * listeners attached.
 */
package com.tornerio.dingdang.merchant.merchant_manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseFragment;

public class UserCommentFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_comment,container,false);
    }
}
