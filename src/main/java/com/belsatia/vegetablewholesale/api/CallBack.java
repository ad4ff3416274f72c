package com.belsatia.vegetablewholesale.api;

public interface CallBack {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     *
     * @param errCode
     * @param errMsg
     */
    void onFailure(String errCode, String errMsg);
}
