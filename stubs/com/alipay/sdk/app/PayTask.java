// Billing stand-in for Alipay's SDK PayTask: answers unpaid ("6001") unless a test's own call sets testPayer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PayTask {

    public static Function<String, String> testPayer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testPayer == null ? "6001" : testPayer.apply(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "支付成功" : "未支付");
        return result;
    }
}
