/*
 * Settings screen for push notifications. Two switches save their state in default
 * SharedPreferences and apply it to the Umeng PushAgent, and a seek bar sets the notification
 * stream volume directly. Turning push on enables the agent with mRegisterCallback. When a
 * non-empty registration id arrives, it is posted to the main thread and sent with the saved login
 * token to Const.DEVICETOKEN_URL. mCall marks a request in flight, so only one binding request
 * runs at a time.
 */
package com.tornerio.dingdang.merchant.setting;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.IOException;

public class InfoPushActivity extends BaseActivity {
	@Bind(R.id.switch2)
	Switch isPush;

	@Bind(R.id.switch1)
	Switch isVibrator;

	@Bind(R.id.seekBar)
	SeekBar seekBar;

	private AudioManager mAudioManager;
	
	/**
	 * Tag attached to each request so requests from this screen can be found by it.
	 */
	private Object requestTag = "InfoPushActivity";
	/**
	 * Non-null only while a binding request is queued or running; both callbacks reset it.
	 */
	private Call mCall;
	
	/**
	 * Created on the main thread together with the activity, so posted runnables run there.
	 */
	private Handler handler = new Handler();

	private IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(final String registrationId) {
			// Posting moves updateStatus onto the handler's thread, whichever thread delivers the
			// registration.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(registrationId)) {
						InfoPushActivity.this.updateStatus(registrationId);
					}
				}
			});

		}
	};

	private void updateStatus(String registrationId) {
		// A registration that arrives while a request is in flight is dropped, not queued.
		if (mCall == null) {
			Log.d("device_token", registrationId);
			HttpUrl httpUrl = HttpUrl.parse(Const.DEVICETOKEN_URL);
			
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			
			// The login token stored under Const.LOGIN_TOKEN_KEY travels with the device token,
			// while deviceType and tokenType are fixed values.
			RequestBody formBody = new FormEncodingBuilder()
			.add("token", sp.getString(Const.LOGIN_TOKEN_KEY, null))
			.add("deviceToken", registrationId)
			.add("deviceType", "0")
			.add("tokenType", "2")
			.build();
			
			Request request = new Request.Builder().tag(requestTag).url(httpUrl).post(formBody).build();
			
			mCall = OkHttpUtil.getInstance().newCall(request);
			
			mCall.enqueue(new Callback() {
				
				@Override
				public void onResponse(Response response) {
					// Cleared on OkHttp's callback thread before the body is read, so a later
					// registration can start another request.
					mCall = null;
					
					try {
						final String htmlStr = response.body().string();
						
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								try {
									// Success is only logged. A body that isn't JSON or lacks a
									// code field lands in the catch and is printed.
									if (JsonUtils.getInstance().readTree(htmlStr).get("code").asText().equals("200")) {
										
										Log.d("device_token", "绑定成功");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Request request, IOException e) {
					// Nothing is retried here; the failure only frees the slot for the next
					// request.
					mCall = null;
					
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_push);
		ButterKnife.bind(this);
		setTitle("信息推送");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		int maxVolumn = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		int currentVolumn = mAudioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		// The seek bar's range equals the notification stream's maximum, so progress maps one to
		// one onto volume levels; e.g. a maximum of 7 allows progress 0 to 7.
		seekBar.setMax(maxVolumn);
		seekBar.setProgress(currentVolumn);

		// Attached after setProgress, so filling in the current volume does not write it back.
		// Every later change sets the volume with FLAG_PLAY_SOUND.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mAudioManager.setStreamVolume(
						AudioManager.STREAM_NOTIFICATION, progress,
						AudioManager.FLAG_PLAY_SOUND);
			}
		});
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Both switches default to on when nothing has been saved. They are set before their
		// listeners are attached, so restoring the state does not enable or disable the agent.
		isPush.setChecked(sp.getBoolean(Const.ISPUSH, true));
		isVibrator.setChecked(sp.getBoolean(Const.ISVIBRATOR, true));

		isPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				// commit writes synchronously before the agent is changed.
				sp.edit().putBoolean(Const.ISPUSH, isChecked)
				.commit();

				PushAgent mPushAgent = PushAgent.getInstance(InfoPushActivity.this);
				if (isChecked) {
					mPushAgent.enable(mRegisterCallback);
				} else {
					mPushAgent.disable();
				}
			}
		});

		isVibrator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sp.edit().putBoolean(Const.ISVIBRATOR, isChecked)
						.commit();
				PushAgent mPushAgent = PushAgent
						.getInstance(InfoPushActivity.this);

				// Umeng notification vibrate mode
				if (isChecked) {
					mPushAgent.setNotificationPlayVibrate(0);
				} else {
					mPushAgent.setNotificationPlayVibrate(2);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
