/*
 * Calls HttpEngine endpoints directly and checks the parsed data. receive() turns each
 * asynchronous call into a return value.
 */
package com.rallalio.manicure.net;

import static org.junit.Assert.assertEquals;

import com.rallalio.manicure.AppTestCase;
import com.rallalio.manicure.bean.AdvertingResponse;
import com.rallalio.mylibrary.bean.CustomerServiceResponse;
import com.rallalio.mylibrary.net.observer.BaseObserver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The calls no screen makes: each reaches the server and hands the parsed data to its observer. */
public class HttpEngineTest extends AppTestCase {

    /**
     * Waits for onFinish, then requires exactly one callback result. A failure comes back as a
     * "fail ..." string, so the caller's assignment to a response type throws ClassCastException
     * instead of passing.
     */
    private static <T> T receive(Consumer<BaseObserver<T>> call) {
        List<Object> got = new ArrayList<>();
        boolean[] done = {false};
        call.accept(new BaseObserver<T>() {
            @Override
            public void onSuccess(T t) {
                got.add(t);
            }

            @Override
            public void onFail(String message) {
                got.add("fail " + message);
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        // One result, never zero or two, both for onSuccess and for onFail.
        assertEquals(1, got.size());
        @SuppressWarnings("unchecked") T t = (T) got.get(0);
        return t;
    }

    @Test
    public void customerService() {
        CustomerServiceResponse service = receive(HttpEngine::getCustomerService);
        assertEquals(List.of("meijia_kefu", "800055055", "400-055-0055"),
                List.of(service.getWechat(), service.getQq(), service.getPhone()));
    }

    @Test
    public void adverting() {
        AdvertingResponse ad = receive(HttpEngine::getAdverting);
        assertEquals(List.of(1, "5000055", "887000055"), List.of(ad.getIs_open(), ad.getApp_id(), ad.getCode_id()));
    }

    @Test
    public void statisticalIsRecorded() {
        // The statistics call answers with an empty list. The server's latest recorded post must
        // carry every argument, each as a string.
        List<Object> data = receive(o -> HttpEngine.statistical(2, "Pixel 8", "google", 35, "15", o));
        assertEquals(List.of(), data);
        List<Map<String, String>> posts = SERVER.statistics();
        assertEquals(Map.of("type", "2", "model", "Pixel 8", "brand", "google", "sdkInt", "35", "release", "15"),
                posts.get(posts.size() - 1));
    }
}
