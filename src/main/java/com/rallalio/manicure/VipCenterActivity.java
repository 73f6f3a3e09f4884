/*
 * Shows the member status, lists recharge levels, and lets the user pay for one with WeChat or
 * Alipay. initData registers with EventBus and the WeChat API and hides both pay rows. It then
 * starts three separate requests: user info, the level list, and the enabled pay channels. The
 * chosen level and channel live in selectedLevel and payType, and pay() does nothing until both
 * are set. A successful payment through either channel ends in getUserInfo, which refreshes the
 * screen and the stored VIP flag.
 */
package com.rallalio.manicure;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.rallalio.manicure.databinding.ActivityVipCenterBinding;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.manicure.ui.vip.PayConfigAdapter;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.bean.AliPayResponse;
import com.rallalio.mylibrary.bean.PayConfigResponse;
import com.rallalio.mylibrary.bean.PayType;
import com.rallalio.mylibrary.bean.UserInfoResponse;
import com.rallalio.mylibrary.bean.WeChartPayResponse;
import com.rallalio.mylibrary.bean.WxPaySuccess;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心：用户信息、充值等级、支付渠道、微信/支付宝支付
 */
public class VipCenterActivity extends BaseActivity<ActivityVipCenterBinding> {

    /**
     * These strings are compared with PayType.getType(), and they are the only values that payType
     * is ever given.
     */
    private static final String WECHAT = "wechat";
    private static final String ALIPAY = "alipay";
    private PayConfigAdapter payConfigAdapter;
    /**
     * The level picked in the adapter. It is null until the list loads, and pay() returns early
     * while it is null.
     */
    private PayConfigResponse.ListBean selectedLevel;
    /**
     * Null until a channel is chosen, either by tapping a row or by getPayType selecting the first
     * supported channel.
     */
    private String payType;
    private IWXAPI api;

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy. Without it, receiveWxPaySuccess would never
        // run.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        binding.imgBack.setOnClickListener(view -> finish());
        // Both rows start hidden, and getPayType shows only the channels the server reports.
        binding.wechatLayout.setVisibility(View.GONE);
        binding.aliLayout.setVisibility(View.GONE);
        binding.wechatLayout.setOnClickListener(view -> selectPayType(WECHAT));
        binding.aliLayout.setOnClickListener(view -> selectPayType(ALIPAY));
        binding.tvPay.setOnClickListener(view -> pay());

        payConfigAdapter = new PayConfigAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recycleView.setAdapter(payConfigAdapter);
        // Tapping a level runs selectLevel again, which also rewrites the price and level labels.
        payConfigAdapter.setOnItemClickListener((adapter, view, position) -> selectLevel(position));

