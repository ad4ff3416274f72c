/*
 * Result callback that receives a typed payload plus a message string.
 */
package com.belsatia.vegetablewholesale.user;

public abstract class LoginBack<T> {

    public abstract void onBack(T t, String errMsg);
}
