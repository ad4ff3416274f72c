/*
 * Mutable address row filled by fastjson through its setters and read through its getters. Every
 * field is a String except the default flag, which is an int.
 */
package com.belsatia.vegetablewholesale.entity;

import com.alibaba.fastjson.annotation.JSONField;

/** One row of address/getAddressList.php; defaultX is the JSON "default" (1 or 0). */
public class AddressBean {
    private String address_id;
    private String name;
    private String telephone;
    private String zone_id;
    private String zone_name;
    private String address;
    private int defaultX;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Both accessors carry the mapping because fastjson uses the getter when writing JSON and the
     * setter when parsing it. Dropping either breaks that direction.
     */
    @JSONField(name = "default")
    public int getDefaultX() {
        return defaultX;
    }

    @JSONField(name = "default")
    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }
}
