package com.upyun.library.b;

/**
 * Stand-in for the upload SDK's progress listener, under a short name beside b.a; the local
 * stand-in stores the file in one step and reports no progress.
 */
public interface b {
    void a(long bytesWritten, long contentLength);
}
