/*
 * Home answer, parsed in one pass into nested classes. Banners hold an image and a link, category
 * tiles hold an id, a name and an image, and a recommend object wraps the product list. Each
 * nested class has an implicit no-argument constructor and setters, which is what fastjson needs
 * to fill nested objects by key.
 */
package com.belsatia.vegetablewholesale.entity;

import java.util.List;

/** Home.php: banner, category tiles and the recommended products. */
public class HomeBean extends CommentBean {
    private List<BannerBean> banner;
    private List<CategoryBean> category;
    private RecommendBean recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    /**
     * The nested classes are static so they can be created without an enclosing HomeBean instance.
     */
    public static class BannerBean {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Distinct from the entity CategoryBean: this is a tile with an image, not a product list.
     * Inside HomeBean the simple name resolves to this class.
     */
    public static class CategoryBean {
        private String category_id;
        private String name;
        private String image;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * recommend is an object, not a list. The products sit one level down under product, so reads
     * go through getRecommend().getProduct().
     */
    public static class RecommendBean {
        private List<ProductBean> product;

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * Reuses SearchBean's fields, so a recommended product parses exactly like a search row.
         */
        public static class ProductBean extends SearchBean {
        }
    }
}
