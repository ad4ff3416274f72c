/*
 * Version answer: CommentBean's head plus a list of version rows, each holding version_code,
 * version_no and version_content as strings.
 */
package com.belsatia.vegetablewholesale.entity;

import java.util.List;

/** version/versionAndroid.php: the latest Android version first. */
public class VersionBean extends CommentBean {
    /**
     * An empty or null list leaves no version to compare against.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Text, so comparing it with an integer versionCode needs parsing first.
         */
        private String version_code;
        private String version_no;
        private String version_content;

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getVersion_no() {
            return version_no;
        }

        public void setVersion_no(String version_no) {
            this.version_no = version_no;
        }

        public String getVersion_content() {
            return version_content;
        }

        public void setVersion_content(String version_content) {
            this.version_content = version_content;
        }
    }
}
