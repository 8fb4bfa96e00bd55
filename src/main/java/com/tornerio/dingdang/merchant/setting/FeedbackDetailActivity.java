/*
 * Shows the activity_feedback_detail layout with a titled action bar whose Up arrow closes the
 * screen.
 */
package com.tornerio.dingdang.merchant.setting;

import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;

public class FeedbackDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_detail);
		ButterKnife.bind(this);
		setTitle("订单记录");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is claimed here; any other item goes to the superclass, and its
		// answer is returned.
		boolean isHandler = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else {
			isHandler = super.onOptionsItemSelected(item);
		}

		return isHandler;
	}
}
