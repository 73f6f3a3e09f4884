/*
 * An agreement's title and content, both exposed through getters only.
 */
package com.rallalio.mylibrary.bean;

public class AgreeMentResponse {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
