/*
 * Plain fastjson row for one cart line, filled through setters and read through getters. quantity
 * arrives as a String, so it has to be parsed before any arithmetic with price_2.
 */
package com.belsatia.vegetablewholesale.entity;

/** One line of cart/getCart.php: price is the shown text, price_2 the unit price. */
public class CartBean {
    private String product_id;
    private String name;
    private String units_name;
    private String price;
    /**
     * This is the only numeric price field. price is text and can't be summed directly.
     */
    private double price_2;
    private String quantity;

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

    public double getPrice_2() {
        return price_2;
    }

    public void setPrice_2(double price_2) {
        this.price_2 = price_2;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
