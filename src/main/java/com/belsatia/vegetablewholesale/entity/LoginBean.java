/*
 * Login answer. Unlike most answers it does not extend CommentBean, so it has no field for status
 * or msg and only the data object is mapped. CacheUser copies all seven DataBean fields out of it
 * at login.
 */
package com.belsatia.vegetablewholesale.entity;

/** Login_v1.php: data holds the logged-in customer. */
public class LoginBean {
    /**
     * Stays null when the JSON has no data key. CacheUser's constructor then throws
     * NullPointerException on its first field copy.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Seven strings, ids included, with nothing parsed to numbers. CacheUser keeps customer_id,
     * token, customer_group_id and email as public fields.
     */
    public static class DataBean {
        private String customer_id;
        private String token;
        private String customer_group_id;
        private String name;
        private String email;
        private String merchant_name;
        private String department;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCustomer_group_id() {
            return customer_group_id;
        }

        public void setCustomer_group_id(String customer_group_id) {
            this.customer_group_id = customer_group_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }
}
