package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's message of the same name, as its service callbacks receive it.
 */
public class GTTransmitMessage {
    private byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
