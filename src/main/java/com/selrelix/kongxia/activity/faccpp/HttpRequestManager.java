package com.selrelix.kongxia.activity.faccpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The two calls of the FaceID liveness check, sent as multipart forms: get a biz token for a
 * check, and verify the data the check recorded. Answers reach the callback on the main thread.
 */
public class HttpRequestManager {

    private static final HttpRequestManager instance = new HttpRequestManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequestManager getInstance() {
        return instance;
    }

    public void getBizToken(Context context, String url, String sign, String signVersion, String livenessType,
                            int comparisonType, String idcardName, String idcardNum, String uuid, byte[] image,
                            HttpRequestCallBack callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sign", sign);
        params.put("sign_version", signVersion);
        params.put("liveness_type", livenessType);
        params.put("comparison_type", String.valueOf(comparisonType));
        if (comparisonType == 1) {
            params.put("idcard_name", idcardName);
            params.put("idcard_number", idcardNum);
        } else {
            params.put("uuid", uuid);
        }
        post(url, params, image == null ? null : "image_ref1", image, callBack);
    }

    public void verify(Context context, String url, String sign, String signVersion, String bizToken,
                       byte[] megliveData, HttpRequestCallBack callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sign", sign);
        params.put("sign_version", signVersion);
        params.put("biz_token", bizToken);
        post(url, params, "meglive_data", megliveData, callBack);
    }

    private void post(final String url, final Map<String, String> params, final String fileField,
                      final byte[] file, final HttpRequestCallBack callBack) {
        new Thread(() -> {
            int status = -1;
            byte[] body = new byte[0];
            HttpURLConnection connection = null;
            try {
                String boundary = UUID.randomUUID().toString();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                    }
                    if (fileField != null && file != null) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                                + "\"; filename=\"" + fileField + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        out.write(file);
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                body = read(status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final int code = status;
            final byte[] response = body;
            mainHandler.post(() -> {
                if (code / 100 == 2) {
                    callBack.onSuccess(new String(response, StandardCharsets.UTF_8));
                } else {
                    callBack.onFailure(code, response);
                }
            });
        }, "faceid-request").start();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try (InputStream input = in) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
