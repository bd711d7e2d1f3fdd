package com.xy.xiandan.api;

import com.xy.xiandan.base.BaseResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * <pre>
 *     desc   : Retrofit2 接口
 * </pre>
 */

public interface ApiService {

    /**
     * 获取更新信息
     */
    @GET("up.php")
    Observable<BaseResponse> fetchUpdate();

    /**
     * 下载文件
     */
    @Streaming
    @GET()
    Observable<ResponseBody> downloadFile(@Url String url);
}
