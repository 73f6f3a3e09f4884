/*
 * Robolectric tests of how WXEntryActivity handles a WeChat auth response. A successful code is
 * exchanged and stored as the login, while cancel and deny close the activity without logging in.
 */
package com.rallalio.manicure.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallalio.manicure.LoginTestCase;
import com.rallalio.mylibrary.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WXEntryActivityTest extends LoginTestCase {

    /**
     * Builds the activity and passes a SendAuth.Resp with the given error code and auth code
     * straight to onResp, as the WeChat SDK would after authorisation.
     */
    private static WXEntryActivity answer(int errCode, String code) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        activity.onResp(resp);
        return activity;
    }

    @Test
    public void authCodeIsExchangedAndStored() {
        // The code gets a nanoTime suffix to be unique per run, and the activity is only waited on
        // until it finishes, which happens after the exchange, before the stored login is checked.
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK, "wx-test-" + System.nanoTime());
        waitUntil(activity::isFinishing);
        assertStoredLogin();
    }

    @Test
    public void cancelledOrDeniedClosesWithoutLogin() {
        // Both cases are checked for finishing straight away, without a wait, so neither may
        // depend on a network reply.
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertTrue(answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        assertFalse(SPUtils.isLogin(context));
    }
}
