/*
 * Robolectric tests of how BaseObserver and MyObserver pass a response to their callbacks. A
 * success hands its data to onSuccess, and an error hands its message to onFail; onFinish runs
 * last in both cases. Where MyObserver receives a failing result, onSuccess is skipped and the
 * message is toasted. Two of the tests make real HttpEngine calls, and the events list records the
 * order in which the callbacks run.
 */
package com.rallalio.mylibrary.net.observer;

import static org.junit.Assert.assertEquals;

import com.rallalio.manicure.AppTestCase;
import com.rallalio.manicure.bean.PhoneLoginResponse;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.mylibrary.bean.AgreeMentResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseObserverTest extends AppTestCase {

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private BaseObserver<AgreeMentResponse> recorder() {
        return new BaseObserver<AgreeMentResponse>() {
            @Override
            public void onSuccess(AgreeMentResponse agreement) {
                events.add("success " + agreement.getTitle());
            }

            @Override
            public void onFail(String message) {
                events.add("fail " + message);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void successCodeHandsDataToOnSuccessThenFinishes() {
        // The agreement request has to succeed, give the title 用户协议 to onSuccess, and only then
        // call onFinish; the wait is on finish because it comes last.
        HttpEngine.getAgreementInfo(recorder());
        waitUntil(() -> events.contains("finish"));
        assertEquals(List.of("success 用户协议", "finish"), events);
    }

    @Test
    public void errorHandsItsMessageToOnFailThenFinishes() {
        // onError is called directly, with no request, and the exception's message timeout must
        // reach onFail before finish.
        recorder().onError(new IOException("timeout"));
        assertEquals(List.of("fail timeout", "finish"), events);
    }

    @Test
    public void failureCodeReachesMyObserverAsToastOfTheMessage() {
        // This phone and code are expected to be rejected: onSuccess must not run, and the only
        // visible effect besides onFinish is the toast 验证码错误.
        HttpEngine.phoneLogin("13900000000", "000000", new MyObserver<PhoneLoginResponse>() {
            @Override
            public void onSuccess(PhoneLoginResponse response) {
                events.add("success");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        waitUntil(() -> events.contains("finish"));
        assertEquals(List.of("finish"), events);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
