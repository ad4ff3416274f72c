/*
 * Immutable holder for one saved login. All eight fields are set once in the constructor and read
 * through getters. There is no getter for current in this class, and being Serializable it can be
 * written out and read back whole.
 */
package com.belsatia.vegetablewholesale.entity;

import java.io.Serializable;

/** A saved account (file "account"); id is the customer id, current marks the logged-in one. */
public class AccountBean implements Serializable {
    private String name;
    private String account;
    private String pw;
    private String id;
    private String merchant_name;
    private String department;
    private String email;
    private boolean current;

    /**
     * Arguments are stored in declaration order with no checks, so a null passes through to its
     * getter unchanged.
     */
    public AccountBean(String name, String account, String pw, String id, String merchant_name,
                       String department, String email, boolean current) {
        this.name = name;
        this.account = account;
        this.pw = pw;
        this.id = id;
        this.merchant_name = merchant_name;
        this.department = department;
        this.email = email;
        this.current = current;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getPw() {
        return pw;
    }

    public String getId() {
        return id;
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
}
