/*
 * Performs a blocking HTTP GET and returns the whole body as a String, or null when any exception
 * is thrown, including for error status codes.
 */
package com.melvelix.communitybusiness.response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpClient {


    /**
     * 执行http get连接来获取数据。
     *
     * @param link http请求地址
     * @return 响应串
     */
    public static String httpGet(final String link) {
        String response = null;

        try {
            URL url = new URL(link);
            HttpURLConnection hConnection = (HttpURLConnection) url.openConnection();
            // This only sets a request header; the GET sends no body.
            hConnection.setRequestProperty("Content-Type", "application/json");
            // For a status of 400 or above, getInputStream throws IOException, which the catch
            // below turns into a null result.
            InputStream inputStream = hConnection.getInputStream();
            ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
            // Reads 1024-byte chunks until read returns -1, writing only the i bytes actually
            // read, so the last partial chunk is not padded.
            byte[] data = new byte[1024];
            int i = -1;
            while ((i = inputStream.read(data)) != -1) {
                bOutputStream.write(data, 0, i);
            }
            bOutputStream.close();
            inputStream.close();
            // The bytes are decoded with the platform default charset.
            response = new String(bOutputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
