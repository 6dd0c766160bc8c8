/*
 * Holds server addresses as static, reassignable strings. apkUrl embeds startTime, the class-load
 * time in milliseconds, so each process start gives a different file name.
 */
package com.melvelix.communitybusiness.util;

public final class ServerConfig {
    public static String versionsUrl = "http://www.shop.example/release/android/versions.json";
    public static long startTime = System.currentTimeMillis();
    public static String apkUrl = "http://www.shop.example/release/android/app" + ServerConfig.startTime + ".apk";
    public static String baseUrl = "http://203.0.113.7";
    public static String imageBaseUrl = "http://203.0.113.7/img/";
    public static String siteUrl = "http://203.0.113.7";
    public static String categoryImageUrl = "http://203.0.113.7/img/category/";
}
