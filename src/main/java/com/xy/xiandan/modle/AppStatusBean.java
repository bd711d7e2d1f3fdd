/*
 * Holds four text fields about app support and an Android version, its APK URL and its
 * description, with plain getters, setters and a toString. Nothing is parsed or checked, so
 * callers read every value, even is_support, as a String that is null until set.
 */
package com.xy.xiandan.modle;

/**
 * @description app状态信息
 */
public class AppStatusBean {

    private String is_support;
    private String android_version;
    private String android_apk_url;
    private String android_version_desc;

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_apk_url() {
        return android_apk_url;
    }

    public void setAndroid_apk_url(String android_apk_url) {
        this.android_apk_url = android_apk_url;
    }

    public String getAndroid_version_desc() {
        return android_version_desc;
    }

    public void setAndroid_version_desc(String android_version_desc) {
        this.android_version_desc = android_version_desc;
    }

    @Override
    public String toString() {
        // Concatenation prints an unset field as the text null inside the quotes, for example
        // is_support='null'.
        return "AppStatusBean{" +
                "is_support='" + is_support + '\'' +
                ", android_version='" + android_version + '\'' +
                ", android_apk_url='" + android_apk_url + '\'' +
                ", android_version_desc='" + android_version_desc + '\'' +
                '}';
    }
}
