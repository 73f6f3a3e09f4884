/*
 * Robolectric tests of WXPayEntryActivity's handling of a WeChat pay response. It runs on the
 * plain Robolectric runner instead of AppTestCase. A success code must post exactly one
 * WxPaySuccess on the default EventBus, while error and cancel codes toast a message; the activity
 * finishes in all three cases.
 */
package com.rallalio.manicure.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallalio.mylibrary.bean.WxPaySuccess;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    public static class Subscriber {
        final List<WxPaySuccess> events = new ArrayList<>();

        @Subscribe
        public void onPaid(WxPaySuccess event) {
            events.add(event);
        }
    }

    private static WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        activity.onResp(resp);
        // Every answer, whatever its code, must leave the activity finishing.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void paidPostsWxPaySuccessAndCloses() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        // Unregistering in finally keeps a failing answer from leaving the subscriber on the
        // shared default bus, where it would receive events in later tests.
        try {
            answer(0);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.events.size());
    }

    @Test
    public void errorAndCancelTellTheUserAndClose() {
        // Code -1 must toast 支付错误 and code -2 must toast 支付取消.
        answer(-1);
        assertEquals("支付错误", ShadowToast.getTextOfLatestToast());
        answer(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
