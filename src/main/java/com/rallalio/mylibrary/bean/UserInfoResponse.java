/*
 * User profile: id, username, a VIP flag as an int, and VIP level and expiry time kept as strings,
 * all read through getters.
 */
package com.rallalio.mylibrary.bean;

public class UserInfoResponse {

    private int id;
    private String username;
    private int is_vip;
    private String vip_level;
    private String expired_time;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getExpired_time() {
        return expired_time;
    }
}
