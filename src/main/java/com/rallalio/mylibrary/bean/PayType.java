/*
 * A payment method's type string and name, readable through getters only.
 */
package com.rallalio.mylibrary.bean;

public class PayType {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
