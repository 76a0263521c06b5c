/*
 * Read-only contract for a comment group row; getter names match CourseCommentGroup, while
 * getChildren returns MyInteractDetailChild items.
 */
package com.lorlavio.lib_common.bean;

import java.util.List;

public interface MyInteractDetailGroup {
    String getUser_avatar();

    String getUser_name();

    String getCreate_time();

    String getWatch_state();
    List<MyInteractDetailChild>getChildren();

    String getComment_words();
    int getRating_bar();
}
