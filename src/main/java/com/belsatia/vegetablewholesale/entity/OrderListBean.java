/*
 * Flat row of ten strings for one order, each with a getter and setter so fastjson can fill it by
 * key. OrderDetailsBean extends it, so renaming a field here changes the key expected in both the
 * list and the details answers.
 */
package com.belsatia.vegetablewholesale.entity;

/** One row of order/getOrderList.php (also the header of an order's details). */
public class OrderListBean {
    /**
     * order_id and order_number are kept as two separate strings, and neither is converted to a
     * number.
     */
    private String order_id;
    private String order_number;
    private String name;
    private String telephone;
    private String address;
    /**
     * The three dates stay as text, so no format or time zone is applied here and a missing date
     * stays null.
     */
    private String date_added;
    private String date_payment;
    private String date_delivery;
    private String status_name;
    /**
     * total is a String: compare or add it only after parsing, since as text "9" sorts after "10".
     */
    private String total;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getDate_payment() {
        return date_payment;
    }

    public void setDate_payment(String date_payment) {
        this.date_payment = date_payment;
    }

    public String getDate_delivery() {
        return date_delivery;
    }

    public void setDate_delivery(String date_delivery) {
        this.date_delivery = date_delivery;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
