/*
 * Full-screen pager over the images listed in AddFeedbackActivity.imagesArr. It opens at the
 * tapped position, and the title shows the page number and the count. Pages are built once into
 * listViews for ImagePagerAdapter. The delete action removes the current image from both the
 * static list and listViews, so the pager and the feedback grid stay in step. The screen closes
 * when no images remain.
 */
package com.tornerio.dingdang.merchant.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.adapter.ImagePagerAdapter;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.view.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicInfoActivity extends BaseActivity {
    private static final String STATE_POSITION = "STATE_POSITION";

    private int index = 0;

    private String type;

    /**
     * Saves the current page so a recreated activity reopens on it instead of the intent's
     * position.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    @Bind(R.id.view_pager)
    HackyViewPager mViewPager;

    /**
     * One map per image, holding its path under "src", in imagesArr order.
     */
    private List<Map<String, Object>> listViews;

    private ImagePagerAdapter pagerAdapter;

    /**
     * Set by onPageSelected, which fires for setCurrentItem(index) as well as swipes. When index
     * is 0 no change is reported, and the default 0 already matches.
     */
    private int currntIndex;

    private LayoutInflater mInflater;

    private void initListViews() {
        if (listViews == null) {
            listViews = new ArrayList<>();
        }
        // Pages are built only for type "blood"; any other type leaves the list empty.
        if ("blood".equals(type)) {
            for (int i = 0; i < AddFeedbackActivity.imagesArr.size(); i++) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("src", AddFeedbackActivity.imagesArr.get(i));
                listViews.add(m);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_info);
        ButterKnife.bind(this);
        setTitle("新反馈");
        mInflater = LayoutInflater.from(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A saved page overrides the position passed in the intent.
        index = getIntent().getIntExtra("position", 0);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(STATE_POSITION);
        }
        type = getIntent().getStringExtra("type");
        initListViews();
        pagerAdapter = new ImagePagerAdapter(PicInfoActivity.this, listViews);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currntIndex = position;
                if ("blood".equals(type))
                    setTitle(position + 1 + " / " + AddFeedbackActivity.imagesArr.size());
            }
        });
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(index);
        if ("blood".equals(type)) {
            String title = index + 1 + " / "
                    + AddFeedbackActivity.imagesArr.size();
            setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();

        } else if ("blood".equals(type) && currntIndex < AddFeedbackActivity.imagesArr.size()) {
            AddFeedbackActivity.imagesArr.remove(currntIndex);
            if (AddFeedbackActivity.imagesArr.size() == 0)
            {
                finish();
            } else {
                mViewPager.removeAllViews();

                // listViews loses the same index as imagesArr, so pages and paths stay aligned
                // before the adapter is told to refresh.
                listViews.remove(currntIndex);
                pagerAdapter.notifyDataSetChanged();
                // The title is the page the pager now shows over the new size: deleting the page
                // shown as 2 / 3 sets 2 / 2, the next photo having moved into its place.
                String title = mViewPager.getCurrentItem() + 1 + " / "
                        + AddFeedbackActivity.imagesArr.size();
                setTitle(title);
            }
        }

        return true;
    }
}
