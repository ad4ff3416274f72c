/*
 * Holds shared-preference key names, an app-wide language id that is not final and so can be
 * reassigned at runtime, and two integer event codes.
 */
package com.belsatia.vegetablewholesale.constant;

public class Constants {
    public static final String SP_LANGUAGE = "SP_LANGUAGE";
    public static final String SP_MultiLanguage = "SP_MultiLanguage";
    public static final String SP_COUNTRY = "SP_COUNTRY";


    public static int LANGUAGE_ID = 2;
    public static final int SWITCH = 0x0000007B;  // 语言切换
    public static final int LOGOUT_CONSTANT = 0x000003F2;  // 用户Logout
}
