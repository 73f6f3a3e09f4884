package com.rallalio.manicure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.mylibrary.bean.UserInfoResponse;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;

public abstract class LoginTestCase extends AppTestCase {

    /** The user info the server gives for the next request's header ("fail msg" if refused). */
    protected static Object userInfo() {
        Object[] got = {null};
        HttpEngine.getUserInfo(new BaseObserver<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse r) {
                got[0] = r;
            }

            @Override
            public void onFail(String message) {
                got[0] = "fail " + message;
            }
        });
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    /** The stored login (non-VIP) is the one whose header the server accepts for that uid. */
    protected UserInfoResponse assertStoredLogin() {
        assertTrue(SPUtils.isLogin(context));
        assertFalse(SPUtils.isVip(context));
        assertFalse(SPUtils.getAccessToken(context).isEmpty());
        Object info = userInfo();
        assertTrue(String.valueOf(info), info instanceof UserInfoResponse);
        assertEquals(SPUtils.getUid(context), ((UserInfoResponse) info).getId());
        return (UserInfoResponse) info;
    }
}
