package com.upyun.library.b;

/**
 * Stand-in for the upload SDK's completion listener, under the short name the app calls.
 */
public interface a {
    void a(boolean isComplete, String result);
}
