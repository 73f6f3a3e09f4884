/*
 * Holds one Retrofit instance for the process. It is built with an OkHttp client carrying
 * HeaderInterceptor, Gson JSON conversion and RxJava 2 call adapters. create turns a service
 * interface into a callable proxy.
 */
package com.rallalio.mylibrary.net;

import com.rallalio.mylibrary.BuildConfig;
import com.rallalio.mylibrary.net.intercepter.HeaderInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {

    private static RetrofitServiceManager instance;
    private final Retrofit retrofit;

    /**
     * The base URL is the system property "api.host" (e.g. "http://127.0.0.1:8080"), else BuildConfig.API_HOST.
     */
    private RetrofitServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.host", BuildConfig.API_HOST))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized RetrofitServiceManager getInstance() {
        if (instance == null) {
            instance = new RetrofitServiceManager();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
