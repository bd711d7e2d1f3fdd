/*
 * Builds one shared Retrofit instance on the first getInstance call, with a default OkHttp client,
 * Gson body conversion and RxJava 2 call adapters. Service implementations are then handed out
 * from it through create.
 */
package com.xy.xiandan.helper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <pre>
 *     desc   : Retrofit客户端
 * </pre>
 */

public class RetrofitClient {
    /**
     * The app's server; the system property xiandan.server points a run at another one.
     */
    private static final String BASE_URL = "https://webapp.example/";
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * client to other threads.
     */
    private volatile static RetrofitClient instance;
    private Retrofit retrofit;

    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("xiandan.server", BASE_URL))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building a client.
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        // The returned implementation shares this one client, so every service created here uses
        // the same base URL and converters.
        return retrofit.create(service);
    }
}
