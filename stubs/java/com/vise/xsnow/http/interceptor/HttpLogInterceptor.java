// Stand-in for the ViseHttp library's HttpLogInterceptor: logs requests and responses through
// ViseLog, as much as its level allows.
package com.vise.xsnow.http.interceptor;

import com.vise.log.ViseLog;

public class HttpLogInterceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private Level level = Level.NONE;

    public HttpLogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public void log(Level least, String msg) {
        if (level.compareTo(least) >= 0) {
            ViseLog.i(msg);
        }
    }
}
