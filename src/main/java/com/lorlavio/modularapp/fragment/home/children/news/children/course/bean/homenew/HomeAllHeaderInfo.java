package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    /** A feed section's title as a JSON string value; a missing or null title gives "". */
    public static String titleOf(JsonObject section) {
        JsonElement title = section.get("title");
        return title == null || title.isJsonNull() ? "" : title.getAsString();
    }

    public int getMore() {
        return more;
    }

    public String getListId() {
        return listId;
    }
}
