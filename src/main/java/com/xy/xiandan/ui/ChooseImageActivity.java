/*
 * Shows a bottom-anchored, dialog-style window offering the camera, the gallery or cancel, and
 * asks for the permissions listed by CheckPermissionUtils whenever its check returns a non-empty
 * array. A chosen option starts another activity with request code 0 for the camera or 1 for the
 * gallery. onActivityResult then measures the resulting file against FileUploadManager's compress
 * limit, compresses it if larger and passes it to FileUploadManager.upload. Request code 2 instead
 * checks that the image at cropUri decodes and then uploads that file. Each path that finishes
 * goes through finishWithResult, which posts resultState with event code 1001: an empty string for
 * an upload, "cancel" or "failed".
 */
package com.xy.xiandan.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xy.xiandan.R;
import com.xy.xiandan.XdApp;
import com.xy.xiandan.base.BaseActivity;
import com.xy.xiandan.helper.FileUploadManager;
import com.xy.xiandan.utils.CheckPermissionUtils;
import com.xy.xiandan.utils.DeviceUtils;
import com.xy.xiandan.utils.ImageUtils;
import com.xy.xiandan.utils.LogUtils;
import com.xy.xiandan.utils.MyToast;
import com.xy.xiandan.utils.RealPathFromUriUtils;
import com.xy.xiandan.utils.eventbus.EventBusUtils;
import com.xy.xiandan.utils.eventbus.EventMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

/**
 * @description 选择图片路径
 */
