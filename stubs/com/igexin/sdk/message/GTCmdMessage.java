package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's message of the same name, as its service callbacks receive it.
 */
public class GTCmdMessage {
    private String action;

    public GTCmdMessage(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
