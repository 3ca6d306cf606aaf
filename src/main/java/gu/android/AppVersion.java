/*
 * Keeps app version values in public, non-final static fields, which the static block sets when
 * the class loads.
 */
package gu.android;

/**
 * android app 版本信息
 */
public final class AppVersion
{
    public static int versionCode;
    public static String versionName;
    public static String vid;
//    时间戳
    public static long time;
    static {
        versionCode = 200;
        versionName = "2.0.0";
        vid = "60";
        time = 1734684221701L;
    }
}
