/*
 * Contract a host fragment implements so child screens can pull the shared PublishCoursesNode and
 * ask for a draft save or a publish.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.jss_interface;

import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.data_class.PublishCoursesNode;

public interface PublishCoursesEvent {
    PublishCoursesNode onPull();

    void keepInDrafts();

    void publish();
}
