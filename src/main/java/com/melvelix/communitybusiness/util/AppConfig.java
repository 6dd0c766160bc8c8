package com.melvelix.communitybusiness.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.database.DbManager;
import com.melvelix.communitybusiness.model.CacheRegistry;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.ProfileData;
import com.melvelix.communitybusiness.model.RequestWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Process-wide settings kept in plain static fields, which return to these initial values whenever
 * the process restarts.
 */
public final class AppConfig {
    public static int currentTab;
    public static String logTag = "community2";
    /**
     * These paths are fixed when the class loads, from the external storage root at that moment.
     */
    public static final String pictureDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))
            .append(File.separator).append("community").append(File.separator).append("picture").toString();
    /**
     * Disk directory used by ImageCacheProvider, where files are named by the MD5 of their URL.
     */
    public static final String communityDir = new StringBuilder(String.valueOf(AppConfig.pictureDir)).append(File.separator).append("community")
            .toString();
    public static final String headDir = new StringBuilder(String.valueOf(AppConfig.pictureDir)).append(File.separator).append("head")
            .toString();
    public static final String cacheDataDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))
            .append(File.separator).append(".cdata").toString();
    public static String locationText = "";
    public static boolean debug = false;
    public static boolean isUpdating = false;
    public static boolean isFirstStart = true;
    public static String currentAddress = "";
    public static int retryCount = 3;
    public static ArrayList cachedItems = new ArrayList();
    public static int refreshInterval = 60000;
    public static int sid = 0;
    public static int userId = 0;
    public static RequestWrapper requestWrapper = null;
    public static CacheRegistry cacheRegistry = null;
    public static String devId = "";
    public static ProfileData profileData = null;

    /**
     * Returns {device_id, token}; missing values come back as "".
     */
    public static String[] getDeviceInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_info", 0);
        return new String[]{prefs.getString("device_id", ""), prefs.getString("token", "")};
    }

    public static void saveStringPref(Context context, String key, String value, String prefsName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putString(key, value);
        // commit() writes synchronously, so the value is stored by the time this returns.
        editor.commit();
    }

    public static String getStringPref(Context context, String key, String prefsName) {
        return context.getSharedPreferences(prefsName, 0).getString(key, "");
    }

    public static void saveBooleanPref(Context context, String key, boolean value, String prefsName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        return packageInfo.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;
        return versionName;
    }

    /**
     * Builds model_androidRelease, then _phone, then _carrier. A missing phone number drops its
     * part; an empty subscriber id drops the carrier part.
     */
    public static String getDeviceDetail(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String model = Build.MODEL;
        String osVersion = "android" + Build.VERSION.RELEASE;
        String phoneNumber = telephonyManager.getLine1Number();
        String deviceText;
        if (TextUtils.isEmpty(phoneNumber)) {
            deviceText = new StringBuilder(String.valueOf(model)).append("_").append(osVersion).toString();
        } else {
            deviceText = new StringBuilder(String.valueOf(model)).append("_").append(osVersion).append("_").append(phoneNumber).toString();
        }
        String subscriberId = telephonyManager.getSubscriberId();
        String carrierName = "";
        String result;
        if (!TextUtils.isEmpty(subscriberId)) {
            // Only these subscriber id prefixes set a carrier name. Any other prefix leaves the
            // name empty, which produces a trailing underscore.
            if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                carrierName = "中国移动";
            } else if (subscriberId.startsWith("46001")) {
                carrierName = "中国联通";
            } else if (subscriberId.startsWith("46003")) {
                carrierName = "中国电信";
            }
            try {
                carrierName = URLEncoder.encode(carrierName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Here only the encoded carrier part has spaces replaced; the model part keeps its
            // spaces, unlike the else branch.
            result = new StringBuilder(String.valueOf(deviceText)).append("_").append(carrierName.replaceAll(" ", "_")).toString();
        } else {
            result = deviceText.replaceAll(" ", "_");
        }
        return result;
    }

    public static String getDeviceModelAndPhone(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String model = Build.MODEL;
        String osVersion = "android" + Build.VERSION.RELEASE;
        String phoneNumber = telephonyManager.getLine1Number();
        return TextUtils.isEmpty(phoneNumber) ? new StringBuilder(String.valueOf(model)).append("_").append(osVersion).toString()
                : new StringBuilder(String.valueOf(model)).append("_").append(osVersion).append("_").append(phoneNumber).toString();
    }

    public static String getDeviceId2(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
    }

    /**
     * Adds one unit of the product to the cart and returns the total from countCartQuantity. The
     * cart row is looked up and written by getStock().
     */
    public static int gouwucheFactory(Context context, ProductDetail productDetail, DbManager dbManager) {
        if (productDetail != null) {
            // getLikeCount() of the stored row is the quantity already in the cart.
            int cartQuantity = dbManager.open2().getProductByProductId(productDetail.getStock()).getLikeCount();
            // getSoldCount() caps the cart quantity. Reaching it shows a toast and adds nothing.
            if (cartQuantity >= productDetail.getSoldCount()) {
                ToastUtil.showToast(context, "亲,您购买的商品数量已达到最大库存!");
                return countCartQuantity(dbManager);
            } else if (productDetail.getRating() != 0 && cartQuantity >= productDetail.getRating()) {
                ToastUtil.showToast(context, "亲,此商品限购" + cartQuantity + "件!");
                return countCartQuantity(dbManager);
            } else {
                int newQuantity = cartQuantity + 1;
                productDetail.setLikeCount(newQuantity);
                boolean updated = dbManager.open2().updateShoppingCart(productDetail.getStock(), userId, AppUtils.serializeObject(productDetail));
                if (debug) {
                    Log.d(logTag, "gouwucheListener:" + productDetail.getBrand() + " " + productDetail.getModel() + " " + productDetail.getDetails() + "update:" + updated);
                }
                // If the update reports false, the same serialized product is inserted as a new
                // row.
                if (!updated) {
                    long insertShoppingCart = dbManager.open2().insertShoppingCart(productDetail.getStock(), userId, AppUtils.serializeObject(productDetail));
                    if (debug) {
                        Log.d(logTag, "insertGouwuche:" + insertShoppingCart);
                    }
                }
            }
        } else {
            // A null product shows a failure toast but still returns the current count.
            ToastUtil.showToast(context, "添加购物车失败");
        }
        return countCartQuantity(dbManager);
    }

    /**
     * Counts only rows whose getDiscount() is 0, unlike getCartItemCount, which counts every row.
     */
    private static int countCartQuantity(DbManager dbManager) {
        int cartQuantity = 0;
        ArrayList shoppingCartItems = dbManager.queryShoppingCart();
        for (int i1 = 0; i1 < shoppingCartItems.size(); i1++) {
            ProductDetail pdEntry = (ProductDetail) shoppingCartItems.get(i1);
            if (pdEntry.getDiscount() == 0) {
                cartQuantity += pdEntry.getLikeCount();
            }
        }
        return cartQuantity;
    }

    public static int getCartItemCount(Context context) {
        int cartQuantity = 0;
        // Each call opens its own DbManager.
        ArrayList shoppingCartItems = new DbManager(context).queryShoppingCart();
        for (int i1 = 0; i1 < shoppingCartItems.size(); i1++) {
            cartQuantity += ((ProductDetail) shoppingCartItems.get(i1)).getLikeCount();
        }
        return cartQuantity;
    }

    /**
     * Example result: ".json?devId=D&uuid=U&token=T&c=1&sid=0&m=android&v=42". Unset preferences
     * leave empty values such as "uuid=&".
     */
    public static String formatQueryString(Context context) {
        String uuid = getStringPref(context, "uuid", "user_info");
        String token = getStringPref(context, "h5_token", "user_info");
        StringBuilder builder = new StringBuilder();
        builder.append(".json?devId=");
        builder.append(devId);
        builder.append("&uuid=");
        builder.append(uuid);
        builder.append("&token=");
        builder.append(token);
        builder.append("&c=1&sid=");
        builder.append(sid);
        builder.append("&");
        builder.append("m=android&v=");
        builder.append(getVersionCode(context));
        return builder.toString();
    }
}
