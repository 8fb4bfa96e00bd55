/*
 * Signs a merchant in and opens the main screen. onCreate goes straight to MainActivity when the
 * saved login flag is set; otherwise it fills the form from the saved name and password. A tap
 * runs login(), which checks both fields and posts them as a form to Const.LOGIN_URL. On code 200
 * it saves the returned token, user, merchant and sales-analysis data with the login flag, then
 * opens the main screen. When push is on in preferences, the token goes to enablePush, which waits
 * for the push agent's registration id and posts both to Const.DEVICETOKEN_URL. Every network
 * callback hands its UI work to handler.
 */
package com.tornerio.dingdang.merchant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;
import com.tornerio.dingdang.merchant.util.Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 登录. The app starts here; a merchant still signed in goes straight on to the main screen.
 */
public class LoginActivity extends BaseActivity {

    private EditText mName;
    private EditText mPassword;
    private Button mLogin;
    /**
     * Created anew for each sign-in request and dismissed by whichever callback ends that request.
     */
    private ProgressDialog loaddingPro;
    /**
     * Non-null while a sign-in request is in flight; taps on 登录 meanwhile do nothing.
     */
    private Call mCall;
    /**
     * The same tag goes on the sign-in post and the device-token post.
     */
    private Object requestTag = "LoginActivity";
    /**
     * Created with the activity, so it posts onto the main thread; the OkHttp callbacks run on
     * other threads and send each UI change through here.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // An earlier sign-in left the flag true, so the form is never shown; the return skips the
        // layout and the ButterKnife lookups, and the view fields stay null in that case.
        if (sp.getBoolean(Const.LOGIN_STATUS_KEY, false)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        setTitle("登录");
        mName = ButterKnife.findById(this, R.id.login_name);
        mPassword = ButterKnife.findById(this, R.id.login_password);
        mLogin = ButterKnife.findById(this, R.id.login_button);

        // The last name and password that signed in successfully go back into the form; both
        // default to empty.
        mName.setText(sp.getString(Const.LOGIN_NAME_KEY, ""));
        mPassword.setText(sp.getString(Const.LOGIN_PASSWORD_KEY, ""));
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish() takes the login screen off the back stack, so Back from the main screen does
        // not come back here.
        finish();
    }

    /**
     * Enables the push agent; its registration id is sent with token to Const.DEVICETOKEN_URL as
     * InfoPushActivity sends it when its switch is turned on.
     */
    private void enablePush(final String token) {
        PushAgent.getInstance(this).enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(final String registrationId) {
                // The registration result is moved onto the main thread before the token is sent;
                // an empty id sends nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(registrationId)) {
                            sendDeviceToken(token, registrationId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the sign-in token and the registration id as a form, with deviceType and tokenType as
     * fixed values. The outcome only reaches the log: a failure logs the exception, and only a
     * reply whose code is 200 logs success.
     */
    private void sendDeviceToken(String token, String registrationId) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("token", token)
                .add("deviceToken", registrationId)
                .add("deviceType", "0")
                .add("tokenType", "2")
                .build();
        Request request = new Request.Builder().tag(requestTag).url(Const.DEVICETOKEN_URL).post(formBody).build();
        OkHttpUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.d("device_token", "绑定失败", e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read on the callback thread and only the check is posted; a
                    // reply without "code" throws inside the Runnable and is printed.
                    final String htmlStr = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (JsonUtils.getInstance().readTree(htmlStr).get("code").asInt() == 200) {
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
        });
    }

    /**
     * The name is trimmed but the password is taken as typed, so spaces in it count. An empty
     * field stops with a toast before any request. A second tap while mCall is set does nothing,
     * so only one sign-in runs at a time.
     */
    private void login() {
        final String name = mName.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Util.showToast(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Util.showToast(this, "请输入密码");
            return;
        }
        if (mCall == null) {
            RequestBody formBody = new FormEncodingBuilder()
                    .add("userName", name)
                    .add("password", password)
                    .build();
            Request request = new Request.Builder().tag(requestTag).url(Const.LOGIN_URL).post(formBody).build();
            mCall = OkHttpUtil.getInstance().newCall(request);

            loaddingPro = new ProgressDialog(this);
            loaddingPro.setMessage("正在登录...");
            // A touch outside does not close the dialog; it stays up until a callback dismisses
            // it.
            loaddingPro.setCanceledOnTouchOutside(false);
            loaddingPro.show();

            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    // Cleared before the dialog goes away, so the next tap can try again.
                    mCall = null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loaddingPro.dismiss();
                            // Timeouts and refused connections read as a network problem; any
                            // other IOException gets the general failure text.
                            if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                Util.showToast(LoginActivity.this, "您的网络好像有问题，请稍后重试！！！");
                            } else {
                                Util.showToast(LoginActivity.this, "登录失败，请稍后重试！！！");
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mCall = null;
                    try {
                        // Reading the body can throw; the catch below still dismisses the dialog
                        // and shows the general failure.
                        final String htmlStr = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);
                                    // Any code other than 200 shows the server's msg and leaves
                                    // the form as it is.
                                    if (jn.get("code").asInt() == 200) {
                                        JsonNode result = jn.get("result");
                                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                        // commit() writes synchronously, so the flag and token are
                                        // stored before MainActivity opens. userInfo and
                                        // merchantInfo are kept as JSON text; token and
                                        // salesAnalysisUrl are kept as plain text. Saving the name
                                        // and password here is what fills the form on the next
                                        // start.
                                        sp.edit().putString(Const.LOGIN_TOKEN_KEY, result.get("token").asText())
                                                .putString(Const.LOGIN_USERINFO, result.get("userInfo").toString())
                                                .putString(Const.LOGIN_MERCHANTINFO, result.get("merchantInfo").toString())
                                                .putString(Const.SALESANALYSISURL, result.get("salesAnalysisUrl").asText())
                                                .putString(Const.LOGIN_NAME_KEY, name)
                                                .putString(Const.LOGIN_PASSWORD_KEY, password)
                                                .putBoolean(Const.LOGIN_STATUS_KEY, true)
                                                .commit();
                                        // Push on (信息推送, on by default) comes back on after a
                                        // logout, and the server learns this device
                                        if (sp.getBoolean(Const.ISPUSH, true)) {
                                            enablePush(result.get("token").asText());
                                        }
                                        openMain();
                                    } else {
                                        Util.showToast(LoginActivity.this, jn.get("msg").asText());
                                    }
                                } catch (Exception e) {
                                    // A missing code, result or field throws before commit(), so
                                    // nothing is saved and the user sees the general failure text.
                                    e.printStackTrace();
                                    Util.showToast(LoginActivity.this, "登录失败，请稍后重试！！！");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                                Util.showToast(LoginActivity.this, "登录失败，请稍后重试！！！");
                            }
                        });
                    }
                }
            });
        }
    }
}
