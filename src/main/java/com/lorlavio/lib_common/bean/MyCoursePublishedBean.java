package com.lorlavio.lib_common.bean;

import com.lorlavio.lib_common.utils.DateUtils;

/**
 * A course in the author's published list.
 */
public class MyCoursePublishedBean extends MyPublishedCourseDetailBean {

    public boolean isBuyed() {
        return getIsBuy();
    }

    /**
     * courseFree 0 is a free course.
     */
    public boolean isFree() {
        return getCourseFree() == 0;
    }

    /**
     * A positive vip price as digits, else 免费.
     */
    public String getVipPriceStr() {
        return getVipPrice() > 0 ? String.valueOf(getVipPrice()) : "免费";
    }

    /**
     * How many users added the course to their class list.
     */
    public int getAddedNum() {
        return getCourseSelectCount();
    }

    /**
     * The update time in the given pattern.
     */
    public String getUpdateTime(String pattern) {
        return DateUtils.formatDate(DateUtils.parseDate2(getUpdateTime(), "yyyy-MM-dd HH:mm:ss"), pattern);
    }
}
