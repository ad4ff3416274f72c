/*
 * Zone row holding an id and a name, filled through setters. OpZoneBean holds the same pair for
 * the picker but is built through its constructor.
 */
package com.belsatia.vegetablewholesale.entity;

/** One row of getZone.php. */
public class ZoneListBean {
    private String zone_id;
    private String name;

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
