/*
 * Snapshot of the login answer. The constructor copies all seven DataBean fields, and isLogin
 * stays false until setLogin is called.
 */
package com.belsatia.vegetablewholesale.user;

import com.belsatia.vegetablewholesale.entity.LoginBean;

import java.io.Serializable;

/** The logged-in customer, kept in memory and in SPHelper by UserServerImp. */
public class CacheUser implements Serializable {
    /**
     * The first five fields are public and can be changed directly. name, merchant_name and
     * department are private and have getters only.
     */
    public String customer_id;
    public String token;
    public String customer_group_id;
    public String email;
    public boolean isLogin;
    private String name;
    private String merchant_name;
    private String department;

    /**
     * bean and bean.getData() must both be non-null, or the first copy throws
     * NullPointerException.
     */
    public CacheUser(LoginBean bean) {
        LoginBean.DataBean data = bean.getData();
        customer_id = data.getCustomer_id();
        token = data.getToken();
        customer_group_id = data.getCustomer_group_id();
        email = data.getEmail();
        name = data.getName();
        merchant_name = data.getMerchant_name();
        department = data.getDepartment();
    }

    public String getName() {
        return name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
