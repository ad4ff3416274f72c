/*
 * Builds the k, t and s parameters that each request shown here adds first, and provides the SHA-1
 * hex helper that signs them. Every endpoint has its own key constant. getCommonParams takes one
 * key, stamps it with the current time in milliseconds and signs key + time + key. No state is
 * kept between calls, so each call gets a fresh timestamp and signature.
 */
package com.belsatia.vegetablewholesale.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class RequestParamsUtils {

    /**
     * Per-endpoint keys are sent as k and mixed into the signature. Each is used with the Urls
     * path of the same stem, e.g. GETACCOUNT_K with Urls.GETACCOUNT and VERSION_K with
     * Urls.VERSION.
     */
    public static final String KEY_LOGIN = "@!Login$#!";
    public static final String ARTICLE_K = "@!Article$#!";
    public static final String CATEGORY_K = "@!Category$#!";
    public static final String CONTACT_K = "@!Contact$#!";
    public static final String REGIST_K = "@!Regist$#!";
    public static final String HOME_K = "@!Home$#!";
    public static final String SEARCH_K = "@!Search$#!";
    public static final String VERSION_K = "@!versionAndroid$#!";
    public static final String GETCATEGORY_K = "@!getCategory$#!";
    public static final String GETZONE_K = "@!getZone$#!";
    public static final String GETACCOUNT_K = "@!getAccount$#!";
    public static final String ADDADDRESS_K = "@!addAddress$#!";
    public static final String DELETEADDRESS_K = "@!deleteAddress$#!";
    public static final String GETADDRESSLIST_K = "@!getAddressList$#!";
    public static final String EDITADDRESS_K = "@!editAddress$#!";
    public static final String GETMESSAGELIST_K = "@!getMessageList$#!";
    public static final String EDITDEFAULTADDRESS_K = "@!editDefaultAddress$#!";
    public static final String EDITACCOUNT_K = "@!editAccount$#!";
    public static final String EDITPASSWORD_K = "@!editPassword$#!";
    public static final String GETWISHLIST_K = "@!getWishlist$#!";
    public static final String ADDWISHLIST_K = "@!addWishlist$#!";
    public static final String DELETEWISHLIST_K = "@!deleteWishlist$#!";
    public static final String GETCART_K = "@!getCart$#!";
    public static final String EDITCART_K = "@!editCart$#!";
    public static final String REMOVECART_K = "@!removeCart$#!";
    public static final String CHECKOUT_K = "@!checkout$#!";
    public static final String GETORDERLIST_K = "@!getOrderList$#!";
    public static final String GETORDERDETAILS_K = "@!getOrderDetails$#!";


    public static final String KEY_PWD = "YOUR_PASSWORD_KEY";


    public static Map<String, String> getCommonParams(String k) {
        String t = String.valueOf(System.currentTimeMillis());
        // The key wraps the timestamp on both sides. For key K and t = 1000, the signed text is
        // K1000K.
        String s = k + t + k;
        Map<String, String> map = new HashMap<>();
        map.put("k", k);
        map.put("t", t);
        // Only the digest goes into the map; the raw text s is not sent.
        map.put("s", SHA1(s));
        return map;
    }

    public static String SHA1(String decript) {
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("SHA-1");
            // getBytes uses the platform default charset. The characters in the keys and digits
            // are all ASCII, so the bytes match under common charsets.
            digest.update(decript.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                // & 0xFF maps the signed byte to 0–255, so byte -1 gives ff rather than ffffffff.
                // Values below 16 yield one digit and get a leading 0 (10 becomes 0a), keeping the
                // output at 40 hex characters.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 is unavailable; the s parameter is then an empty string.
        return "";
    }
}
