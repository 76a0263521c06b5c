/*
 * Holds one search response split into six result groups, each a small inner class with a total
 * count and a list of items. getAll flattens the non-empty groups into a single list for a
 * multi-type adapter. Each group contributes a header with a localized title, then its items, then
 * a footer carrying the count and the group's SearchType ordinal. Groups always appear in a fixed
 * order: column, article, course, live, answers, small video. Empty or missing groups add nothing.
 */
package com.lorlavio.modularapp.bean;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;

/*搜索数据*/
public class SearchInfo {

    /**
     * Each group field stays null when the response omits it, and getAll checks for that before
     * reading.
     */
    private ArticleData articleData;
    private CourseData courseData;
    private LiveData liveData;
    private AnswersData qfaData;//问答
    /**
     * The field shares its name with the nested type, so the getter and setter use the qualified
     * SearchInfo.smallVideoData to name the type.
     */
    private smallVideoData smallVideoData;

    public SearchInfo.smallVideoData getSmallVideoData() {
        return smallVideoData;
    }

    public void setSmallVideoData(SearchInfo.smallVideoData smallVideoData) {
        this.smallVideoData = smallVideoData;
    }

    //专栏
    private SpcolumnData spcolumnData;

    public SpcolumnData getSpcolumnData() {
        return spcolumnData;
    }

    public void setSpcolumnData(SpcolumnData spcolumnData) {
        this.spcolumnData = spcolumnData;
    }

    public CourseData getCourseData() {
        return courseData;
    }

    public void setCourseData(CourseData courseData) {
        this.courseData = courseData;
    }

    public ArticleData getArticleData() {
        return articleData;
    }

    public void setArticleData(ArticleData articleData) {
        this.articleData = articleData;
    }

    public LiveData getLiveData() {
        return liveData;
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }

    public AnswersData getQfaData() {
        return qfaData;
    }

    public void setQfaData(AnswersData qfaData) {
        this.qfaData = qfaData;
    }

    /**
     * The group classes are non-static inner classes, so each instance is tied to an enclosing
     * SearchInfo.
     */
    public class ArticleData {
        /**
         * Total reported by the response, kept apart from data, so it need not equal data.size();
         * the footer shows this number.
         */
        int count;
        List<SearchArticleInfo> data;

        public List<SearchArticleInfo> getData() {
            return data;
        }

        public void setData(List<SearchArticleInfo> data) {
            this.data = data;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public class CourseData{
        int count;
        List<SearchCourseInfo> data;

        public List<SearchCourseInfo> getData() {
            return data;
        }

        public void setData(List<SearchCourseInfo> data) {
            this.data = data;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public class LiveData{
        int count;
        List<SearchLiveInfo> data;

        public List<SearchLiveInfo> getData() {
            return data;
        }

        public void setData(List<SearchLiveInfo> data) {
            this.data = data;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public class AnswersData{
        int count;
        List<SearchAnswersInfo> data;

        public List<SearchAnswersInfo> getData() {
            return data;
        }

        public void setData(List<SearchAnswersInfo> data) {
            this.data = data;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public class SpcolumnData{
        int count;
        List<SearchSpecialBean> data;

        public List<SearchSpecialBean> getData() {
            return data;
        }

        public void setData(List<SearchSpecialBean> data) {
            this.data = data;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public class smallVideoData{
        int count;
        List<SearchVideoInfo> data;

        public List<SearchVideoInfo> getData() {
            return data;
        }

        public void setData(List<SearchVideoInfo> data) {
            this.data = data;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Builds a fresh list on each call, so changes to it leave the groups untouched, though the
     * item objects themselves are shared.
     */
    public List<MultiItemEntity> getAll(Context context) {
        List<MultiItemEntity> list = new ArrayList();
        // A group needs a non-null holder, a non-null list and at least one item; otherwise
        // neither its header nor its footer is added.
        if (spcolumnData != null && spcolumnData.getData() != null && !spcolumnData.getData().isEmpty()) {
            list.add(new SearchAllHeaderInfo(context.getString(R.string.search_tab_column)));
            list.addAll(spcolumnData.getData());
            // The footer gets the count as a string and the group's ordinal; for example, a count
            // of 37 for columns gives "37" and 1. With 2 columns, no articles and 3 courses the
            // list has 9 entries: header, 2 columns, footer, header, 3 courses, footer.
            list.add(new SearchAllFootInfo( spcolumnData.getCount() + "", SearchType.Special.ordinal()));
        }
        if (articleData != null && articleData.getData() != null && !articleData.getData().isEmpty()) {
            list.add(new SearchAllHeaderInfo(context.getString(R.string.search_tab_article)));
            list.addAll(articleData.getData());
            list.add(new SearchAllFootInfo(articleData.getCount() + "", SearchType.Article.ordinal()));
        }

        if (courseData != null && courseData.getData() != null && !courseData.getData().isEmpty()) {
            list.add(new SearchAllHeaderInfo(context.getString(R.string.search_tab_course)));
            list.addAll(courseData.getData());
            list.add(new SearchAllFootInfo(courseData.getCount() + "", SearchType.Course.ordinal()));
        }

        if (liveData != null && liveData.getData() != null && !liveData.getData().isEmpty()) {
            list.add(new SearchAllHeaderInfo(context.getString(R.string.search_tab_live)));
            list.addAll(liveData.getData());
            list.add(new SearchAllFootInfo(liveData.getCount() + "", SearchType.Live.ordinal()));
        }

        if (qfaData != null && qfaData.getData() != null && !qfaData.getData().isEmpty()) {
            list.add(new SearchAllHeaderInfo(context.getString(R.string.search_tab_answers)));
            list.addAll(qfaData.getData());
            list.add(new SearchAllFootInfo(qfaData.getCount() + "", SearchType.Answers.ordinal()));
        }

        // Small videos always come last, with a footer of type SmallVideo, ordinal 7.
        if (smallVideoData != null && smallVideoData.getData() != null && !smallVideoData.getData().isEmpty()) {
            list.add(new SearchAllHeaderInfo(context.getString(R.string.search_tab_smallvideo)));
            list.addAll(smallVideoData.getData());
            list.add(new SearchAllFootInfo(smallVideoData.getCount() + "", SearchType.SmallVideo.ordinal()));
        }


        // Returns an empty list, never null, when every group is missing or empty.
        return list;
    }
}
