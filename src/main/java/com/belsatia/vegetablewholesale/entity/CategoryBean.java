/*
 * Category-product answer: the status/msg head from CommentBean plus a list of product rows.
 */
package com.belsatia.vegetablewholesale.entity;

import java.util.List;

/** getCategoryToProduct.php: the products of one category. */
public class CategoryBean extends CommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Empty subclass that reuses every SearchBean field, so fastjson fills it by the same keys.
     */
    public static class DataBean extends SearchBean {
    }
}
