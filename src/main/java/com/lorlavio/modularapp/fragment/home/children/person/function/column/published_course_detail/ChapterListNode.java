/*
 * Carries the state shared by the chapter screens: the selected chapter, the selected section, the
 * course detail, and a map from each chapter to its sections. The class is Serializable so it can
 * travel in a Bundle. The map is transient and is written and read by hand in writeObject and
 * readObject, which must keep the same order of values.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import androidx.collection.ArrayMap;

import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterListNode implements Serializable {

    //选中的章节
    private ChapterRSpBean mCurChapterRSpBean;
    //选中的节
    private VideoRSpBean mCurVideoRSpBean;
    private MyPublishedCourseDetailBean detailBean;
    /**
     * Skipped by default serialization; writeObject and readObject carry it instead.
     */
    private transient ArrayMap<ChapterRSpBean, List<VideoRSpBean>> sectionLsMap;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Writes -1 for a null map so readObject can tell a null map from an empty one; a map of
        // two chapters is written as 2, key0, list0, key1, list1.
        out.writeInt(sectionLsMap == null ? -1 : sectionLsMap.size());
        if (sectionLsMap != null) {
            for (int i = 0; i < sectionLsMap.size(); i++) {
                List<VideoRSpBean> value = sectionLsMap.valueAt(i);
                out.writeObject(sectionLsMap.keyAt(i));
                // Each list is copied into an ArrayList before it is written, and a null list is
                // written as null and read back as null.
                out.writeObject(value == null ? null : new ArrayList<>(value));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        // A negative size leaves sectionLsMap null, and a size of zero gives an empty map.
        if (size >= 0) {
            sectionLsMap = new ArrayMap<>(size);
            for (int i = 0; i < size; i++) {
                ChapterRSpBean key = (ChapterRSpBean) in.readObject();
                sectionLsMap.put(key, (List<VideoRSpBean>) in.readObject());
            }
        }
    }

    public ArrayMap<ChapterRSpBean, List<VideoRSpBean>> getSectionLsMap() {
        return sectionLsMap;
    }

    public void setSectionLsMap(ArrayMap<ChapterRSpBean, List<VideoRSpBean>> sectionLsMap) {
        this.sectionLsMap = sectionLsMap;
    }

    public ChapterRSpBean getmCurChapterRSpBean() {
        return mCurChapterRSpBean;
    }

    public void setmCurChapterRSpBean(ChapterRSpBean mCurChapterRSpBean) {
        this.mCurChapterRSpBean = mCurChapterRSpBean;
    }

    public VideoRSpBean getmCurVideoRSpBean() {
        return mCurVideoRSpBean;
    }

    public void setmCurVideoRSpBean(VideoRSpBean mCurVideoRSpBean) {
        this.mCurVideoRSpBean = mCurVideoRSpBean;
    }

    public MyPublishedCourseDetailBean getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(MyPublishedCourseDetailBean detailBean) {
        this.detailBean = detailBean;
    }
}
