/*
 * Performs a blocking HTTP GET like HttpClient but logs the status code and returns null for 404
 * or 503 without reading the body. Any other exception also gives null.
 */
package com.melvelix.communitybusiness.response;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class LoggingHttpClient {
    /**
     * 执行http get连接来获取数据，将连接请求日志输出。响应失败时返回null.
     *
     * @param link http请求地址
     * @return 响应串
     */
    public static String httpGetLogged(final String link) {
        String response = null;

        try {
            URL url = new URL(link);
            HttpURLConnection hConnection = (HttpURLConnection) url.openConnection();
            hConnection.setRequestProperty("Content-Type", "application/json");
            // Calling getResponseCode sends the request; later calls reuse the stored code and do
            // not make another request.
            Log.d("community2", "hConnection.getResponseCode():" + hConnection.getResponseCode());
            // Other error codes, such as 500, go on to getInputStream, which throws, and the catch
            // below returns null.
            if (hConnection.getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE || hConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                // 响应码为404或503时视为请求失败
                return null;
            } else {
                InputStream inputStream = hConnection.getInputStream();
                ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int i = -1;
                // Reads 1024-byte chunks until read returns -1, writing only the bytes actually
                // read.
                while ((i = inputStream.read(data)) != -1) {
                    bOutputStream.write(data, 0, i);
                }
                bOutputStream.close();
                inputStream.close();
                // The bytes are decoded with the platform default charset.
                response = new String(bOutputStream.toByteArray());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
