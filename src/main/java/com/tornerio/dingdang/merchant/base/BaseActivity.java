package com.tornerio.dingdang.merchant.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: an AppCompat activity, so each one has the support action bar that its
 * title and Up arrow are set on.
 */
public class BaseActivity extends AppCompatActivity {
}
