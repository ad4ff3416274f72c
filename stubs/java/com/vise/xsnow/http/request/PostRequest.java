// Stand-in for the ViseHttp library's PostRequest: sends its form to baseUrl + path off the main
// thread (retrying on IO errors) and hands the parsed result to the callback on the main thread.
package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor.Level;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostRequest {
    private final ViseHttp.Config config = ViseHttp.CONFIG();
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private int code = -1;

    public PostRequest(String path) {
        url = config.url + path;
    }

    public PostRequest addParams(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public PostRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest addForm(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public <T> void request(final ACallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        config.pending.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = send();
                    if (code >= 400) {
                        deliver(main, callback, false, code, body);
                        return;
                    }
                    Type type = String.class;
                    Type superclass = callback.getClass().getGenericSuperclass();
                    if (superclass instanceof ParameterizedType) {
                        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                    }
                    deliver(main, callback, true, code, type == String.class ? body : JSON.parseObject(body, type));
                } catch (Exception e) {
                    log(Level.BASIC, "<-- failed " + url + ": " + e);
                    deliver(main, callback, false, -1, e.toString());
                }
            }
        }).start();
    }

    private <T> void deliver(Handler main, final ACallback<T> callback, final boolean ok, final int status,
                             final Object result) {
        main.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    if (ok) {
                        callback.onSuccess((T) result);
                    } else {
                        callback.onFail(status, (String) result);
                    }
                } finally {
                    config.pending.decrementAndGet();
                }
            }
        });
    }

    private String send() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        log(Level.BASIC, "--> POST " + url);
        log(Level.HEADERS, "headers " + config.headers);
        log(Level.BODY, form.toString());
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(config.timeoutMillis);
                conn.setReadTimeout(config.timeoutMillis);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                if (config.headers != null) {
                    for (Map.Entry<String, String> header : config.headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
                code = conn.getResponseCode();
                if (code >= 400) {
                    log(Level.BASIC, "<-- " + code + " " + url);
                    return "HTTP " + code + " " + conn.getResponseMessage();
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                in.close();
                String body = buf.toString("UTF-8");
                log(Level.BASIC, "<-- " + code + " " + url);
                log(Level.BODY, body);
                return body;
            } catch (IOException e) {
                if (attempt >= config.retries) {
                    throw e;
                }
            }
        }
    }

    private void log(Level least, String msg) {
        if (config.log != null) {
            config.log.log(least, msg);
        }
    }
}
