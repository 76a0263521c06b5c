/*
 * Item type shared by related-content entries in one multi-type list, with the view-type codes
 * each implementation returns from getItemType.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemEntity;

public interface RelativeNews extends JssMultiItemEntity {
    int TYPE_VIEW_ARTICLE = 1;
    int TYPE_VIEW_SHORT_VIDEO = 2;
    int TYPE_VIEW_COURSE = 3;
    int TYPE_VIEW_LIVE = 4;
}
