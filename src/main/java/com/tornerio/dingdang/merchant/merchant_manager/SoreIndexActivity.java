/*
 * Opens a screen with a fixed title and the up arrow enabled, and loads nothing beyond its layout
 * because initData has no body. The up arrow finishes the activity.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;

public class SoreIndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sore_index);
        ButterKnife.bind(this);
        setTitle("商店指数");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initData();
    }
    /**
     * Has no body, so the call in onCreate has no effect.
     */
    private void initData() {
    }
    /**
     * The up arrow finishes the screen; other menu items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
