package com.lorlavio.modularapp.fragment.home.children.person.base.signing;

import java.util.List;

/**
 * The pictures of the partner rights, one per star level.
 */
public class EquityInfo {

    private List<ColumnBean> content;

    public List<ColumnBean> getContent() {
        return content;
    }

    /**
     * The picture of one level's rights.
     */
    public static class ColumnBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
