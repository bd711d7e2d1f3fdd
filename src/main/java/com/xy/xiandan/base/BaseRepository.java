/*
 * Gives repositories one helper that runs an Observable's upstream work on the RxJava io scheduler
 * and delivers its items, errors and completion on the Android main thread.
 */
package com.xy.xiandan.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *     desc   : 仓库基类
 * </pre>
 */

public class BaseRepository {

    /**
     * 请求在io线程执行，结果回到主线程
     */
    protected <T> Observable<T> transform(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
