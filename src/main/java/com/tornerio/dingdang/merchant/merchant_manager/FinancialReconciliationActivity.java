/*
 * Shows the financial reconciliation screen, a menu of three rows that open the account settings,
 * FeedbackActivity and FeedbackDetailActivity. Clicks reach the handlers through the ButterKnife
 * binder, and the action bar's up arrow closes the screen.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.setting.AccountActivity;
import com.tornerio.dingdang.merchant.setting.FeedbackActivity;
import com.tornerio.dingdang.merchant.setting.FeedbackDetailActivity;

/**
 * 功能:财务对账
 *
 */
public class FinancialReconciliationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_reconciliation);
        // Binding needs the content view already set, since the binder looks up the row ids in it.
        ButterKnife.bind(this);
        setTitle("财务对账");
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 打开设置账户
     *
     */
    @OnClick(R.id.linearLayout3)
    public void onAccount(View view) {
        Intent intent = new Intent(this, AccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.linearLayout1)
    public void onWateBill(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.linearLayout2)
    public void onOrderRecord(View view) {
        Intent intent = new Intent(this, FeedbackDetailActivity.class);
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home; finishing returns to the previous activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
