/*
 * Read-only holder for an is_open flag and two ids. It has no setters or constructor, so only
 * reflection-based parsing fills it.
 */
package com.rallalio.manicure.bean;

public class AdvertingResponse {
    private int is_open;
    private String app_id;
    private String code_id;

    public int getIs_open() {
        return is_open;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCode_id() {
        return code_id;
    }
}
