/*
 * Shows the splash screen, requests all app permissions on Android 6.0 and later, and initialises
 * push. After two seconds it opens GuideActivity on the first launch and MainActivity on later
 * ones. Navigation goes ahead whether or not the permissions are granted, because both result
 * branches do the same thing.
 */
package com.xy.xiandan.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.xy.xiandan.R;
import com.xy.xiandan.helper.DemoPushService;
import com.xy.xiandan.helper.XdPushService;
import com.xy.xiandan.utils.CheckPermissionUtils;
import com.xy.xiandan.utils.SPUtils;

public class SplashActivity extends AppCompatActivity {

    private int firstStartFlag;//是否第一次启动APP标识
    private Class pushServiceClass = DemoPushService.class;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flow runs only when this is the task's root activity; otherwise the activity closes
        // at once.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // While permissions are missing, push setup and navigation wait for
            // onRequestPermissionsResult.
            if (CheckPermissionUtils.checkAllPermission(this).length > 0) {
                requestAllPermissions();
            } else {
                PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
                navigateAfterDelay();
            }
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
            navigateAfterDelay();
        }
        // Registered on every path, even before the permission prompt is answered.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), XdPushService.class);
    }

    private void navigateAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag stays 0 until the first navigation stores 1, so only the first launch
                // shows the guide.
                firstStartFlag = SPUtils.getInstance().getInt("first_start_app", 0);
                if (firstStartFlag == 0) {//如果第一次启动
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Written after either start, so the guide is never shown twice.
                SPUtils.getInstance().put("first_start_app", 1);
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed navigation so a destroyed splash never starts the next
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 动态获取所有权限
     */
    public void requestAllPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, CheckPermissionUtils.allPermissions, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Both branches do the same, so denied permissions still lead on to the app.
                if (CheckPermissionUtils.hasAllPermissionsGranted(grantResults)) {
                    PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
                    navigateAfterDelay();
                } else {
                    PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
                    navigateAfterDelay();
                }
                break;
        }
    }

}
