/*
 * A list of pay tiers, each with a VIP level, a name and an amount string.
 */
package com.rallalio.mylibrary.bean;

import java.util.List;

public class PayConfigResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int vip;
        private String name;
        private String amount;
        /**
         * The only field with a setter; PayConfigAdapter reads it to choose which row to
         * highlight.
         */
        private boolean selected;

        public int getVip() {
            return vip;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
