/*
 * Singleton that implements the account contract over HTTP. A successful login builds a CacheUser,
 * marks it logged in, keeps it in a static field and saves it to device storage, together with the
 * account and password preferences. getCurrentUser returns the in-memory user when there is one
 * and otherwise reads the saved copy. Logout clears the global HTTP headers, the static user and
 * the saved entry, then posts a logged-out LoginChangeEvent. Every network result reaches the
 * caller through deliverBack, which ignores a null callback.
 */
package com.belsatia.vegetablewholesale.user;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.LoginBean;
import com.belsatia.vegetablewholesale.utils.PreferencesUtil;
import com.belsatia.vegetablewholesale.api.Urls;
import com.belsatia.vegetablewholesale.constant.Key;

import java.util.Map;

import tech.com.commoncore.base.BaseApplication;
import tech.com.commoncore.event.LoginChangeEvent;
import tech.com.commoncore.utils.SPHelper;
import tech.com.commoncore.utils.ToastUtil;

public class UserServerImp implements UserServer {
    private static UserServerImp serverImp;
    private Context mContext;
    /**
     * Storage key for the saved CacheUser; login writes it, getCurrentUser reads it and logout
     * removes it.
     */
    private static final String USER_INFO_KEY = "vegetablewholesaleKey";
    /**
     * Static, and in the shown code set only by a successful login and cleared only by logout.
     */
    private static CacheUser currentUser;

    /**
     * Creates the instance lazily under a class lock, so concurrent first calls share one object.
     */
    public static UserServerImp getInstance() {
        synchronized (UserServerImp.class) {
            if (serverImp == null) {
                serverImp = new UserServerImp();
            }
        }
        return serverImp;
    }

    private UserServerImp() {
        // Keeps the application-wide context for the storage calls.
        this.mContext = BaseApplication.getInstance();
    }

    @Override
    public boolean isLogin() {
        // Logged in only when a user exists, in memory or saved, and its isLogin flag is set.
        if (getCurrentUser() == null) {
            return false;
        }
        if (!getCurrentUser().isLogin) {
            return false;
        }
        return true;
    }

    @Override
    public CacheUser getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        } else {
            // The saved copy is returned but not assigned to currentUser, so each call reads
            // storage again until a login sets the field.
            CacheUser cacheUser = (CacheUser) SPHelper.getDeviceData(mContext, USER_INFO_KEY);
            if (cacheUser == null) {
                return null;
            }
            return cacheUser;
        }
    }

    /**
     * Synchronized single point of delivery; a null callback drops the result.
     */
    private synchronized void deliverBack(LoginBack back, Object t, String msg) {
        if (back != null) {
            back.onBack(t, msg);
        }
    }

    @Override
    public void login(String account, String password, LoginBack back) {
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.KEY_LOGIN);
        ViseHttp.POST(Urls.LOGIN_URL)
                .addParams(params)
                .addParam("account", account)
                .addParam("password", password)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject object = JSONObject.parseObject(data);
                        Log.w("login---", "" + object.getIntValue("status"));
                        // Success needs status 1 and a non-null data object; every other case
                        // delivers null with the server's msg.
                        if (object.getIntValue("status") == 1) {
                            if (object.getJSONObject("data") != null) {
                                // Maps the whole response object, not only its data part, to
                                // LoginBean.
                                LoginBean bean = JSON.toJavaObject(object, LoginBean.class);
                                currentUser = new CacheUser(bean);
                                currentUser.setLogin(true);
                                // Saved under the same key that getCurrentUser reads, so the login
                                // is still found after the static field is empty.
                                SPHelper.saveDeviceData(mContext, USER_INFO_KEY, currentUser);
                                PreferencesUtil.putString(mContext, Key.PREF_USER_NAME, account);
                                PreferencesUtil.putString(mContext, Key.PREF_PASSWORD, password);
                                // On success the message argument carries the status as text, for
                                // example "1", rather than an error.
                                deliverBack(back, bean, object.getIntValue("status") + "");
                            } else {
                                deliverBack(back, null, object.getString("msg"));
                            }
                        } else {
                            deliverBack(back, null, object.getString("msg"));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A network failure is reported to the caller and also shown as a toast.
                        deliverBack(back, null, errMsg);
                        ToastUtil.show(errMsg);
                    }
                });

    }

    @Override
    public void register(String account, String password, String confirmPassword, LoginBack back) {

    }

    @Override
    public void logout() {
        // Drops the global request headers along with the in-memory and saved user, then notifies
        // listeners with a logged-out event.
        ViseHttp.CONFIG().globalHeaders(null);
        currentUser = null;
        SPHelper.removeSF(mContext, USER_INFO_KEY);
        BusManager.getBus().post(new LoginChangeEvent(false));
    }

    @Override
    public void changePw(String oldPassword, String newPassword, String code, String token, LoginBack back) {
        Map<String, String> params = RequestParamsUtils.getCommonParams("Pws4^#6[*");
        ViseHttp.POST("/admin/editpwd.php")
                .addParams(params)
                .addForm("oldpwd", oldPassword)
                .addForm("newpwd", newPassword)
                .addForm("tocken", token).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject object = JSONObject.parseObject(data);
                // Uses capitalised keys Status and Msg, unlike login's status and msg; on success
                // the literal "Status" is passed as the message and Msg is shown as a toast.
                if (object.getString("Status").equals("1")) {
                    deliverBack(back, null, "Status");
                    ToastUtil.show(object.getString("Msg"));
                } else {
                    deliverBack(back, null, object.getString("Msg"));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Forwards the network error text without a toast, unlike login.
                deliverBack(back, null, errMsg);
            }
        });
    }

    @Override
    public void resetPw(String username, String oldPassword, String newPassword, LoginBack back) {

    }

    @Override
    public void requestCode(String username, LoginBack back) {

    }

}
