/*
 * Adds an "authentication" header to every OkHttp request. Its value is "user " followed by the
 * Base64 of a dash-joined string: APP_ID, the channel, the literal "meijia" and, when logged in,
 * the uid and access token from SPUtils.
 */
package com.rallalio.mylibrary.net.intercepter;

import android.text.TextUtils;

import com.rallalio.mylibrary.BuildConfig;
import com.rallalio.mylibrary.MyLibraryApp;
import com.rallalio.mylibrary.channel.WalleChannelReader;
import com.rallalio.mylibrary.util.Base64Utils;
import com.rallalio.mylibrary.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private SPUtils spUtils;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        String channel = WalleChannelReader.getChannel(MyLibraryApp.getApplication());
        // With no channel and logged out, the encoded text is "55-vivo-meijia". Logged in with uid
        // 7 and token abc, it is "55-vivo-meijia-7-abc".
        if (TextUtils.isEmpty(channel)) {
            channel = "vivo";
        }
        Request request;
        if (SPUtils.isLogin(MyLibraryApp.getApplication())) {
            String accessToken = SPUtils.getAccessToken(MyLibraryApp.getApplication());
            int uid = SPUtils.getUid(MyLibraryApp.getApplication());
            request = chain.request().newBuilder().addHeader("authentication",
                    "user " +
                            Base64Utils.encodeToString(BuildConfig.APP_ID + "-" + channel + "-meijia-" + uid + "-" + accessToken).trim()).build();
        } else {
            request = chain.request().newBuilder().addHeader("authentication",
                    "user " +
                            Base64Utils.encodeToString(BuildConfig.APP_ID + "-" + channel + "-meijia").trim()).build();
        }
        // addHeader appends, so an existing "authentication" header on the request is kept
        // alongside this one.
        return chain.proceed(request);
    }
}
