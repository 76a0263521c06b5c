package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import java.io.Serializable;

/**
 * A banner of the home feed; its types tell where a banner or feed item links to.
 */
public class HomeBannerBean {

    public static class HomesBannerlinkto {

        /**
         * What an item links to: the link type (31 to 33 open a market by mcode) and the address.
         * Fastjson fills it through its setters.
         */
        public static class LinkToBean implements Serializable {
            private int type;
            private String address;
            private String mcode;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMcode() {
                return mcode;
            }

            public void setMcode(String mcode) {
                this.mcode = mcode;
            }
        }

        /**
         * The extra data of a banner.
         */
        public static class extraBean implements Serializable {
        }
    }
}
