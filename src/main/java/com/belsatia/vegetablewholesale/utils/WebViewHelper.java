/*
 * Opens BonusWebViewActivity with a title, a URL and the logged-in user's customer_id, or an empty
 * id when no user is logged in.
 */
package com.belsatia.vegetablewholesale.utils;

import android.content.Context;
import android.content.Intent;

import com.belsatia.vegetablewholesale.activity.BonusWebViewActivity;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.constant.Key;

public class WebViewHelper {
    static  String customer_id ="";

    public static void go2WebView(Context context, String title, String url) {

        if(UserGlobal.getUserImp().isLogin()){
            // Kept in a static field, so the value stays until the next call replaces it.
            customer_id =  UserGlobal.getUserImp().getCurrentUser().customer_id;
        }else{
            customer_id ="";
        }
        Intent intent = new Intent();
        intent.setClass(context, BonusWebViewActivity.class);
        intent.putExtra(Key.KEY_TITLE, title);
        intent.putExtra(Key.KEY_URL, url);
        intent.putExtra("customerId", customer_id);
        context.startActivity(intent);
    }
}
