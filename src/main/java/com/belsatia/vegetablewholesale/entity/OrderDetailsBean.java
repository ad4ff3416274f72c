/*
 * Order details extend the order list row. The header fields (number, name, address, dates,
 * status, total) come from OrderListBean, and this class adds the product lines and product_total.
 */
package com.belsatia.vegetablewholesale.entity;

import java.util.List;

/** order/getOrderDetails.php data: the order header, product_total and the product lines. */
public class OrderDetailsBean extends OrderListBean {
    /**
     * product_total is separate from the inherited total. Both are strings, so any sum or
     * comparison needs parsing first.
     */
    private String product_total;
    private List<ProductDataBean> product_data;

    public String getProduct_total() {
        return product_total;
    }

    public void setProduct_total(String product_total) {
        this.product_total = product_total;
    }

    public List<ProductDataBean> getProduct_data() {
        return product_data;
    }

    public void setProduct_data(List<ProductDataBean> product_data) {
        this.product_data = product_data;
    }

    /**
     * Each line keeps its name, price and quantity as text, so a line total has to be computed
     * after parsing.
     */
    public static class ProductDataBean {
        private String product_name;
        private String price;
        private String quantity;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
