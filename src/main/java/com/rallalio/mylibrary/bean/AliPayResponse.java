package com.rallalio.mylibrary.bean;

/**
 * The signed order string that Alipay's pay call takes.
 */
public class AliPayResponse {

    private String order_info;

    public String getOrder_info() {
        return order_info;
    }
}
