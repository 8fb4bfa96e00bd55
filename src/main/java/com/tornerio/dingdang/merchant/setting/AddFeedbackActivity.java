/*
 * Collects a feedback form made of six radio buttons spread over two groups and a grid of up to
 * four attached photos. Image paths live in the static imagesArr list. The grid adapter reads that
 * list, and PicInfoActivity reads it and removes entries from it directly. onRestart refreshes the
 * grid so changes made on other screens show after returning. Photos come from the camera through
 * photo() and onActivityResult, which rebuilds the same path from the static file name, or by
 * launching SelectPicActivity. The list is cleared when the grid is set up and when the activity
 * is destroyed.
 */
package com.tornerio.dingdang.merchant.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.util.FileUtil;
import com.tornerio.dingdang.merchant.util.PressedStateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddFeedbackActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	@Bind(R.id.bnA)
	RadioButton rbA;

	@Bind(R.id.bnB)
	RadioButton rbB;

	@Bind(R.id.bnC)
	RadioButton rbC;

	@Bind(R.id.bnD)
	RadioButton rbD;

	@Bind(R.id.bnE)
	RadioButton rbE;

	@Bind(R.id.bnF)
	RadioButton rbF;

	@Bind(R.id.radiogrp1)
	RadioGroup rg1;

	@Bind(R.id.radiogrp2)
	RadioGroup rg2;

	@Bind(R.id.gridView1)
	GridView mReleaseGv;

	/**
	 * Static so it can be shared across activities: index i here is grid cell i and pager page i
	 * in PicInfoActivity, so both screens must see the same order.
	 */
	public static List<String> imagesArr = new ArrayList<String>();
	private static final int TAKE_PICTURE = 0;
	/**
	 * Static so the name chosen in photo() is still there when onActivityResult rebuilds the file
	 * path. Each capture overwrites it with the current millisecond time plus .png, e.g.
	 * 1500000000000.png.
	 */
	private static String localTempImageFileName = "";

	private LayoutInflater mInflater;

	private BaseAdapter mAdapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		imagesArr.clear();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Coming back from another screen lands here, so the grid recounts imagesArr after it was
		// changed while away.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_feedback);
		ButterKnife.bind(this);
		setTitle("新反馈");
		mInflater = LayoutInflater.from(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initData();
	}

	private void initData() {
		
		rbA.setOnCheckedChangeListener(this);
		rbB.setOnCheckedChangeListener(this);
		rbC.setOnCheckedChangeListener(this);
		rbD.setOnCheckedChangeListener(this);
		rbE.setOnCheckedChangeListener(this);
		rbF.setOnCheckedChangeListener(this);
		
		mAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// One extra cell past the photos acts as the add button: with three paths the grid
				// shows four cells, and the last one sits at position 3 == size.
				return imagesArr.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return imagesArr.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View v;
				if (convertView == null) {
					v = mInflater.inflate(R.layout.release_trend_item, parent,
							false);
				} else {
					v = convertView;
				}

				ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
				// The cell at position size shows the add-picture icon, and every earlier position
				// loads its stored file path through Glide.
				if (position == imagesArr.size()) {
					Glide.with(AddFeedbackActivity.this)
							.load(R.drawable.icon_addpic_unfocused)
							.placeholder(R.drawable.default_goods_img)
							.error(R.drawable.default_goods_img).into(iv);
					iv.setVisibility(View.VISIBLE);
				} else {
					String src = (String) getItem(position);
					Glide.with(AddFeedbackActivity.this).load(src)
							.placeholder(R.drawable.default_goods_img)
							.error(R.drawable.default_goods_img).into(iv);
					iv.setVisibility(View.VISIBLE);
				}

				iv.setClickable(true);
				PressedStateUtil.setButtonFocusChanged(iv);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is fixed when the cell is bound, but the size is read at click
						// time. Tapping the add cell with four or more photos only shows the limit
						// toast.
						if (position == imagesArr.size()
								&& imagesArr.size() >= 4) {
							Toast.makeText(AddFeedbackActivity.this, "最多选择4张图片", Toast.LENGTH_SHORT).show();
						} else if (position == imagesArr.size()) {
							new AlertDialog.Builder(AddFeedbackActivity.this)
									.setItems(
											new CharSequence[] { "拍照", "从相册" },
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case 0:
														// Camera choice: photo() starts the capture and the
														// result comes back in onActivityResult.
														photo();
														break;
													case 1:
														Intent intent = new Intent(
																AddFeedbackActivity.this,
																SelectPicActivity.class);
														intent.putExtra("type",
																"blood");
														startActivity(intent);
														break;
													}
												}

											}).show();
						} else {
							Intent intent = new Intent(AddFeedbackActivity.this,
									PicInfoActivity.class);
							intent.putExtra("position", position);
							// PicInfoActivity builds pages from imagesArr only when type is
							// "blood", and position picks the page it opens on.
							intent.putExtra("type", "blood");
							startActivity(intent);
						}
					}

				});

				return v;
			}
		};

		// Cleared before binding so the grid starts with only the add cell, even if earlier use
		// left paths in the static list.
		imagesArr.clear();
		mReleaseGv.setAdapter(mAdapter);

	}

	/**
	 * Runs only when external storage is mounted; otherwise the tap does nothing. The target file
	 * goes under images/screenshots in FileUtil.getDirectory(this), and the folder is created if
	 * missing. The camera writes there through EXTRA_OUTPUT, so no image data comes back in the
	 * result intent.
	 */
	public void photo() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent;
			try {
				localTempImageFileName = String.valueOf((new Date()).getTime())
						+ ".png";
				File filePath = new File(FileUtil.getDirectory(this),
						"images/screenshots");
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				intent = new Intent("android.media.action.IMAGE_CAPTURE");
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, TAKE_PICTURE);
			} catch (ActivityNotFoundException e) {
				// With no camera app to handle the intent, the failure is only logged and no photo
				// is added.
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}

		// Every item, including those from menu_send_feedback, is reported as handled, but only Up
		// does anything.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_send_feedback, menu);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Called for any of the six buttons, on check and uncheck alike, and clears the checked
		// state of both groups.
		rg1.clearCheck();
		rg2.clearCheck();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case TAKE_PICTURE:
			// Only a successful capture is recorded. The path is rebuilt from the same directory
			// and localTempImageFileName that photo() used.
			if (resultCode == RESULT_OK) {
				File filePath = new File(FileUtil.getDirectory(this),
						"images/screenshots");
				File f = new File(filePath, localTempImageFileName);
				imagesArr.add(f.getAbsolutePath());
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
