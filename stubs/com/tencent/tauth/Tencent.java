// Sign-in stand-in for the QQ SDK's Tencent: no QQ client here, so login reports an error
// unless a test's own call sets testAnswer (then it completes with that answer).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Tencent {

    public static JSONObject testAnswer;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (testAnswer == null) {
            listener.onError(new UiError(-1, "未安装QQ客户端", null));
        } else {
            listener.onComplete(testAnswer);
        }
    }
}
