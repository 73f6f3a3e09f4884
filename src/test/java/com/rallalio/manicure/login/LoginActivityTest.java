/*
 * Walks through phone login in order. It asks for a code with no number, then with a fresh number,
 * tries a wrong code, and finally enters the code the server recorded for that number. After that
 * the stored login must match what the server reports for its uid.
 */
package com.rallalio.manicure.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.rallalio.manicure.LoginTestCase;
import com.rallalio.manicure.R;
import com.rallalio.mylibrary.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends LoginTestCase {

    @Test
    public void phoneLoginWithTheServersCode() throws InterruptedException {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = c.get();
        EditText mobile = activity.findViewById(R.id.etMobile);
        EditText code = activity.findViewById(R.id.etCode);
        activity.findViewById(R.id.tvGetCode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any delayed toast time to appear. A count of exactly one shows
        // only the prompt was shown.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());

        // The number is 13900000000 plus an offset from 0 to 99999999 taken from the clock, so
        // reruns use new numbers. floorMod keeps the offset non-negative.
        String number = String.valueOf(13900000000L + Math.floorMod(System.nanoTime(), 100000000L));
        mobile.setText(number);
        activity.findViewById(R.id.tvGetCode).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads back from the server the code it generated for this number.
        String sent = SERVER.smsCode(number);
        assertNotNull(sent);

        code.setText("000000");
        activity.findViewById(R.id.tvLogin).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isLogin(context) || activity.isFinishing());
        // The wrong code leaves no token stored.
        assertEquals("", SPUtils.getAccessToken(context));

        code.setText(sent);
        activity.findViewById(R.id.tvLogin).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(number, assertStoredLogin().getUsername());
        c.pause().stop().destroy();
    }
}
