/*
 * 选择图片: the pictures on the device (MediaStore) in a grid. A tap selects or unselects one;
 * 完成 adds the selected paths to AddFeedbackActivity.imagesArr (extra type "blood", as
 * PicInfoActivity reads it) and closes the screen. The feedback takes four pictures at most in all.
 */
package com.tornerio.dingdang.merchant.setting;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.bean.ImageItem;
import com.tornerio.dingdang.merchant.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection lives on the ImageItem objects in mImages; mSelectedCount mirrors how many of them
 * are selected, so the limit check needs no scan.
 */
public class SelectPicActivity extends BaseActivity {

	private static final int MAX_IMAGES = 4;

	private List<ImageItem> mImages = new ArrayList<ImageItem>();
	private int mSelectedCount = 0;
	private String type;
	private BaseAdapter mAdapter;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		setTitle("选择图片");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mInflater = LayoutInflater.from(this);
		type = getIntent().getStringExtra("type");

		// Filled before the adapter is made, so the grid has its rows on first layout; a null
		// cursor leaves the list, and so the grid, empty.
		loadImages();

		GridView grid = ButterKnife.findById(this, R.id.select_pic_grid);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public Object getItem(int position) {
				return mImages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, so the picture and the check are set again every time
				// from the item at this position, never left over from an earlier one.
				View v = convertView != null ? convertView
						: mInflater.inflate(R.layout.item_select_pic, parent, false);
				ImageItem item = mImages.get(position);
				ImageView iv = ButterKnife.findById(v, R.id.select_pic_image);
				CheckBox check = ButterKnife.findById(v, R.id.select_pic_check);
				Glide.with(SelectPicActivity.this).load(item.imagePath)
						.placeholder(R.drawable.default_goods_img)
						.error(R.drawable.default_goods_img).into(iv);
				check.setChecked(item.isSelected);
				return v;
			}
		};
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onToggle(mImages.get(position));
			}
		});

		Button done = ButterKnife.findById(this, R.id.select_pic_done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDone();
			}
		});
	}

	/**
	 * The device's pictures, newest first.
	 */
	private void loadImages() {
		// Cursor columns 0 and 1 below follow this order: the id, then the file path.
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				// The full picture's path also serves as its thumbnail.
				item.thumbnailPath = item.imagePath;
				mImages.add(item);
			}
		} finally {
			// Closed in finally so a failing read does not leak the cursor.
			cursor.close();
		}
	}

	private void onToggle(ImageItem item) {
		// Only a new selection is checked, so unselecting always works. Pictures already added
		// count too: with 3 paths in imagesArr and 1 selected here, 3 + 1 = 4 reaches MAX_IMAGES
		// and a fifth tap is refused.
		if (!item.isSelected && AddFeedbackActivity.imagesArr.size() + mSelectedCount >= MAX_IMAGES) {
			Util.showToast(this, "最多选择4张图片");
			return;
		}
		item.isSelected = !item.isSelected;
		mSelectedCount += item.isSelected ? 1 : -1;
		// Redraws every visible cell so its check box shows the new state.
		mAdapter.notifyDataSetChanged();
	}

	private void onDone() {
		// Any other type, or none, closes the screen without adding the selected paths.
		if ("blood".equals(type)) {
			for (ImageItem item : mImages) {
				if (item.isSelected) {
					// Paths go in grid order, newest first, as loadImages sorted them.
					AddFeedbackActivity.imagesArr.add(item.imagePath);
				}
			}
		}
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes the screen like 完成 but adds nothing.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
