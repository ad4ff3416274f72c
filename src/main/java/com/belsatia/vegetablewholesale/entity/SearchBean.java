/*
 * Common product row, reused by subclassing in the category, wishlist and home answers. A change
 * to a field here changes the key expected in all of them.
 */
package com.belsatia.vegetablewholesale.entity;

/** One product row (Search.php, and the product lists of Home, category and wishlist). */
public class SearchBean {
    private String product_id;
    private String name;
    private String units_name;
    private String price;
    /**
     * An int here, unlike CartBean, where quantity is a String.
     */
    private int quantity;
    private boolean wishlist_status;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnits_name() {
        return units_name;
    }

    public void setUnits_name(String units_name) {
        this.units_name = units_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * The boolean accessor is named isWishlist_status. Fastjson strips the "is" and maps it back
     * to the wishlist_status key.
     */
    public boolean isWishlist_status() {
        return wishlist_status;
    }

    public void setWishlist_status(boolean wishlist_status) {
        this.wishlist_status = wishlist_status;
    }
}
