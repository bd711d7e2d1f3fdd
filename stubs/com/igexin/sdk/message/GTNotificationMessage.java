package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's message of the same name, as its service callbacks receive it.
 */
public class GTNotificationMessage {
    private String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
