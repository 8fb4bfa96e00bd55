/*
 * 用户评论: hosts UserCommentFragment under a titled action bar whose Up arrow closes the screen.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.os.Bundle;
import android.view.MenuItem;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.merchant_manager.fragment.UserCommentFragment;

public class UserCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        setTitle("用户评论");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A re-created activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_comment_container, new UserCommentFragment())
                    .commit();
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
