/*
 * Logs a user in with a phone number and an SMS code. The toolbar back arrow closes the screen,
 * one button requests a code for the typed number, and the other sends number and code to the
 * server. A successful login is saved, posted on EventBus and ends the activity; failures reach
 * the user as toasts through MyObserver.
 */
package com.rallalio.manicure.login;

import android.text.TextUtils;

import com.rallalio.manicure.bean.PhoneLoginResponse;
import com.rallalio.manicure.databinding.ActivityLoginBinding;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.manicure.wxapi.WXEntryActivity;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号验证码登录
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    @Override
    protected void initData() {
        binding.toolbar.title.setText("手机号登录");
        binding.toolbar.imgBack.setOnClickListener(view -> finish());
        binding.tvGetCode.setOnClickListener(view -> getCode());
        binding.tvLogin.setOnClickListener(view -> login());
    }

    private void getCode() {
        // Trimmed first, so a number made only of spaces counts as empty and sends no request.
        String mobile = binding.etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        HttpEngine.getCode(mobile, new MyObserver<List<Object>>() {
            @Override
            public void onSuccess(List<Object> response) {
                ToastUtils.show("验证码已发送");
            }
        });
    }

    private void login() {
        String mobile = binding.etMobile.getText().toString().trim();
        String code = binding.etCode.getText().toString().trim();
        HttpEngine.phoneLogin(mobile, code, new MyObserver<PhoneLoginResponse>() {
            @Override
            public void onSuccess(PhoneLoginResponse response) {
                WXEntryActivity.saveLoginUser(LoginActivity.this, response);
                // The response object itself is the EventBus event, so subscribers receive it by
                // its PhoneLoginResponse type.
                EventBus.getDefault().post(response);
                ToastUtils.show("登录成功");
                finish();
            }
        });
    }
}
