/*
 * Marker type for comment list items, with item codes 0 for a comment and 1 for a reply.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemEntity;

import java.io.Serializable;

public interface Comment extends JssMultiItemEntity, Serializable {
    int COMMENT = 0;
    int COMMENT_REPLY = 1;
}
