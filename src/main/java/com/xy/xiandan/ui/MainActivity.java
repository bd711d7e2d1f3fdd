/*
 * Hosts the web app in a WebView and exposes a JavaScript bridge. Through it the page saves images
 * and videos, takes photos for upload, reads the push client id and app version, opens QQ chats
 * and places calls. Bridge calls that need a permission either act at once or request it; call
 * requests resume in onRequestPermissionsResult using the saved phoneToCall. Photo results flow
 * through imageResult: chooseImage resets it to null, and the camera result, a cancel, a failure
 * or an event with code 1001 sets it, while the page reads it with getImageUrl. On start the
 * activity also fetches the remote version and shows an update dialog when that version is newer.
 */
package com.xy.xiandan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.xy.xiandan.R;
import com.xy.xiandan.base.BaseActivity;
import com.xy.xiandan.base.BaseObserver;
import com.xy.xiandan.callback.DownloadListener;
import com.xy.xiandan.helper.DemoPushService;
import com.xy.xiandan.helper.DownloadHelper;
import com.xy.xiandan.helper.FileUploadManager;
import com.xy.xiandan.helper.XdPushService;
import com.xy.xiandan.modle.AppStatusBean;
import com.xy.xiandan.modle.BitmapUploadBean;
import com.xy.xiandan.repository.VersionRepository;
import com.xy.xiandan.utils.ApiUtils;
import com.xy.xiandan.utils.CheckPermissionUtils;
import com.xy.xiandan.utils.DeviceUtils;
import com.xy.xiandan.utils.ImageUtils;
import com.xy.xiandan.utils.LogUtils;
import com.xy.xiandan.utils.MyToast;
import com.xy.xiandan.utils.SPUtils;
import com.xy.xiandan.utils.ThreadHelper;
import com.xy.xiandan.utils.WindowUtils;
import com.xy.xiandan.utils.eventbus.EventMessage;

import java.io.File;

public class MainActivity extends BaseActivity {

    private WebView webView;
    private NativeBridge bridge;
    /**
     * True once a storage-permission check in saveVideo or saveImage has passed; initView seeds it
     * from the current grant state.
     */
    private boolean hasSavePermission;
    /**
     * Computed once when the activity is created, so every capture in this instance writes to the
     * same file under the external xiandan folder; onActivityResult reads the photo back from this
     * same path.
     */
    private String photoPath = Environment.getExternalStorageDirectory() + "/xiandan/" + System.currentTimeMillis() + ".jpg";
    private Class pushServiceClass = DemoPushService.class;
    private static final String TAG = "MainActivity";
    /**
     * photoUri holds the content URI used on Android 7.0 and later, photoUriLegacy the file URI
     * used before that; capturePhoto sets whichever applies.
     */
    private Uri photoUri;
    private Uri photoUriLegacy;
    /**
     * Result string the page polls through getImageUrl: null while a pick is in progress, then
     * "cancel", "failed", or whatever an event with code 1001 delivers.
     */
    private String imageResult;
    private Gson gson = new Gson();
    /**
     * Set by the first back press on the root page and cleared by a timer 2 seconds later; a
     * second press while it is set exits.
     */
    private boolean exitPressed = false;
    /**
     * Number held while the call permission is being requested, so onRequestPermissionsResult can
     * open the dialog for it.
     */
    private String phoneToCall;

