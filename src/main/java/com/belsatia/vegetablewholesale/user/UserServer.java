/*
 * Contract for account operations: querying login state, reading the cached current user, and
 * making asynchronous login, registration, password and code requests that report through a
 * LoginBack callback.
 */
package com.belsatia.vegetablewholesale.user;

public interface UserServer {
    /**
     * 是否登录
     */
    boolean isLogin();

    CacheUser getCurrentUser();

    void login(String account, String password, LoginBack back);

    void register(String account, String password, String confirmPassword, LoginBack back);

    void logout();

    void requestCode(String username, LoginBack back);

    void changePw(String oldPassword, String newPassword, String code, String token, LoginBack back);

    void resetPw(String username, String oldPassword, String newPassword, LoginBack back);

}
