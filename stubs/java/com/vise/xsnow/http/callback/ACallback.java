// Stand-in for the ViseHttp library's ACallback: receives a request's parsed result or failure.
package com.vise.xsnow.http.callback;

public abstract class ACallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
