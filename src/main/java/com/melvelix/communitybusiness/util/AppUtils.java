/*
 * Static helpers shared across the app: building loading and confirm dialogs from layouts, reading
 * login and user fields from the "user_info" preferences, checking network and storage, MD5
 * hashing, price formatting and clock-time comparison. They also carry objects through text:
 * serializeObject turns a Serializable object into one line of Base64, and deserializeObject and
 * readCache reverse that, which is how cart rows and cached objects are stored. getImageUrl maps a
 * numeric image id to a directory path under ServerConfig.imageBaseUrl. getInstance lazily creates
 * one instance, which none of the static methods need.
 */
package com.melvelix.communitybusiness.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtils {
    private static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * The dialog can be cancelled with back, and its content is the dialog_view LinearLayout from
     * the inflated layout, with the loading animation already running on the image.
     */
    public static Dialog createLoadingDialog(Context context, String messageText) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialogloading_transparent, null);
        LinearLayout logo = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView gif = (ImageView) view.findViewById(R.id.img);
        TextView message = (TextView) view.findViewById(R.id.tvLoadingTip);
        gif.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
        message.setText(messageText);
        Dialog loadingDialog = new Dialog(context, R.style.dialogLoading2);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(logo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * Both buttons share one listener, so it must tell them apart by view id (btnPositive or
     * btnNegative) and dismiss the dialog; back cannot cancel it.
     */
    public static Dialog createConfirmDialog(Context context, View.OnClickListener listener, String messageText, String negativeText, String positiveText) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confrim, null);
        LinearLayout logo = (LinearLayout) view.findViewById(R.id.dialog_view);
        TextView message = (TextView) view.findViewById(R.id.tvLoadingTip);
        Button positiveButton = (Button) view.findViewById(R.id.btnPositive);
        positiveButton.setOnClickListener(listener);
        positiveButton.setText(positiveText);
        Button negativeButton = (Button) view.findViewById(R.id.btnNegative);
        negativeButton.setOnClickListener(listener);
        negativeButton.setText(negativeText);
        message.setText(messageText);
        Dialog dialog = new Dialog(context, R.style.dialogConfirm);
        dialog.setCancelable(false);
        dialog.setContentView(logo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * Returns false when the flag was never saved.
     */
    public static boolean isLoggedIn(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("is_login", false);
    }

    public static String getUserName(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_nick_name", "");
    }

    public static String getUserPhone(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_phone_num", "");
    }

    /**
     * No active network info counts as offline, as does a network that is present but not
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Hashes the UTF-8 bytes and writes each digest byte as two lowercase hex digits, high nibble
     * first, so a byte 0x3F becomes "3f" and the result is 32 characters long. Any exception
     * returns null.
     */
    public static String md5(String text) {
        String result = null;
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] bytes = text.getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] digestBytes = messageDigest.digest();
            StringBuilder builder = new StringBuilder(digestBytes.length * 2);
            for (int i = 0; i < digestBytes.length; i++) {
                builder.append(hexDigits[(digestBytes[i] & 240) >>> 4]);
                builder.append(hexDigits[digestBytes[i] & 15]);
            }
            return builder.toString();
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Adds 0.5 for rounding but returns a float, so the rounding takes effect only when the caller
     * truncates: density 1.5 and 5 dp give 8.0 where the exact value is 7.5.
     */
    public static float dpToPx(Context context, float dp) {
        return (context.getResources().getDisplayMetrics().density * dp) + 0.5f;
    }

    // Pads the id to 8 digits, reverses it and splits it into directory segments
    public static String getImageUrl(int id, boolean thumbnail) {
        String baseUrl = ServerConfig.imageBaseUrl;
        String productId = String.valueOf(id);
        int len = 8 - productId.length();
        if (productId.length() < 8) {
            for (int i = 0; i < len; i++) {
                productId = "0" + productId;
            }
            System.out.println("补0:" + productId);
        }
        String reversed = new StringBuffer(productId).reverse().toString();
        System.out.println("反转:" + reversed);
        int length = reversed.length();
        // Example: id 12345 pads to 00012345, reverses to 54321000 and splits 2/3/3 as 54/321/000,
        // giving baseUrl + "54/321/000/12345_160.jpg" for a thumbnail. A nine-digit id is not
        // padded, so its first segment has three digits.
        StringBuilder builder = new StringBuilder(String.valueOf(reversed.substring(0, length - 6)));
        builder.append("/");
        builder.append(reversed.substring(length - 6, length - 3));
        builder.append("/");
        builder.append(reversed.substring(length - 3));
        String imageUrl = builder.toString();
        // true picks the _160.jpg file and false the _300.jpg one; the file name uses the unpadded
        // id.
        return thumbnail ? new StringBuilder(String.valueOf(baseUrl)).append(imageUrl).append("/").append(id).append("_160.jpg").toString() : new StringBuilder(String.valueOf(baseUrl)).append(imageUrl).append("/").append(id).append("_300.jpg").toString();
    }

    /**
     * String.format uses the default locale, so some locales print a comma as the decimal mark;
     * zero skips formatting and gives "0.00".
     */
    public static String formatPrice(double value) {
        // Two decimal places, e.g. 12.5 prints as "12.50".
        return value != 0.0d ? String.format("%.2f", Double.valueOf(value)) : "0.00";
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED.
     */
    public static boolean hasSdCard() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Only the HH:mm of time counts, parsed again so that all three dates fall on the same day.
     * The start is exclusive and the end inclusive: from 09:00 to 18:00, 09:00 gives false and
     * 18:00 true. A range that crosses midnight, such as 22:00 to 02:00, never matches, and a
     * start or end not in HH:mm form gives false.
     */
    public static boolean isTimeInRange(String start, String end, long time) {
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date(time));
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        try {
            Date startTime = timeFormat.parse(start);
            Date endTime = timeFormat.parse(end);
            Date now = timeFormat.parse(currentTime);
            return startTime.compareTo(now) < 0 && endTime.compareTo(now) >= 0;
        } catch (ParseException parseException) {
            System.out.println("date init fail!");
            parseException.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the Base64 string saved under key in the "object_sp" preferences and deserializes it
     * as deserializeObject does; a missing key or bad data prints the error and returns null.
     */
    public static Object readCache(String key, Context context) {
        Object obj = null;
        byte[] bytes = Base64.decode(context.getSharedPreferences("object_sp", Context.MODE_PRIVATE).getString(key, "").getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            try {
                obj = ois.readObject();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
        } catch (StreamCorruptedException sce) {
            sce.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        return obj;
    }

    /**
     * NO_WRAP keeps the Base64 on one line; an object that cannot be serialized makes writeObject
     * throw, which gives null.
     */
    public static String serializeObject(Object object) {
        String result;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            new ObjectOutputStream(baos).writeObject(object);
            result = new String(Base64.encode(baos.toByteArray(), Base64.NO_WRAP));
        } catch (IOException ioex) {
            ioex.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Null or empty input returns null without decoding; any other failure prints its error and
     * also returns null.
     */
    public static Object deserializeObject(String serializedStringInfo) {
        Object obj = null;
        if (!TextUtils.isEmpty(serializedStringInfo)) {
            byte[] bytes = Base64.decode(serializedStringInfo.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                try {
                    obj = ois.readObject();
                } catch (ClassNotFoundException cnfe) {
                    cnfe.printStackTrace();
                }
            } catch (StreamCorruptedException sce) {
                sce.printStackTrace();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Reads from cacheDir. Lines are joined without separators, so "a\nb" comes back as "ab".
     * Returns null if the file is missing or reading fails.
     */
    public static String readFile(String fileName) {
        File file = new File(AppConfig.cacheDir, fileName);
        boolean exists = file.exists();
        try {
            if (exists) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuffer buffer = new StringBuffer();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        reader.close();
                        System.out.println("读取成功：" + buffer.toString());
                        return buffer.toString();
                    }
                    System.out.println("readline:" + line);
                    buffer.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
