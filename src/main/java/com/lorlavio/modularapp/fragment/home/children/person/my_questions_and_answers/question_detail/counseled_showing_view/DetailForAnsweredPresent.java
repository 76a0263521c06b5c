/*
 * Extends the answer view contract with a hook that supplies the appreciator list for avatar
 * display.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import com.lorlavio.lib_common.bean.AppreciateBean;

import java.util.List;

public interface DetailForAnsweredPresent extends DetailForCounseledPresent {

    /**
     * 用户头像
     */
    void userHeadUrls(List<AppreciateBean> userHeadUrls);
}
