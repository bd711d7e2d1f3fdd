/*
 * checkVersion issues the up.php request through a RetrofitClient-made ApiService and returns it
 * after BaseRepository's transform, ready for a BaseObserver to unwrap.
 */
package com.xy.xiandan.repository;

import com.xy.xiandan.api.ApiService;
import com.xy.xiandan.base.BaseRepository;
import com.xy.xiandan.base.BaseResponse;
import com.xy.xiandan.helper.RetrofitClient;

import io.reactivex.Observable;

/**
 * <pre>
 *     desc   : 更新版本仓库类
 * </pre>
 */

public class VersionRepository extends BaseRepository {
    private ApiService apiService = RetrofitClient.getInstance().create(ApiService.class);

    public Observable<BaseResponse> checkVersion() {
        return transform(apiService.fetchUpdate());
    }
}
