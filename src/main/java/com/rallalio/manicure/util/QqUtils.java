/*
 * Signs a user in through QQ and then with the app's own server. login opens QQ authorization, and
 * on completion the nickname, avatar URL and openid from the returned JSON go to qqLogin. qqLogin
 * sends them to the server and, on success, stores the user and posts the response on EventBus.
 * Errors and cancels only show a toast.
 */
package com.rallalio.manicure.util;

import android.app.Activity;

import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.manicure.wxapi.WXEntryActivity;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * QQ授权登录，授权后用openid、昵称、头像登录服务器
 */
public class QqUtils {

    private static QqUtils instance;

    public static QqUtils getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new QqUtils();
        }
        return instance;
    }

    public void login(Activity activity) {
        // A new Tencent client is created on every login call, using the application context.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString yields an empty string for a missing key, so absent fields reach the
                // server as empty strings.
                JSONObject jsonObject = (JSONObject) response;
                qqLogin(activity, jsonObject.optString("nickname"), jsonObject.optString("figureurl"), jsonObject.optString("openid"));
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.show("QQ登录失败：" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                ToastUtils.show("QQ登录取消");
            }
        });
    }

    private void qqLogin(Activity activity, String nickname, String avatar, String openid) {
        HttpEngine.qqLogin(nickname, avatar, openid, new MyObserver<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                WXEntryActivity.saveLoginUser(activity, response);
                EventBus.getDefault().post(response);
                ToastUtils.show("登录成功");
            }
        });
    }
}
