package com.tornerio.dingdang.merchant.base;

import android.support.v4.app.Fragment;

/**
 * Base of every fragment: a support-library fragment, so tabs can host child fragments through
 * getChildFragmentManager().
 */
public class BaseFragment extends Fragment {
}
