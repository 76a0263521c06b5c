package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import com.lorlavio.lib_common.bean.AppreciateBean;

import java.util.List;

/**
 * View-side contract of the counsel detail screen: reload, countdown refresh, login redirect,
 * reward entry and appreciator avatars.
 */
public interface CounselDetailPanel {
    /**
     * get data
     */
    void getData();

    /**
     * refresh view left Time
     */
    void refreshLeftTime(long time);

    /**
     * jump logIn page
     */
    void toLogIn();

    /**
     * jump to reward
     */
    void toReward();


    void userHeadUrls(List<AppreciateBean> userHeadUrls);

}
