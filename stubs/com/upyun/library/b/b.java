package com.upyun.library.b;

/**
 * Stand-in for the upload SDK's progress listener, under a short name beside b.a.
 */
public interface b {
    void a(long bytesWritten, long contentLength);
}
