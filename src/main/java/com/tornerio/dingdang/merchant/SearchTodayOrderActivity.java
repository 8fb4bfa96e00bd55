package com.tornerio.dingdang.merchant;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornerio.dingdang.merchant.base.BaseActivity;

/**
 * Search screen whose single button doubles as cancel and search. The button label is the only
 * state: "取消" means cancel, "搜索" means search.
 */
public class SearchTodayOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.deleteUrl)
    ImageButton mClearContent;
    @Bind(R.id.pop_home_et)
    EditText mContent;
    @Bind(R.id.pop_home_tv_quxiao)
    Button mSearch;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;

    @OnClick(R.id.deleteUrl)
    public void onClearContent(View view) {
        // Setting empty text triggers afterTextChanged, which also hides the clear button and
        // switches the label back to "取消".
        mContent.setText("");
        mClearContent.setVisibility(View.GONE);
    }

    @OnClick(R.id.pop_home_tv_quxiao)
    public void onSearchOrCancel(View view) {
        // Only the cancel label does anything. With "搜索" showing, a click has no effect here, so a
        // search action must be added under its own branch.
        if (mSearch.getText().toString().equals("取消")) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_today_order);
        // Must run after setContentView, since binding looks the views up in the inflated layout.
        // Every field used below is null until then.
        ButterKnife.bind(this);
        mLayoutInflater = LayoutInflater.from(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);


        mSwipeRefreshLayout.setOnRefreshListener(this);

        initData();
    }

    private void initData() {
        // Starts in cancel mode with the clear button hidden, because the field is empty at
        // creation.
        mSearch.setText("取消");
        mClearContent.setVisibility(View.GONE);
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so typing spaces keeps the cancel label
                // and hides the clear button.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mClearContent.setVisibility(View.VISIBLE);
                    mSearch.setText("搜索");
                } else {
                    mClearContent.setVisibility(View.GONE);
                    mSearch.setText("取消");
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }
}
