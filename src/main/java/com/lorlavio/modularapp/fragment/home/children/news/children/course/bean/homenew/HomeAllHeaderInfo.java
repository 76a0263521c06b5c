package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

/**
 * The title row (view type 88) above a section of the home feed. more is the section's scene type,
 * which tells where its "more" link leads; listId the list it opens, if any.
 */
public class HomeAllHeaderInfo extends HomeNewDataMultiple {
    private int more;
    private String listId;

    public HomeAllHeaderInfo(String title, boolean showTitle, int more, boolean showMore, String listId) {
        setScenesId(88);
        setTitle(title);
        setShowTitle(showTitle);
        setShowMore(showMore);
        this.more = more;
        this.listId = listId;
    }

    public int getMore() {
        return more;
    }

    public String getListId() {
        return listId;
    }
}
