/*
 * Carries an image file's name and path plus a compression scale, a compression limit and a touch
 * type as a mutable bean with getters, setters and toString; it stores whatever it is given,
 * including nulls, zeros or negatives, without checks.
 */
package com.xy.xiandan.modle;

/**
 * @description 上传图片ImageView业务Bean
 */
public class BitmapUploadBean {

    private String fileName;
    private String filePath;
    //压缩比例
    private float compressScale;
    //压缩阈值
    private int compressLimit;
    //操作类型
    private int touchType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Reads 0.0 until set, and toString prints it in Java's default float form, such as 0.75.
     */
    public float getCompressScale() {
        return compressScale;
    }

    public void setCompressScale(float compressScale) {
        this.compressScale = compressScale;
    }

    /**
     * Reads 0 until set, since an int field starts at zero.
     */
    public int getCompressLimit() {
        return compressLimit;
    }

    public void setCompressLimit(int compressLimit) {
        this.compressLimit = compressLimit;
    }

    public int getTouchType() {
        return touchType;
    }

    public void setTouchType(int touchType) {
        this.touchType = touchType;
    }

    @Override
    public String toString() {
        return "BitmapUploadBean{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", compressScale=" + compressScale +
                ", compressLimit=" + compressLimit +
                ", touchType=" + touchType +
                '}';
    }
}
