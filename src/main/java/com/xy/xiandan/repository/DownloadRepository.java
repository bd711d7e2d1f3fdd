/*
 * Wraps ApiService.downloadFile for callers such as DownloadHelper, using a proxy from the shared
 * RetrofitClient and passing the stream through BaseRepository's transform.
 */
package com.xy.xiandan.repository;

import com.xy.xiandan.api.ApiService;
import com.xy.xiandan.base.BaseRepository;
import com.xy.xiandan.helper.RetrofitClient;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * <pre>
 *     desc   : 下载仓库类
 * </pre>
 */

public class DownloadRepository extends BaseRepository {
    private ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);

    public Observable<ResponseBody> downloadFile(String url) {
        return transform(apiService.downloadFile(url));
    }
}
