/*
 * Feeds a ViewPager one full-size ImageView per entry of the list. Each image is loaded through
 * Glide, with a default goods image while it loads and on error. Pages are built in
 * instantiateItem and removed in destroyItem, and each page view is also the key object the pager
 * tracks.
 */
package com.tornerio.dingdang.merchant.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tornerio.dingdang.merchant.R;

import java.util.List;
import java.util.Map;

/**
 * One page per map, showing the image whose path or address is under "src".
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Kept as given, not copied, so edits to the caller's list show once notifyDataSetChanged is
     * called.
     */
    private List<Map<String, Object>> mData;

    public ImagePagerAdapter(Context context, List<Map<String, Object>> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // A "src" value that is not a String throws ClassCastException at this cast.
        Glide.with(mContext).load((String) mData.get(position).get("src"))
                .placeholder(R.drawable.default_goods_img)
                .error(R.drawable.default_goods_img).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is built again after notifyDataSetChanged, so a deleted image leaves the pager.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
