package com.belsatia.vegetablewholesale.entity;

/** A zone as the address picker shows it. */
public class OpZoneBean {
    private String zone_id;
    private String name;

    public OpZoneBean(String zone_id, String name) {
        this.zone_id = zone_id;
        this.name = name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public String getPickerViewText() {
        return name;
    }
}
