/*
 * Shows the activity_feedback layout with a titled action bar whose Up arrow closes the screen.
 */
package com.tornerio.dingdang.merchant.setting;

import android.os.Bundle;
import android.view.MenuItem;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("流水账单");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
