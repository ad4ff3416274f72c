package com.belsatia.vegetablewholesale.entity;

/** Contact.php: the shop's phone and WhatsApp. */
public class ContactBean {
    private int status;
    private String telephone;
    private String whatsapp;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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
