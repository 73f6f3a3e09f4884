/*
 * Customer service contact strings for WeChat, QQ and phone, each readable through a getter only.
 */
package com.rallalio.mylibrary.bean;

public class CustomerServiceResponse {

    private String wechat;
    private String qq;
    private String phone;

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }
}
