/*
 * Account profile as three strings: name, email and telephone. It has no status head, so it maps
 * only the data object of the answer.
 */
package com.belsatia.vegetablewholesale.entity;

/** account/getAccount.php data. */
public class UserDataBean {
    private String name;
    private String email;
    private String telephone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
