/*
 * Handles WeChat SDK callbacks for login authorization and turns the returned one-time code into
 * an app session. onCreate and onNewIntent both pass the launching intent to the IWXAPI, which
 * calls back onResp. A successful response's code goes to getAccessToken, which requests a
 * LoginResponse through HttpEngine. On success it posts that response on the default EventBus,
 * stores it with saveLoginUser and closes. Denied or cancelled authorization closes the activity
 * at once.
 */
package com.rallalio.manicure.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The false argument is the SDK's checkSignature flag.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent returning the latest callback intent, not
        // the one from creation.
        setIntent(intent);
        api.handleIntent(intent, this);//必须调用此句话
    }

    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp resp) {
        // Only the denied and cancelled codes finish here; any other non-OK code matches no case
        // and does nothing further in this method.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // An OK result is read as a SendAuth.Resp, whose code field holds the one-time
            // authorization code.
            SendAuth.Resp re = (SendAuth.Resp) resp;
            String wechatCode = re.code;
            Log.e(TAG, "登录成功");
            Log.e("mxyang", "登录成功");
            getAccessToken(wechatCode);
        }

    }

    private void getAccessToken(String wechatCode) {
        // A null or empty code returns without a request.
        if (TextUtils.isEmpty(wechatCode)) {
            return;
        }
        // Each callback path calls finish. In onSuccess the event is posted before saveLoginUser
        // writes preferences.
        HttpEngine.getAccessToken(wechatCode, new BaseObserver<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                ToastUtils.show("登陆成功");
                EventBus.getDefault().post(loginResponse);
                saveLoginUser(WXEntryActivity.this, loginResponse);
                finish();
            }

            @Override
            public void onFail(String message) {
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finish();
            }
        });
    }

    /**
     * Writes the login flag, token, uid and vip state that HeaderInterceptor later reads through
     * SPUtils. loginResponse.getClient() must be non-null.
     */
    public static void saveLoginUser(Context context, LoginResponse loginResponse) {
        SPUtils.setHasLogin(context, true);
        SPUtils.setAccessToken(context, loginResponse.getAccess_token());
        SPUtils.setUid(context, loginResponse.getClient().getId());
        SPUtils.setVip(context, loginResponse.getClient().getIs_vip());
    }
}
