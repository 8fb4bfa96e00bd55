package com.tornerio.dingdang.merchant.util;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpUtil {
    private static OkHttpClient mInstance;
    public static final String CHARSET_NAME = "UTF-8";

    private OkHttpUtil(){

    }

    public static OkHttpClient getInstance() {
        if(mInstance == null){
            synchronized (OkHttpUtil.class){
                if(mInstance == null){
                    mInstance = new OkHttpClient();
                    mInstance.setConnectTimeout(60, TimeUnit.SECONDS);
                    mInstance.setReadTimeout(60, TimeUnit.SECONDS);
                    mInstance.setWriteTimeout(60, TimeUnit.SECONDS);
                }
            }
        }
        return mInstance;
    }
}
