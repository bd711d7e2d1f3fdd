/*
 * Observer base for requests that emit BaseResponse. A loading dialog is shown on subscribe and
 * dismissed on error or on completion. handleResponse unwraps each emitted response: a payload
 * with status "y" goes to onSuccess, and anything else goes to onFailed, which by default only
 * logs.
 */
package com.xy.xiandan.base;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.xy.xiandan.utils.DialogUtils;
import com.xy.xiandan.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <pre>
 *     desc   : 自定义网络请求观察者
 * </pre>
 */

public abstract class BaseObserver<T> implements Observer {
    /**
     * The holder class delays creating the shared Gson until its first use, and class
     * initialization makes that creation happen once.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }
    private Dialog loadingDialog;
    private Disposable disposable;
    private final String successStatus = "y";

    public BaseObserver(Context context) {
        loadingDialog = DialogUtils.createLoadingDialog(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @SuppressWarnings("unchecked")
    public void handleResponse(BaseResponse response) {
        if (successStatus.equals(response.getStatus())) {
            String data = response.getData();
            Object obj;
            if (data.startsWith("[") || data.startsWith("{")) {
                // Reads T from the subclass's declared superclass, so the subclass must name a
                // concrete type, e.g. new BaseObserver<User>(ctx){...}. A JSON payload then
                // becomes a User, while data that does not start with [ or { is passed on as the
                // raw String.
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                obj = getGson().fromJson(data, type);
            } else {
                obj = data;
            }
            onSuccess((T) obj);
        } else {
            onFailed(response.getErrorCode(), response.getError());
        }
    }

    @Override
    public void onNext(Object response) {
        handleResponse((BaseResponse) response);
    }

    @Override
    public void onError(Throwable e) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogUtils.e("onError:", e.getMessage());
    }

    @Override
    public void onComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    protected void onFailed(int status, String error) {
        LogUtils.e("onFailed:", error);
    }

    protected abstract void onSuccess(T response);
}
