/*
 * Shows the store's contact phone, address and opening hours, read from the merchant JSON saved
 * under LOGIN_MERCHANTINFO. onCreate binds the views first and then calls initData, which fills
 * them; the up arrow finishes the activity.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * 功能:门店信息
 *
 */
public class MerchantInfoActivity extends BaseActivity {

    @Bind(R.id.textView77)
    TextView phoneTv;
    @Bind(R.id.textView79)
    TextView addressTv;
    @Bind(R.id.textView81)
    TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_info);
        ButterKnife.bind(this);
        setTitle("门店信息");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initData must run after ButterKnife.bind, because it writes into the bound text views.
        initData();
    }

    private void initData() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when no merchant record was saved.
        String store = sp.getString(Const.LOGIN_MERCHANTINFO, null);

        try {
            JsonNode jn = JsonUtils.getInstance().readTree(store);
            phoneTv.setText(jn.get("storeLinkPhone").asText());
            addressTv.setText(jn.get("storeAddress").asText());
            // Hours join two fields with a hyphen: openTime "08:00" and closeTime "22:00" give
            // "08:00-22:00".
            timeTv.setText(jn.get("openTime").asText() + "-" + jn.get("closeTime").asText());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
