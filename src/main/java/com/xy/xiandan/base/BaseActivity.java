/*
 * Base for activities that fixes the order of creation and teardown. onCreate turns the status
 * bar's semi-transparent color transparent on Android N and later, sets the layout from
 * getLayoutId, and registers with EventBus if isEventBusEnabled returns true. It then calls
 * initView and initData. onDestroy unregisters under the same check and then calls
 * releaseResources. Subclasses override the two receive methods to handle EventMessage events,
 * plain or sticky, on the main thread.
 */
package com.xy.xiandan.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.xy.xiandan.utils.eventbus.EventBusUtils;
import com.xy.xiandan.utils.eventbus.EventMessage;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : Activity基类
 * </pre>
 */

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Reaches a hidden DecorView field by reflection. If the class or field is
                // missing, or the write is denied, the exception is caught and ignored, and the
                // system's default color stays.
                @SuppressLint("PrivateApi") Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {

            }
        }
        setContentView(getLayoutId());
        // isEventBusEnabled must return the same value here and in onDestroy, or registration and
        // unregistration fall out of step.
        if (isEventBusEnabled()) {
            EventBusUtils.register(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBusUtils.unregister(this);
        }
        releaseResources();
    }

    /**
     * 视图布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 释放资源
     */
    protected void releaseResources() {
    }

    /**
     * 是否注册EventBus
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 处理通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {

    }

    /**
     * 处理粘性通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyEvent(EventMessage event) {

    }
}
