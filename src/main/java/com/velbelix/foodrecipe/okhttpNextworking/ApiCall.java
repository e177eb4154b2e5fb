package com.velbelix.foodrecipe.okhttpNextworking;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a RequestBuilder form body and returns the reply text. A failed connection, a timeout or
 * an HTTP error status throws IOException, so callers fall back to their offline cache in the
 * catch block. It never returns null.
 */
public class ApiCall {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static String POST(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    // status and version check at start-up
    public static String POST_SERVER_STATUS(String url, RequestBody body) throws IOException {
        return POST(url, body);
    }
}
