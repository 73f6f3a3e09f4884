package com.rallalio.manicure.bean;

import com.rallalio.mylibrary.bean.LoginResponse;

/**
 * mobile-login answers with the same token and user as the other logins.
 */
public class PhoneLoginResponse extends LoginResponse {
}
