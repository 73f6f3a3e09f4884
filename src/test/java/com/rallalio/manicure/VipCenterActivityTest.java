/*
 * Covers the VIP centre: listing levels and payment channels, picking a level, and paying through
 * PayTask and through the WeChat path. Each test first calls open(), which logs in a fresh user
 * and waits for the level list, the user's level and the channels. Orders are settled on the
 * server with SERVER.payOrder, and the tests watch SPUtils.isVip and the level text update. @After
 * clears the PayTask.testPayer hook and destroys the activity.
 */
package com.rallalio.manicure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rallalio.manicure.databinding.ActivityVipCenterBinding;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.bean.PayConfigResponse;
import com.rallalio.mylibrary.bean.WeChartPayResponse;
import com.rallalio.mylibrary.bean.WxPaySuccess;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class VipCenterActivityTest extends AppTestCase {

    /**
     * Assigned in open(). close() dereferences it, so every test must call open().
     */
    private ActivityController<VipCenterActivity> controller;
    private ActivityVipCenterBinding b;

    @After
    public void close() {
        PayTask.testPayer = null;
        controller.pause().stop().destroy();
    }

    /** Logs a new user in through wx-login, opens the VIP centre and waits for its three answers. */
    private List<PayConfigResponse.ListBean> open() {
        // The nanoTime suffix makes each code unique, so each run logs in as a new, non-VIP user.
        HttpEngine.getAccessToken("vip-test-" + System.nanoTime(), new MyObserver<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse r) {
                SPUtils.setAccessToken(context, r.getAccess_token());
                SPUtils.setUid(context, r.getClient().getId());
                SPUtils.setHasLogin(context, true);
            }
        });
        // Waits until the callback has stored the login before building the activity.
        waitUntil(() -> SPUtils.isLogin(context));
        controller = Robolectric.buildActivity(VipCenterActivity.class).setup();
        // The first child of the content view is the inflated layout root, and the binding is
        // bound to it.
        b = ActivityVipCenterBinding.bind(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
        @SuppressWarnings("unchecked") List<PayConfigResponse.ListBean> levels =
                ((BaseQuickAdapter<PayConfigResponse.ListBean, ?>) b.recycleView.getAdapter()).getData();
        // There is one condition per answer: the user's level text, the level list and the shown
        // payment channel.
        waitUntil(() -> b.tvVipLevel.getText().length() > 0 && levels.size() > 0 && b.aliLayout.isShown());
        return levels;
    }

    @Test
    public void showsUserLevelsAndChannelsAndPicksALevel() {
        List<PayConfigResponse.ListBean> levels = open();
        assertEquals(List.of("普通用户", "非会员"), List.of(b.tvVipLevel.getText().toString(), b.mTvExpiredTime.getText().toString()));
        assertEquals(List.of("月度会员18.00", "季度会员45.00", "年度会员98.00"),
                levels.stream().map(l -> l.getName() + l.getAmount()).collect(Collectors.toList()));
        assertTrue(b.wechatLayout.isShown() && b.aliLayout.isShown());
        // Clicking the third level must select only that level. It must also copy the level's
        // price into both channel amounts and its name into the recharge label.
        b.recycleView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of(false, false, true), levels.stream().map(l -> l.isSelected()).collect(Collectors.toList()));
        assertEquals(List.of("¥98.00", "¥98.00", "年度会员"), List.of(b.tvWechatAmount.getText().toString(),
                b.tvAliAmount.getText().toString(), b.tvRechargeLevel.getText().toString()));
    }

    @Test
    public void alipayUnpaidLeavesUserThenPaidMakesVip() {
        open();
        // Picks the second level. It is the one the level text must show once payment succeeds.
        b.recycleView.findViewHolderForAdapterPosition(1).itemView.performClick();
        b.aliLayout.performClick();
        b.tvPay.performClick();
        // Before any testPayer is installed, this attempt ends unpaid and the user stays non-VIP.
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isVip(context));
        // The hook receives the order string, marks that order paid on the server by its
        // out_trade_no, and returns "9000" if that worked, otherwise "4000".
        PayTask.testPayer = order -> {
            Matcher m = Pattern.compile("out_trade_no=([^&]+)").matcher(order);
            return m.find() && SERVER.payOrder(m.group(1)) ? "9000" : "4000";
        };
        b.tvPay.performClick();
        waitUntil(() -> SPUtils.isVip(context));
        assertEquals("季度会员", b.tvVipLevel.getText().toString());
        // The expiry must be exactly three months from today, matching the quarterly level chosen
        // above.
        assertEquals("到期时间：" + LocalDate.now().plusMonths(3), b.mTvExpiredTime.getText().toString());
    }

    @Test
    public void wechatNeedsTheClientAndWxPaySuccessRefetches() {
        List<PayConfigResponse.ListBean> levels = open();
        b.wechatLayout.performClick();
        b.tvPay.performClick();
        // No WeChat client is installed under Robolectric, so paying through WeChat stops at this
        // toast.
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        String[] order = {null};
        // Creates an order for the first level directly, to get a prepay id the server can mark as
        // paid.
        HttpEngine.pay(levels.get(0).getAmount(), levels.get(0).getVip(), new MyObserver<WeChartPayResponse>() {
            @Override
            public void onSuccess(WeChartPayResponse r) {
                order[0] = r.getPrepayid();
            }
        });
        waitUntil(() -> order[0] != null);
        assertTrue(SERVER.payOrder(order[0]));
        // Posting the event makes the activity fetch the user again and show the new level.
        EventBus.getDefault().post(new WxPaySuccess());
        waitUntil(() -> SPUtils.isVip(context));
        assertEquals("月度会员", b.tvVipLevel.getText().toString());
    }
}