public class ChooseImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "ChooseImageActivity";
    private TextView openCameraView;
    private TextView chooseImgView;
    private TextView cancelView;
    private View shadowView;
    /**
     * cropUri and cropFileUri name the same small.jpg in the external storage root; the Uri form
     * is opened through the content resolver, and the java.net.URI form builds the File that gets
     * uploaded.
     */
    private Uri cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
    private URI cropFileUri = URI.create("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
    private Uri cameraUri;
    private Uri cameraFileUri;
    /**
     * The timestamp is taken once when the activity object is created, so openCamera and the
     * request-0 result use the same path.
     */
    private String cameraFilePath = Environment.getExternalStorageDirectory() + "/xiandan/" + System.currentTimeMillis() + ".jpg";
    private String resultState;

    //设置布局属性
    private void setupDialogWindow(View view) {
        Window window = getWindow();
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置对话框宽度
        attributes.x = 0;
        //设置对话框Y轴所占区域
        attributes.y = -(DeviceUtils.getScreenHeight(this) / 2);
        //设置对话框x轴所占区域（横向撑满）
        attributes.width = XdApp.getAppResources().getDisplayMetrics().widthPixels;
        //设置对话框纵向高度
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置原始activity透明度
        attributes.alpha = 9.0f;
        // The edited LayoutParams take effect only once they are written back here.
        window.setAttributes(attributes);


    }

    @Override
    public void initView() {
        openCameraView = findViewById(R.id.tv_open_camera);
        chooseImgView = findViewById(R.id.tv_choose_img);
        cancelView = findViewById(R.id.tv_cancel);
        shadowView = findViewById(R.id.view);
        //使布局自适应对话框
        ViewGroup decorView = findViewById(android.R.id.content);
        setupDialogWindow(decorView.getChildAt(0));
        // Permissions are requested as soon as the views are set up if the check lists any, so the
        // prompt can appear before the user taps anything.
        if (CheckPermissionUtils.checkFilePermission(this).length > 0) {
            requestFilePermission();
        }
    }

    @Override
    public void initData() {
        openCameraView.setOnClickListener(this);
        chooseImgView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // The shadow view shares the cancel branch in onClick, so tapping it ends with "cancel".
        shadowView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_photo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_camera:
                // The camera and gallery open only when the check returns an empty array;
                // otherwise the request runs again and nothing opens, so the user must tap once
                // more after granting.
                if (CheckPermissionUtils.checkFilePermission(this).length < 1) {
                    openCamera();
                } else {
                    requestFilePermission();
                }
                break;
            case R.id.tv_choose_img:
                if (CheckPermissionUtils.checkFilePermission(this).length < 1) {
                    openGallery();
                } else {
                    requestFilePermission();
                }
                break;
            case R.id.tv_cancel:
            case R.id.view:
                resultState = "cancel";
                finishWithResult();
                break;
        }
    }


    private void finishWithResult() {
        // Posting before finish lets subscribers receive resultState; the pending transition then
        // plays dialog_exit on the way out, with no enter animation.
        EventBusUtils.post(new EventMessage(1001, resultState));
        finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always goes through finishWithResult and
        // posts "cancel" rather than closing silently.
        resultState = "cancel";
        finishWithResult();
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        File path = new File(cameraFilePath);
        // Creates the xiandan folder under external storage on first use, so the camera app has a
        // place to write.
        if (!path.getParentFile().exists()) {
            path.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, "com.xy.xiandan.fileprovider", path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraFileUri = Uri.fromFile(path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
        }
        try {
            // If no camera app exists, the activity stays open and no event is posted.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            //没有可用的相机时不做处理
        }
    }


    /**
     * 打开图库
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK, including a backed-out camera or picker, ends as "cancel".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍摄照片回调（也是原图）
                case 0:
                    LogUtils.d(LOG_TAG, "REQUEST_TAKE_CAMERA_CODE");
                    // Reads back the file the camera wrote at cameraFilePath; File.length gives 0
                    // if it does not exist.
                    File cameraFile = new File(cameraFilePath);
                    long length_cameraFile = cameraFile.length();
                    LogUtils.d(LOG_TAG, "length_cameraFile:" + length_cameraFile);
                    // The threshold is getCompressLimit() times 1 MiB; for example, 2 gives 2,097,152
                    // bytes. Larger files are recompressed before upload, and others are sent as
                    // they are.
                    if (length_cameraFile > FileUploadManager.getInstance().getCompressLimit() * 1024 * 1024) {
                        //先进行压缩
                        File compressCameraFile = ImageUtils.compressBitmap(BitmapFactory.decodeFile(cameraFilePath), FileUploadManager.getInstance().getCompressQuality());
                        //再进行图片上传
                        FileUploadManager.getInstance().upload(compressCameraFile);
                    } else {
                        //再进行图片上传
                        FileUploadManager.getInstance().upload(cameraFile);
                    }
                    // An empty resultState marks the success case for event subscribers.
                    resultState = "";
                    finishWithResult();
                    break;
                //相册选择照片回调
                case 1:
                    LogUtils.d(LOG_TAG, "REQUEST_TAKE_PHOTO_CODE");
                    if (data != null) {
                        // RealPathFromUriUtils turns the returned content URI into a file path, so
                        // its size can be measured with File.length and compared with the same
                        // limit as the camera branch.
                        String photoPath = RealPathFromUriUtils.getRealPathFromUri(ChooseImageActivity.this, data.getData());
                        File pickedFile = new File(photoPath);
                        long length_photoFile = pickedFile.length();
                        LogUtils.d(LOG_TAG, "length_photoFile:" + length_photoFile);
                        if (length_photoFile > FileUploadManager.getInstance().getCompressLimit() * 1024 * 1024) {
                            //先进行压缩
                            File compressPickedFile = ImageUtils.compressBitmap(BitmapFactory.decodeFile(photoPath), FileUploadManager.getInstance().getCompressQuality());
                            //再进行图片上传
                            FileUploadManager.getInstance().upload(compressPickedFile);
                        } else {
                            //再进行图片上传
                            FileUploadManager.getInstance().upload(pickedFile);
                        }
                        resultState = "";
                        finishWithResult();
                    }
                    break;
                //裁剪照片回调
                case 2:
                    LogUtils.d(LOG_TAG, "REQUEST_TAKE_CROP_PHOTO");
                    Bitmap bitmap = null;
                    // Both version branches do the same thing: they decode cropUri through the
                    // content resolver and leave bitmap null when the file cannot be opened.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                    } else {
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                    }
                    // The decoded bitmap only checks that the image is readable; the file at
                    // cropFileUri is what gets uploaded.
                    if (bitmap != null) {
                        File cropImgFile = new File(cropFileUri);
                        FileUploadManager.getInstance().upload(cropImgFile);
                        resultState = "";
                        finishWithResult();
                    } else {
                        MyToast.show("图片加载失败");
                        // "failed" is the only result besides success and cancel, and a toast
                        // reports it before finishing.
                        resultState = "failed";
                        finishWithResult();
                    }
                    break;
            }
        } else {
            resultState = "cancel";
            finishWithResult();
        }

    }

    /**
     * 申请存储空间与相机权限
     */
    private void requestFilePermission() {
        // Below Android M, permissions are granted at install, so nothing is requested; 1002 is
        // the code matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, CheckPermissionUtils.filePermissions, 1002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1002:
                // The grant check's result is not used, so granting or denying changes nothing
                // here; the next tap in onClick checks permissions again.
                CheckPermissionUtils.hasAllPermissionsGranted(grantResults);
                break;
            default:
                break;
        }
    }
}
