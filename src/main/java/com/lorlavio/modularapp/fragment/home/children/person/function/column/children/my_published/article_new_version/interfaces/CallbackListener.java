/*
 * Declares one no-argument callback, upDataTotalReward, for implementers to receive.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces;

public interface CallbackListener {
    void upDataTotalReward();
}
