/*
 * Runs the settings screen: it shows the stored user name, opens the info-push and feedback
 * screens, and logs out after a confirmation dialog. Logout sends one GET with the saved token
 * through the shared OkHttp client. mCall holds the pending call, so confirms made while it is in
 * flight do nothing, and both callbacks clear it first. Callbacks run off the UI thread and post
 * dialog, toast and navigation work through handler. On a "200" code the saved login state is
 * cleared, push is disabled and the login screen replaces the host activity.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseFragment;
import com.tornerio.dingdang.merchant.setting.AddFeedbackActivity;
import com.tornerio.dingdang.merchant.setting.InfoPushActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;
import com.tornerio.dingdang.merchant.util.Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 功能:设置模块
 *
 */
public class SettingFragment extends BaseFragment {

    /**
     * Set to the host activity in onActivityCreated; the click handlers build their Intents from
     * it, so they rely on that having run.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Handler mHandler;
    @Bind(R.id.imageView6)
    TextView account;
    private ProgressDialog loaddingPro;
    /**
     * Non-null only while a logout request is in flight; logout uses it as the guard against
     * starting a second request.
     */
    private Call mCall;
    /**
     * Attached to the logout request as its tag.
     */
    private Object requestTag = "SettingFragment";
    /**
     * Created with the fragment, so it uses the looper of the thread that constructed it; the
     * OkHttp callbacks post their UI work to it.
     */
    private Handler handler = new Handler();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding here fills account before onActivityCreated writes the user name into it.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mLayoutInflater = LayoutInflater.from(getActivity());
        mHandler = new Handler();

        // LOGIN_USERINFO holds the user record as a JSON string; getString gives null when nothing
        // was stored.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String user = sp.getString(Const.LOGIN_USERINFO, null);
        String accountText = "未填写";
        try {
            // A missing key, a parse failure or no "userName" field falls back to "未填写".
            accountText = JsonUtils.getInstance().readTree(user).get("userName").asText();
        } catch (Exception e) {
            e.printStackTrace();
        }


        account.setText(accountText);
    }

    /**
     * 联系我们
     *
     */
    @OnClick(R.id.linearLayout22)
    public void onContact(View view){

    }

    /**
     * 信息推送
     *
     */
    @OnClick(R.id.linearLayout2)
    public void onInfoPush(View view){

        Intent intent = new Intent(mContext,InfoPushActivity.class);

        startActivity(intent);

    }
    /**
     * 意见反馈
     *
     */
    @OnClick(R.id.linearLayout3)
    public void onFeedback(View view){

        Intent intent = new Intent(mContext,AddFeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * 注销登陆
     *
     */
    @OnClick(R.id.linearLayout5)
    public void onLogout(View view){
        // The positive button starts logout; the negative button has no listener, so it only
        // closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("确定要注销吗?").setTitle("注销").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        }).setNegativeButton("取消",null).create().show();

    }


    private void logout(){
        // With a call already pending this method does nothing, so repeated confirms send one
        // request.
        if (mCall == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The token saved under LOGIN_TOKEN_KEY is sent as the "token" query parameter of
            // DROP_OUT_URL.
            HttpUrl url = HttpUrl.parse(Const.DROP_OUT_URL).newBuilder().addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY, null)).build();

            Request request = new Request.Builder().tag(requestTag).url(url).get().build();
            mCall = OkHttpUtil.getInstance().newCall(request);
            // Final copy for the cancel listener, since the callbacks reset mCall to null.
            final Call call = mCall;

            loaddingPro = new ProgressDialog(getActivity());
            loaddingPro.setMessage("正在退出登陆...");
            // Touches outside do not close the dialog; Back cancels it, through the listener
            // below.
            loaddingPro.setCanceledOnTouchOutside(false);
            loaddingPro.show();
            // Cancelling the dialog with Back cancels the request, which then ends in onFailure
            // with the "Canceled" message; mCall may already be cleared by the reply.
            loaddingPro.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    call.cancel();
                }
            });

            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    // Cleared before posting so a new logout can start as soon as this one fails.
                    mCall = null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loaddingPro.dismiss();
                            // A message of exactly "Canceled" marks the dialog's cancel path;
                            // timeouts and refused connections get the network toast, and every
                            // other error gets the generic one.
                            if ("Canceled".equals(e.getMessage())) {
                                Util.showToast(getActivity(), "您取消了注销登录！！！");
                            } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                Util.showToast(getActivity(), "您的网络好像有问题，请稍后重试！！！");
                            } else {
                                Util.showToast(getActivity(), "注销失败，请稍后重试！！！");
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mCall = null;
                    try {

                        // The body is read here, on the callback thread, and only the resulting
                        // string is handed to the UI thread.
                        final String htmlStr = response.body().string();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loaddingPro.dismiss();

                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);
                                    // Success is the "code" field's text equal to "200"; any other
                                    // value shows the server's "msg" text instead.
                                    if (jn.get("code").asText().equals("200")) {

                                        Util.showToast(getActivity(), "注销成功");

                                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        SharedPreferences.Editor editor = sp.edit();
                                        // The login flag is reset and the saved password blanked;
                                        // commit writes synchronously before the login screen
                                        // opens.
                                        editor.putBoolean(Const.LOGIN_STATUS_KEY, false);
                                        editor.putString(Const.LOGIN_PASSWORD_KEY, "");
                                        editor.commit();

                                        PushAgent mPushAgent = PushAgent.getInstance(getActivity());
                                        // Push is turned off for this device; the callback only
                                        // logs the string it receives.
                                        mPushAgent.disable(new IUmengUnregisterCallback() {
                                            @Override
                                            public void onUnregistered(String s) {
                                                Log.d("device_token", s);
                                            }
                                        });

                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);

                                        // Finishing the host activity removes it from the back
                                        // stack, so Back from the login screen does not return
                                        // here.
                                        getActivity().finish();
                                    } else {
                                        Util.showToast(getActivity(), jn.get("msg").asText());
                                    }

                                } catch (Exception e) {

                                    // Reached when the reply is not JSON or lacks "code" or "msg";
                                    // the dialog was already dismissed above.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.showToast(getActivity(), "注销失败，请稍后重试！！！");
                                        }
                                    });

                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        // Reached when the response body cannot be read; the dialog is dismissed
                        // here because the success path was never posted.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                                Util.showToast(getActivity(), "注销失败，请稍后重试！！！");
                            }
                        });

                    }

                }
            });

        }
    }


}
