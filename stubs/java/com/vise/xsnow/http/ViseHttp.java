// Stand-in for the ViseHttp library's ViseHttp: the global request config and form POSTs.
package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.interceptor.HttpLogInterceptor;
import com.vise.xsnow.http.request.PostRequest;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ViseHttp {
    private static Config config = new Config();

    public static void init(Context context) {
        config = new Config();
    }

    public static Config CONFIG() {
        return config;
    }

    public static PostRequest POST(String path) {
        return new PostRequest(path);
    }

    // True when every request made since the last init has handed its result to its callback.
    public static boolean isIdle() {
        return config.pending.get() == 0;
    }

    public static class Config {
        public String url;
        public int timeoutMillis = 60000;
        public Map<String, String> headers;
        public int retries;
        public HttpLogInterceptor log;
        public final AtomicInteger pending = new AtomicInteger();

        public Config baseUrl(String baseUrl) {
            url = baseUrl;
            return this;
        }

        /**
         * PostRequest uses this value as both connect and read timeout, whereas ViseHttp's
         * connectTimeout covers only connecting.
         */
        public Config connectTimeout(int seconds) {
            timeoutMillis = seconds * 1000;
            return this;
        }

        public Config setCookie(boolean cookie) {
            CookieHandler.setDefault(cookie ? new CookieManager(null, CookiePolicy.ACCEPT_ALL) : null);
            return this;
        }

        public Config globalHeaders(Map<String, String> globalHeaders) {
            headers = globalHeaders;
            return this;
        }

        public Map<String, String> getGlobalHeaders() {
            return headers;
        }

        public Config retryCount(int count) {
            retries = count;
            return this;
        }

        public Config interceptor(HttpLogInterceptor interceptor) {
            log = interceptor;
            return this;
        }
    }
}
