/*
 * Holds the server's base address and the relative script path for each endpoint; screens pass
 * these paths to ViseHttp.POST. BASE_URL ends with a slash and no path starts with one, so
 * appending a path yields exactly one separator. For example, BASE_URL + GETACCOUNT ends in
 * V1/account/getAccount.php.
 */
package com.belsatia.vegetablewholesale.api;

/**
 * 请求URL
 */

public class Urls {
    public final static String BASE_URL = "https://api.wholesale.example/api/V1/";


    /**
     * Most paths share a name stem with a key in RequestParamsUtils, e.g. GETZONE and GETZONE_K.
     * LOGIN_URL and GETCATEGORY_URL differ by their _URL suffix. GETCATEGORYTOPRODUCT_URL has no
     * key of that stem there.
     */
    public final static String LOGIN_URL = "Login_v1.php";
    public final static String ARTICLE = "Article.php";
    public final static String CATEGORY = "Category.php";
    public final static String GETCATEGORYTOPRODUCT_URL = "getCategoryToProduct.php";
    public final static String HOME = "Home.php";
    public final static String CONTACT = "Contact.php";
    public final static String REGIST = "Regist.php";
    public final static String SEARCH = "Search.php";
    /**
     * Paths with a folder prefix such as version/, account/ or order/ sit one level below
     * BASE_URL. Flat ones such as Home.php sit directly in it.
     */
    public final static String VERSION = "version/versionAndroid.php";
    public final static String GETCATEGORY_URL = "getCategory.php";
    public final static String GETZONE = "getZone.php";
    public final static String GETACCOUNT = "account/getAccount.php";
    public final static String ADDADDRESS = "address/addAddress.php";
    public final static String DELETEADDRESS = "address/deleteAddress.php";
    public final static String GETADDRESSLIST = "address/getAddressList.php";
    public final static String EDITADDRESS = "address/editAddress.php";
    public final static String GETMESSAGELIST = "message/getMessageList.php";
    public final static String EDITDEFAULTADDRESS = "address/editDefaultAddress.php";
    public final static String EDITACCOUNT = "account/editAccount.php";
    public final static String EDITPASSWORD = "account/editPassword.php";
    public final static String GETWISHLIST = "wishlist/getWishlist.php";
    public final static String ADDWISHLIST = "wishlist/addWishlist.php";
    public final static String DELETEWISHLIST = "wishlist/deleteWishlist.php";
    public final static String GETCART = "cart/getCart.php";
    public final static String EDITCART = "cart/editCart.php";
    public final static String REMOVECART = "cart/removeCart.php";
    public final static String CHECKOUT = "order/checkout.php";
    public final static String GETORDERLIST = "order/getOrderList.php";
    public final static String GETORDERDETAILS = "order/getOrderDetails.php";



}
