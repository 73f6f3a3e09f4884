/*
 * Receives WeChat Pay results from the SDK. onCreate and onNewIntent pass the intent to the
 * IWXAPI, which calls back onResp. Only pay-type responses are acted on: success shows a toast and
 * posts a WxPaySuccess on the default EventBus, while a communication error or cancellation shows
 * a message. Every pay response then closes the activity.
 */
package com.rallalio.manicure.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.mylibrary.bean.WxPaySuccess;
import com.rallalio.mylibrary.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG =WXPayEntryActivity.class.getSimpleName() ;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Responses of any other type are ignored, and the activity is not finished for them.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.show("支付成功");
                    Log.d(TAG, "onResp: resp.errCode = 0   支付成功");
                    // Only this case posts an event, so subscribers hear of success alone; errors
                    // and cancellations produce no EventBus message.
                    EventBus.getDefault().post(new WxPaySuccess());
                    break;

                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onResp: resp.errCode = -1  支付错误");
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d(TAG, "onResp: resp.errCode = -2  用户取消");
                    ToastUtils.show("支付取消");
                    break;

                // Other codes, such as an auth-denied result, show nothing but still reach finish
                // below.
                default:
                    break;
            }
            // Placed after the switch so every pay result closes the activity, whatever its code.
            finish();
        }
    }
}
