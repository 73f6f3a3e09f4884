/*
 * List of tabs, each with an id and a name. selected is the only field with a setter, so it is the
 * one value callers change after parsing.
 */
package com.rallalio.manicure.bean;

import java.util.List;

public class HomeTabResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
