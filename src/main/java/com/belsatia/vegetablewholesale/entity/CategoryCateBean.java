/*
 * Category list answer: CommentBean's status and msg plus rows holding an id and a name, each row
 * also carrying a select flag.
 */
package com.belsatia.vegetablewholesale.entity;

import java.util.List;

/** getCategory.php: the categories; select marks the highlighted one on screen. */
public class CategoryCateBean extends CommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String category_id;
        private String name;
        /**
         * A plain boolean, so it stays false unless setSelect runs or the JSON carries a select
         * key.
         */
        private boolean select;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
