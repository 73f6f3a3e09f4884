/*
 * Paged video list response with the same page fields as the picture list. Its DataBean is the
 * Room entity for collect_video, holding id, title, image and url, so a listed video can be saved
 * directly. It also implements Serializable, so an item can be put whole into an Intent or Bundle.
 */
package com.rallalio.manicure.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

public class MakeResponse {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int current_page;
        private int last_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * This class defines the collect_video columns, so changing its fields changes the schema
         * that the version 1 database expects.
         */
        @Entity(tableName = "collect_video")
        public static class DataBean implements Serializable {
            /**
             * Primary key: calling collectVideo with an id that already exists replaces the stored
             * row.
             */
            @PrimaryKey
            private int id;
            private String title;
            private String image;
            private String url;
            /**
             * selected is both serialized and stored, so a copy passed on or saved keeps the
             * selection state it had at that moment.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
