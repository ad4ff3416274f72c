/*
 * Holds shared string keys. The existing comments mark the three pref_ keys as shared-preference
 * entries and PAY_KEY as the payment-type key.
 */
package com.belsatia.vegetablewholesale.constant;

public class Key {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_URL = "key_url";
    public static final String PAY_KEY = "key_type";//支付类型
    public static final String PREF_USER_NAME = "pref_user_name";//用于sp中
    public static final String PREF_PASSWORD = "pref_password";//用于sp中
    public static final String PREF_FINGERPRINT_STATE = "pref_fingerprint_state";//用于sp中

}
