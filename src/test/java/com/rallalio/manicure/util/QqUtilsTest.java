/*
 * Robolectric test of QQ login through QqUtils, with the login answer set on Tencent.testAnswer.
 * With no answer set, the login only toasts that QQ is missing and stays logged out. With an
 * answer set, it goes on to store the login that the server returns.
 */
package com.rallalio.manicure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.rallalio.manicure.LoginTestCase;
import com.rallalio.mylibrary.util.SPUtils;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QqUtilsTest extends LoginTestCase {

    @After
    public void noAnswer() {
        // testAnswer is static, so it is cleared after each test so that no answer carries over
        // into another test.
        Tencent.testAnswer = null;
    }

    @Test
    public void qqLoginStoresTheServersLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QqUtils.getInstance().login(activity);
        assertEquals("QQ登录失败：未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin(context));

        // The openid gets a nanoTime suffix so that each run sends a new id, and the stored
        // username must be the nickname from this answer.
        Tencent.testAnswer = new JSONObject().put("openid", "qq-test-" + System.nanoTime())
                .put("nickname", "小美").put("figureurl", "http://q.qlogo.cn/1.png");
        QqUtils.getInstance().login(activity);
        waitUntil(() -> SPUtils.isLogin(context));
        assertEquals("小美", assertStoredLogin().getUsername());
        activity.finish();
    }
}
