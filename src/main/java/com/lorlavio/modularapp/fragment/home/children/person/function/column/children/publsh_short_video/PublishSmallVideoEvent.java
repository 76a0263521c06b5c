/*
 * Contract the host fragment implements so child screens can pull the shared node and trigger
 * draft saving or publishing.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video;

public interface PublishSmallVideoEvent {
    /**
     * 向{@link PublishShortVideoFrameWorkFragment} 获取node
     */
    PublishSmallVideoNode onPull();

    void keepInDrafts();

    void publish();
}
