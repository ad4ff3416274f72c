/*
 * Contact answer: the status/msg head from CommentBean plus two strings, telephone and whatsapp,
 * filled by key through the setters.
 */
package com.belsatia.vegetablewholesale.entity;

/** Contact.php: the shop's phone and WhatsApp. */
public class ContactBean extends CommentBean {
    private String telephone;
    private String whatsapp;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }
}