        // The three requests can finish in any order. selectLevel and selectPayType do not depend
        // on each other.
        getUserInfo();
        getPayConfig();
        getPayType();
    }

    private void getUserInfo() {
        HttpEngine.getUserInfo(new MyObserver<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                binding.tvVipLevel.setText(response.getVip_level());
                // An is_vip of 1 shows the expiry time. Any other value shows the non-member text.
                if (response.getIs_vip() == 1) {
                    binding.mTvExpiredTime.setText("到期时间：" + response.getExpired_time());
                } else {
                    binding.mTvExpiredTime.setText("非会员");
                }
                // Stores is_vip locally on every refresh, including the refresh that follows a
                // payment.
                SPUtils.setVip(VipCenterActivity.this, response.getIs_vip());
            }
        });
    }

    private void getPayConfig() {
        HttpEngine.getPayConfig(new MyObserver<PayConfigResponse>() {
            @Override
            public void onSuccess(PayConfigResponse response) {
                // A missing or empty list leaves the adapter empty and selectedLevel null, so
                // pay() keeps returning early.
                if (response.getList() != null && response.getList().size() > 0) {
                    payConfigAdapter.setList(response.getList());
                    // Preselects the first level so the price labels are filled at once.
                    selectLevel(0);
                }
            }
        });
    }

    private void getPayType() {
        HttpEngine.getPayType(new MyObserver<List<PayType>>() {
            @Override
            public void onSuccess(List<PayType> response) {
                // Unknown types are skipped by continue. For a known type, its row is shown, and
                // if no channel is chosen yet, that type becomes the selection. Example: the list
                // [alipay, wechat] shows both rows and selects alipay.
                for (PayType type : response) {
                    if (WECHAT.equals(type.getType())) {
                        binding.wechatLayout.setVisibility(View.VISIBLE);
                    } else if (ALIPAY.equals(type.getType())) {
                        binding.aliLayout.setVisibility(View.VISIBLE);
                    } else {
                        continue;
                    }
                    if (payType == null) {
                        selectPayType(type.getType());
                    }
                }
            }
        });
    }

    private void selectLevel(int position) {
        // Every flag is cleared first, so only one item stays marked. Example: tapping position 2
        // after 0 clears 0 and marks 2.
        for (PayConfigResponse.ListBean bean : payConfigAdapter.getData()) {
            bean.setSelected(false);
        }
        selectedLevel = payConfigAdapter.getData().get(position);
        selectedLevel.setSelected(true);
        payConfigAdapter.notifyDataSetChanged();
        // Both rows show the same amount, because the price depends on the level, not on the
        // channel.
        binding.tvWechatAmount.setText("¥" + selectedLevel.getAmount());
        binding.tvAliAmount.setText("¥" + selectedLevel.getAmount());
        binding.tvRechargeLevel.setText(selectedLevel.getName());
    }

    private void selectPayType(String type) {
        payType = type;
        // The two icons work as radio indicators. When type is wechat or alipay, exactly one of
        // them shows the checked image.
        binding.wechatSelected.setImageResource(WECHAT.equals(type) ? R.mipmap.icon_has_collect : R.mipmap.icon_collect);
        binding.aliSelected.setImageResource(ALIPAY.equals(type) ? R.mipmap.icon_has_collect : R.mipmap.icon_collect);
    }

    private void pay() {
        if (selectedLevel == null || payType == null) {
            return;
        }
        // Any payType other than wechat goes to Alipay. Only the two constants are ever assigned,
        // so this covers exactly the alipay case.
        if (WECHAT.equals(payType)) {
            wechatPay();
        } else {
            aliPay();
        }
    }

    private void wechatPay() {
        // The check runs before the order request, so no order is created when the WeChat app is
        // missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信客户端！");
            return;
        }
        // The server creates an order for the level's amount and vip value and returns the signed
        // fields the WeChat SDK needs.
        HttpEngine.pay(selectedLevel.getAmount(), selectedLevel.getVip(), new MyObserver<WeChartPayResponse>() {
            @Override
            public void onSuccess(WeChartPayResponse response) {
                // Each field is copied unchanged from the response. sendReq hands off to the
                // WeChat app without waiting for the outcome, and success is handled in
                // receiveWxPaySuccess.
                PayReq req = new PayReq();
                req.appId = response.getAppid();
                req.partnerId = response.getPartnerid();
                req.prepayId = response.getPrepayid();
                req.nonceStr = response.getNoncestr();
                req.timeStamp = response.getTimestamp();
                req.packageValue = response.getPackageValue();
                req.sign = response.getSign();
                api.sendReq(req);
            }
        });
    }

    private void aliPay() {
        // The server returns the order string for the selected level, which payV2 takes as it is.
        HttpEngine.aliPay(selectedLevel.getAmount(), selectedLevel.getVip(), new MyObserver<AliPayResponse>() {
            @Override
            public void onSuccess(AliPayResponse response) {
                // 支付宝支付需在子线程调用，结果回到主线程处理
                new Thread(() -> {
                    // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                    // thread. The true argument asks it to show its loading indicator.
                    Map<String, String> result = new PayTask(VipCenterActivity.this).payV2(response.getOrder_info(), true);
                    runOnUiThread(() -> {
                        // Only the resultStatus "9000" counts as success and refreshes user info.
                        // Any other value, including a missing one, shows the not-completed
                        // message.
                        if ("9000".equals(result.get("resultStatus"))) {
                            ToastUtils.show("支付成功");
                            getUserInfo();
                        } else {
                            ToastUtils.show("支付未完成");
                        }
                    });
                }).start();
            }
        });
    }

    /**
     * Runs on the main thread, so getUserInfo and the view updates that follow happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWxPaySuccess(WxPaySuccess wxPaySuccess) {
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, EventBus no longer holds or calls this activity.
        EventBus.getDefault().unregister(this);
    }
}
