package com.rallalio.mylibrary.bean;

/**
 * Posted on EventBus by WXPayEntryActivity when WeChat reports a paid order.
 */
public class WxPaySuccess {
}
