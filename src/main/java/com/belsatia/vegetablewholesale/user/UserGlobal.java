/*
 * Static access point that returns the shared user-service singleton through its interface.
 */
package com.belsatia.vegetablewholesale.user;

public class UserGlobal {

    public static UserServer getUserImp() {
        return UserServerImp.getInstance();
    }

}
