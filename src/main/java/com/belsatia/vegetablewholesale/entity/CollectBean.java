/*
 * Wishlist answer: CommentBean's head plus groups, each with a name, its products as SearchBean
 * rows and a select flag.
 */
package com.belsatia.vegetablewholesale.entity;

import java.util.List;

/** wishlist/getWishlist.php: wished products grouped by category; select marks the shown group. */
public class CollectBean extends CommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * Stays null if the JSON has no products key, because fastjson leaves unset fields at
         * their defaults.
         */
        private List<ProductsBean> products;
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Empty subclass, so each wished product has the same fields as a search row, including
         * wishlist_status.
         */
        public static class ProductsBean extends SearchBean {
        }
    }
}
