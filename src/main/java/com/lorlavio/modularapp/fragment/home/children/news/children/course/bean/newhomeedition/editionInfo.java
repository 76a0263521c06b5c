/*
 * Models a sectioned listing and turns it into rows for a multi-type list adapter. The outer
 * object holds sections (DataBeanX). Each section carries a content type, a style value, a title
 * with a show flag, and its own list of entries (DataBean), which only hold values. A section
 * reports its content type as its adapter item type, so the adapter can pick a layout for each
 * section. getAll flattens the outer list into one row list led by a header row, and returns an
 * empty list when there are no sections.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.newhomeedition;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchAllHeaderInfo;

import java.util.ArrayList;
import java.util.List;

public class editionInfo {

    /**
     * Sections in the order they are given. This stays null until setData is called, and getAll
     * treats null the same as an empty list.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }
    /**
     * One section of the listing, which is itself a row for the adapter. Its entries stay nested
     * inside it and do not become separate rows.
     */
    public static class DataBeanX implements MultiItemEntity {

        /**
         * Also serves as the adapter item type through getItemType, so changing this value changes
         * which layout the section gets.
         */
        private int contentType;
        private int stylize;
        private boolean showTitle;
        private String title;
        /**
         * Entries of this section, kept as the same list object that was passed to setData.
         */
        private List<DataBean> data;
        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getStylize() {
            return stylize;
        }

        public void setStylize(int stylize) {
            this.stylize = stylize;
        }
        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
        /**
         * Returns contentType unchanged. A section with contentType 3 yields item type 3, and two
         * sections with the same contentType share one view type.
         */
        @Override
        public int getItemType() {
            return contentType;
        }

        /**
         * One entry inside a section, with no logic beyond getters and setters. Counts, prices and
         * flags are held as ints, except vipRoom, which is a boolean, and publishTime, which is a
         * long.
         */
        public static class DataBean {

            private String scenesId;
            private String spcolumnId;
            private String chatRoomId;
            private String spDescription;
            private String spHeadUrl;
            private String spcolumnName;
            private String title;
            private String titleUrl;
            private int vipPrice;
            private boolean vipRoom;
            private int viewNum;
            private int price;
            private int payNum;
            private int level;
            private int type;
            /**
             * isBuy and isCharge are ints, not booleans, so callers test them by number.
             */
            private int isBuy;
            private int isCharge;
            private int liveState;
            private int chapterCount;
            private int commentNum;
            private long publishTime;
            private String qualificationName;
            private String mediaId;
            private String note;
            public String getScenesId() {
                return scenesId;
            }

            public void setScenesId(String scenesId) {
                this.scenesId = scenesId;
            }

            public String getSpcolumnId() {
                return spcolumnId;
            }

            public void setSpcolumnId(String spcolumnId) {
                this.spcolumnId = spcolumnId;
            }

            public String getChatRoomId() {
                return chatRoomId;
            }

            public void setChatRoomId(String chatRoomId) {
                this.chatRoomId = chatRoomId;
            }

            public String getSpDescription() {
                return spDescription;
            }

            public void setSpDescription(String spDescription) {
                this.spDescription = spDescription;
            }

            public String getSpHeadUrl() {
                return spHeadUrl;
            }

            public void setSpHeadUrl(String spHeadUrl) {
                this.spHeadUrl = spHeadUrl;
            }

            public String getSpcolumnName() {
                return spcolumnName;
            }

            public void setSpcolumnName(String spcolumnName) {
                this.spcolumnName = spcolumnName;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitleUrl() {
                return titleUrl;
            }

            public void setTitleUrl(String titleUrl) {
                this.titleUrl = titleUrl;
            }

            public int getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(int vipPrice) {
                this.vipPrice = vipPrice;
            }

            public boolean isVipRoom() {
                return vipRoom;
            }

            public void setVipRoom(boolean vipRoom) {
                this.vipRoom = vipRoom;
            }

            public int getViewNum() {
                return viewNum;
            }

            public void setViewNum(int viewNum) {
                this.viewNum = viewNum;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPayNum() {
                return payNum;
            }

            public void setPayNum(int payNum) {
                this.payNum = payNum;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public int getIsCharge() {
                return isCharge;
            }

            public void setIsCharge(int isCharge) {
                this.isCharge = isCharge;
            }

            public int getLiveState() {
                return liveState;
            }

            public void setLiveState(int liveState) {
                this.liveState = liveState;
            }

            public int getChapterCount() {
                return chapterCount;
            }

            public void setChapterCount(int chapterCount) {
                this.chapterCount = chapterCount;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public String getQualificationName() {
                return qualificationName;
            }

            public void setQualificationName(String qualificationName) {
                this.qualificationName = qualificationName;
            }
            public String getMediaId() {
                return mediaId;
            }

            public void setMediaId(String mediaId) {
                this.mediaId = mediaId;
            }
            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }
        }
    }
    /**
     * Builds a new list on each call: one header row with the localized column title, then every
     * section in order. With three sections the result has four rows, with the header at index 0.
     * With null or no sections the result is empty and has no header either. The context is used
     * only to read the string resource.
     */
    public List<MultiItemEntity> getAll(Context context) {
        List<MultiItemEntity> data = new ArrayList<>();
        if (this.data != null && this.data != null && !this.data.isEmpty()) {
            data.add(new SearchAllHeaderInfo(context.getString(R.string.search_tab_column)));
            // Adds the section objects themselves, so later changes to a section show up in rows
            // already handed out. Entries nested in a section are not added as rows.
            data.addAll(this.data);
        }
        return data;
    }
}