    @Override
    protected void initView() {
        super.initView();
        WindowUtils.setPicTranslucentToStatus(this);
        webView = findViewById(R.id.webView);
        // An empty array of missing permissions means saving to storage is already allowed.
        hasSavePermission = CheckPermissionUtils.checkSaveFilePermission(this).length == 0;
        // Push setup repeats the calls made in SplashActivity, so it runs whichever way this
        // activity was reached.
        PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), XdPushService.class);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With caching off, every load fetches the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        bridge = new NativeBridge();
        // NativeBridge.toString returns "NATIVE", so the page reaches the bridge as window.NATIVE.
        webView.addJavascriptInterface(bridge, bridge.toString());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://webapp.example");
        checkAppUpdate();//检查更新
    }

    private void checkAppUpdate() {
        // The check runs asynchronously; onSuccess offers an update only when the remote version
        // is strictly newer than the installed one.
        new VersionRepository().checkVersion().subscribe(new BaseObserver<AppStatusBean>(this) {
            @Override
            protected void onSuccess(AppStatusBean bean) {
                if(bean!=null){
                    String android_version = bean.getAndroid_version();
                    String versionName = DeviceUtils.getVersionName(MainActivity.this);
                    LogUtils.d(TAG,"remoteVersion:"+android_version+",locationVersion"+versionName);
                    // Example: remote "1.2.10" against local "1.2.9" compares 10 with 9 in the
                    // third part, gives a positive result and shows the dialog.
                    if(compareVersion(android_version, versionName)>0){
                        showUpdateDialog(bean.getAndroid_apk_url(),bean.getAndroid_version_desc()+"("+android_version+")");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.e(TAG,"onError:"+e.getMessage());
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers; a part's trailing non-digits (as in "1-beta")
     * are ignored and a missing part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // Both strings are trimmed and split on literal dots; the loop runs to the longer length,
        // so "1.0" and "1" compare equal.
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The first part that differs decides the sign; "2.0-beta" against "2" compares 0 with
            // 0 and so counts as equal.
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Keeps only a part's leading digits: "10rc1" gives "10", "beta" gives "" and so 0, and an
        // index past the end also gives 0. A digit run too long for an int makes parseInt throw
        // NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceFirst("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public void showUpdateDialog(String url, String desc) {
        View contentview = View.inflate(MainActivity.this, R.layout.dialog_update, null);
        TextView tvText = contentview.findViewById(R.id.tv_text);
        TextView tvOk = contentview.findViewById(R.id.tv_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        tvText.setText(desc);
        final AlertDialog alertDialog = builder.setView(contentview).show();
        // The dialog cannot be cancelled, and the button opens the APK URL in an external viewer
        // without dismissing it.
        alertDialog.setCancelable(false);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    public class NativeBridge {

        @JavascriptInterface
        public String getVersionName() {
            String versionName = ApiUtils.getVersionName(MainActivity.this);
            LogUtils.d("获取版本号", versionName);
            return versionName;
        }

        @JavascriptInterface
        public void saveVideo(final String url) {
            // On Android 6.0 and later, a missing storage permission starts a request and the
            // method returns without saving.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (CheckPermissionUtils.checkSaveFilePermission(MainActivity.this).length > 0) {
                    requestStoragePermission();
                    return;
                } else {
                    hasSavePermission = true;
                }
            } else {
                hasSavePermission = true;
            }
            if (hasSavePermission) {
                downloadVideo(url);
            } else {
                requestStoragePermission();
            }
        }

        @JavascriptInterface
        public void saveImage(final String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (CheckPermissionUtils.checkSaveFilePermission(MainActivity.this).length > 0) {
                    requestStoragePermission();
                    return;
                } else {
                    hasSavePermission = true;
                }
            } else {
                hasSavePermission = true;
            }
            if (hasSavePermission) {
                // The bitmap is fetched and saved on ThreadHelper's executor. The bitmap is
                // recycled after either save outcome, and a failed fetch (null) reports failure.
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ImageUtils.getPic(url);
                        if (bitmap != null) {
                            if (ImageUtils.saveImageToGallery(bitmap)) {
                                MyToast.show(getString(R.string.save_success_string));
                            } else {
                                MyToast.show(getString(R.string.save_failed_string));
                            }
                            ImageUtils.recycleBitmap(bitmap);
                        } else {
                            MyToast.show(getString(R.string.save_failed_string));
                        }
                    }
                });
            } else {
                requestStoragePermission();
            }
        }

        @JavascriptInterface
        public String getGTClientId() {
            String clientid = PushManager.getInstance().getClientid(MainActivity.this);
            // Falls back to the id stored under "gt_client_id" in SPUtils when the push SDK
            // returns none.
            if (clientid == null || clientid.isEmpty()) {
                clientid = SPUtils.getInstance().getString("gt_client_id");
            }
            LogUtils.d(TAG, "获取个推id:" + clientid);
            return clientid;
        }

        @JavascriptInterface
        public String getImageUrl() {
            LogUtils.d(TAG, "获取图片url:" + imageResult);
            return imageResult;
        }

        @JavascriptInterface
        public void chooseImage(String data) {
            Log.d(TAG, "data:" + data);
            try {
                // A parse error or a null bean throws into the catch, which reports "failed" to
                // the page.
                BitmapUploadBean bitmapUploadBean = gson.fromJson(data, BitmapUploadBean.class);
                Log.d(TAG, "bitmapUploadBean:" + bitmapUploadBean);
                // compressScale is a fraction turned into a percentage quality: 0.8 gives 80. The
                // limit and path are stored for use when the photo comes back.
                FileUploadManager.getInstance().setCompressQuality((int) (100 * bitmapUploadBean.getCompressScale()));
                FileUploadManager.getInstance().setCompressLimit(bitmapUploadBean.getCompressLimit());
                FileUploadManager.getInstance().setSavePath(bitmapUploadBean.getFilePath());
                // Reset to null so that the page polling getImageUrl sees this request as pending.
                imageResult = null;
                int touchType = bitmapUploadBean.getTouchType();
                // touchType 0 takes a photo, 1 reports cancel and 2 opens ChooseImageActivity; any
                // other value leaves the result null.
                if (touchType == 0) {//拍照
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (CheckPermissionUtils.checkSaveFilePermission(MainActivity.this).length > 0) {
                            requestStoragePermission();
                            // Without storage permission the camera is not opened, and the page
                            // gets "failed" while the request is shown.
                            imageResult = "failed";
                        } else {
                            capturePhoto();
                        }
                    } else {
                        capturePhoto();
                    }
                } else if (touchType == 1) {
                    imageResult = "cancel";
                } else if (touchType == 2) {
                    startActivity(new Intent(MainActivity.this, ChooseImageActivity.class));
                }
            } catch (Exception e) {
                Log.e(TAG, "json解析异常:" + e.getMessage());
                imageResult = "failed";
            }
        }

        @JavascriptInterface
        public void go2QQ(String qq) {
            if (DeviceUtils.isMobile_App_Exist("com.tencent.mobileqq")) {
                // The given number goes unchanged into the uin parameter of the QQ chat URI.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                MyToast.show("请先安装QQ客户端");
            }
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            callPhoneWithPermission(phone);
        }

        /**
         * Sets the name under which initView registers the bridge; the annotation also lets the
         * page call it.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "NATIVE";
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Back first steps through the WebView history and reaches the exit confirmation only on
        // the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            confirmExit();
        }
    }

    private void confirmExit() {
        if (!exitPressed) {
            exitPressed = true;
            MyToast.show("再按一次退出程序");
            // Each first press creates a Timer that clears the flag after 2000 ms and then cancels
            // itself, so only two presses within two seconds exit.
            java.util.Timer timer = new java.util.Timer();
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    exitPressed = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            // finish followed by System.exit(0) ends the whole process, not just this activity.
            finish();
            System.exit(0);
        }
    }

    private void downloadVideo(String url) {
        // The file name comes from the encoded URL, so the same URL always maps to the same .mp4
        // name.
        String fileName = ApiUtils.encode(url) + ".mp4";
        DownloadHelper.getInstance().download(url, fileName, new DownloadListener() {
            @Override
            public void onComplete(String path) {
                MyToast.show(getString(R.string.save_success_string));
                // Registering the finished file with MediaStore makes it visible to gallery apps.
                insertVideoToMediaStore(path);
            }

            @Override
            public void onError(String msg) {
                MyToast.show(getString(R.string.save_failed_string));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    private void insertVideoToMediaStore(String filePath){
        ContentResolver resolver = this.getContentResolver();
        File file = new File(filePath);
        // The insert time is used as the taken, modified and added date.
        ContentValues values = buildVideoContentValues(file, System.currentTimeMillis());
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Static, so it needs no activity. The size is read from the file at call time, and
     * File.length gives 0 if the file is missing.
     */
    public static ContentValues buildVideoContentValues(File file, long startTimeMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, startTimeMs);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, startTimeMs);
        values.put(MediaStore.Video.Media.DATE_ADDED, startTimeMs);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * 拍照
     */
    private void capturePhoto() {
        File photoFile = new File(photoPath);
        // Creates the xiandan folder on first use so the camera app can write into it.
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.xy.xiandan.fileprovider", photoFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUriLegacy = Uri.fromFile(photoFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUriLegacy);
        }
        try {
            // Request code 0 is the one onActivityResult handles; if no camera app exists, the
            // page gets "failed".
            startActivityForResult(captureIntent, 0);
        } catch (ActivityNotFoundException ex) {
            imageResult = "failed";
        }
    }

    /**
     * 申请读写权限
     */
    private void requestStoragePermission() {
        // Below Android 6.0, storage access is granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, CheckPermissionUtils.filePermissions, 103);
        }
    }

    private void showCallDialog(final String phone) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("是否拨打电话: " + phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is trimmed before dialling. ACTION_CALL dials directly,
                        // without the system dialer's confirmation, so this dialog is the only
                        // prompt.
                        Uri uri = Uri.parse("tel:" + phone.trim());
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // A tap outside does not close the dialog; only the two buttons do.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    private void callPhoneWithPermission(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CheckPermissionUtils.checkCallPhonePermission(this).length > 0) {
                phoneToCall = phone;
                // The whole allPermissions set is requested under code 101, and the number waits
                // in phoneToCall for the result.
                ActivityCompat.requestPermissions(this, CheckPermissionUtils.allPermissions, 101);
            } else {
                showCallDialog(phone);
            }
        } else {
            showCallDialog(phone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Rechecks the call permission directly instead of reading grantResults, then
                // dials the saved number.
                if (CheckPermissionUtils.checkCallPhonePermission(this).length == 0) {
                    showCallDialog(phoneToCall);
                }
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        super.onReceiveEvent(message);
        // Event code 1001 carries the result string that the page reads back through getImageUrl.
        if (message.getCode() == 1001) {
            imageResult = (String) message.getData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, for any request code, tells the page "cancel".
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    File photoFile = new File(photoPath);
                    long length_photoFile = photoFile.length();
                    LogUtils.d(TAG, "length_photoFile:" + length_photoFile);
                    // compressLimit is in megabytes. With a limit of 2, a photo over 2097152 bytes
                    // is decoded, compressed at compressQuality and the compressed file uploaded;
                    // smaller photos upload as taken.
                    if (length_photoFile > FileUploadManager.getInstance().getCompressLimit() * 1024 * 1024) {
                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                        File compressBitmap = ImageUtils.compressBitmap(bitmap, FileUploadManager.getInstance().getCompressQuality());
                        FileUploadManager.getInstance().upload(compressBitmap);
                    } else {
                        FileUploadManager.getInstance().upload(photoFile);
                    }
                    break;
            }
        } else {
            imageResult = "cancel";
        }
    }


}
