/*
 * Lazily builds one OkHttpClient, shared by every caller of getInstance, with 60-second connect,
 * read and write timeouts; the private constructor blocks instantiation.
 */
package com.tornerio.dingdang.merchant.util;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpUtil {
    private static volatile OkHttpClient mInstance;
    public static final String CHARSET_NAME = "UTF-8";

    private OkHttpUtil(){

    }

    public static OkHttpClient getInstance() {
        if(mInstance == null){
            synchronized (OkHttpUtil.class){
                if(mInstance == null){
                    OkHttpClient client = new OkHttpClient();
                    client.setConnectTimeout(60, TimeUnit.SECONDS);
                    client.setReadTimeout(60, TimeUnit.SECONDS);
                    client.setWriteTimeout(60, TimeUnit.SECONDS);
                    // The client gets all its timeouts before it is stored in the volatile field,
                    // so no thread can see it half-configured.
                    mInstance = client;
                }
            }
        }
        return mInstance;
    }
}
