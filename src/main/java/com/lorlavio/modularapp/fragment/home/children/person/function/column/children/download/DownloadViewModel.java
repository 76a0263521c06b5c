/*
 * Fills four kinds of download row into a JssBaseViewHolder: course, chapter, video and
 * independent file. Each convert method first checks the item's class and does nothing for any
 * other type. In edit mode each row shows its select control and shifts bottom_wrapper 28 dp to
 * the right. Video rows find their chapter number by scanning the adapter's list backward and take
 * a bottom-rounded background when they close a group. Video and independent rows turn the integer
 * download status into HTML text.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.utils.Num2CN;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadChapterInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadCourseInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadIndependentInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadVideoInfo;
import com.lorlavio.modularapp.util.DimensionConversionUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

/**
 * 下载item排列
 */
public class DownloadViewModel {
    /**
     * Used for string resources and dp-to-px conversion.
     */
    private Context context;

    public DownloadViewModel(Context context) {
        this.context = context;
    }

    public void convertCourseInfo(Fragment fragment, JssBaseViewHolder helper, DownloadInfo info, boolean isEditMode) {
        if (info instanceof DownloadCourseInfo) {
            DownloadCourseInfo item = (DownloadCourseInfo) info;
            helper.setText(R.id.course_name, item.getCourseName());
            helper.addOnClickListener(R.id.show_list);
            helper.setViewSelect(R.id.menu_layout, info.isSelect());
            helper.setVisible(R.id.menu_layout, isEditMode);
            // When the course's list is open, the background rounds only the top so the rows below
            // join it; when closed, it is rounded on all sides.
            helper.setBackgroundRes(R.id.course_layout, item.isShowList() ? R.drawable.download_top_radius : R.drawable.download_item_radius);
            // Edit mode shifts the content 28 dp right, making room for the select control made
            // visible above.
            helper.getView(R.id.bottom_wrapper).setTranslationX(isEditMode ? DimensionConversionUtils.dp2px(context, 28) : 0);
            helper.setText(R.id.show_list, item.isShowList() ? context.getString(R.string.show_list_pack_up) : context.getString(R.string.show_list_an));
            helper.setViewSelect(R.id.show_list, item.isShowList());
            //课程封面
            helper.setImageNetUrl(fragment, R.id.course_pic, item.getCourseUrl(),R.mipmap.ic_default_article_cover);
            //专栏头像
            helper.setCircleCropImageNetUrl(fragment, R.id.spcolumn_icon, item.getHeadUrl(),R.mipmap.ic_default_specia_head);
            // Joins the column and qualification names: both present gives "A·B", one present
            // gives that one, and neither gives an empty string.
            String spColumnName = "";
            if (!TextUtils.isEmpty(item.getSpcolumnName())) {
                spColumnName = item.getSpcolumnName();
                if (!TextUtils.isEmpty(item.getQualificationName())) {
                    spColumnName += "·" + item.getQualificationName();
                }
            } else if (!TextUtils.isEmpty(item.getQualificationName())) {
                spColumnName = item.getQualificationName();
            }
            helper.setText(R.id.spcolumn_name, spColumnName);
            // The status string is set as HTML.
            String partNumStr = item.getDownloadStatus(fragment.getContext());
            helper.setHtmlText(R.id.course_download_status, partNumStr);
        }
    }

    public void convertChapterInfo(JssBaseViewHolder helper, DownloadInfo info, boolean isEditMode) {
        if (info instanceof DownloadChapterInfo) {
            DownloadChapterInfo item = (DownloadChapterInfo) info;
            // The chapter number goes through Num2CN.cvt into the which_cn_section format,
            // followed by a full-width colon and the chapter name.
            String chapterName = String.format(context.getString(R.string.which_cn_section), Num2CN.cvt(item.getChapterNum(), true))+
                    "："+ item.getChapterName();
            helper.setText(R.id.chapter_name, chapterName);
            helper.setViewSelect(R.id.chapter_item_select, info.isSelect());
            helper.setVisible(R.id.chapter_item_select, isEditMode);
            helper.getView(R.id.bottom_wrapper).setTranslationX(isEditMode ? DimensionConversionUtils.dp2px(context, 28) : 0);
        }
    }

    public void convertVideoInfo(JssBaseViewHolder helper, DownloadInfo info, boolean isEditMode,DownloadAdapter<DownloadInfo> adapter, int position) {
        // Found before the type check, from the rows above this position.
        String chapterNum = getChapterNum(adapter, position);
        if (info instanceof DownloadVideoInfo) {
            DownloadVideoInfo item = (DownloadVideoInfo) info;
            // A video row closes its group when it is the last row or the next row is a course or
            // independent item. Example: in [course, chapter, video, video, course] the video at 3
            // is bottom and the one at 2 is not.
            boolean isBottom = position == adapter.getItemCount() - 1;
            if (!isBottom) {
                DownloadInfo origin = adapter.getItem(position + 1);
                if (origin instanceof DownloadCourseInfo || origin instanceof DownloadIndependentInfo) {
                    isBottom = true;
                }
            }
            helper.setBackgroundRes(R.id.bottom_wrapper, isBottom ? R.drawable.download_bottom_radius : R.color.white);
            helper.setVisible(R.id.video_item_select, isEditMode);
            helper.setViewSelect(R.id.video_item_select, info.isSelect());

            helper.getView(R.id.bottom_wrapper).setTranslationX(isEditMode ? DimensionConversionUtils.dp2px(context, 28) : 0);
            // Calls getChapterNum with ever lower start positions and keeps the last non-empty
            // result. Starts below zero find nothing in getChapterNum.
            if (TextUtils.isEmpty(chapterNum)) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (!TextUtils.isEmpty(getChapterNum(adapter, position - i))) {
                        chapterNum = getChapterNum(adapter, position - i);
                    }
                }
            }
            // Example: chapter 2, video 3 named "Intro" gives "2-3 Intro"; with no chapter found,
            // the label starts with "-".
            helper.setText(R.id.video_name, chapterNum + "-" +item.getVideoNum() + " " + item.getVideoName());

            String download;
            // Status 0 waits; 1 shows offset/total and speed; 2 shows a red paused tag and
            // offset/total; 3 shows failure; 4 shows success and offset/total; any other value
            // shows nothing.
            switch (item.getDownloadStatus()) {
                case 0:
                    download = context.getString(R.string.wait_for_the_download);
                    break;
                case 2:
                    // The color comes from a font tag because the text is set as HTML.
                    String statu = "<font color='#F50000'>" + context.getString(R.string.has_suspended) + "</font >";
                    String size = StringUtils.convertFileSize(item.getOffset()) + "/" + StringUtils.convertFileSize(item.getTotalLength());
                    // The text is rendered as HTML, so plain spaces would collapse to one; &nbsp;
                    // keeps the gap.
                    download = statu + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + size;
                    break;
                case 3:
                    download = context.getString(R.string.fail_to_download);
                    break;
                case 1:
                    String size2 = StringUtils.convertFileSize(item.getOffset()) + "/" + StringUtils.convertFileSize(item.getTotalLength());
                    download = size2 + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + item.getDownloadSpeed();
                    break;
                case 4:
                    String size3 = StringUtils.convertFileSize(item.getOffset()) + "/" + StringUtils.convertFileSize(item.getTotalLength());
                    download = context.getString(R.string.download_successful) + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + size3;
                    break;
                default:
                    download = "";
                    break;
            }
            helper.setHtmlText(R.id.video_download_status, download);
        }
    }

    /**
     * Scans backward from the row above position and returns the first chapter number it finds, or
     * "" if none. When position is 0 there is no row above, so the scan finds nothing.
     */
    private String getChapterNum(DownloadAdapter<DownloadInfo> adapter, int position) {
        List<DownloadInfo> data = adapter.getData();
        String str = "";
        // A start past the end of the list fails the i < data.size() test at once, so the result
        // is "" without scanning.
        for (int i = position - 1; i >= 0 && i < data.size(); i--) {
            try {
                if (data.get(i) instanceof DownloadChapterInfo) {
                    str = String.valueOf(((DownloadChapterInfo) data.get(i)).getChapterNum());
                    return str;
                }
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * Same edit-mode handling and status text as video rows, but labelled with the file name and
     * showing a thumbnail.
     */
    public void convertIndependentInfo(Fragment fragment, JssBaseViewHolder helper, DownloadInfo info, boolean isEditMode) {
        if (info instanceof DownloadIndependentInfo) {
            DownloadIndependentInfo item = (DownloadIndependentInfo) info;
            helper.setText(R.id.video_name, item.getFileName());
            helper.setVisible(R.id.video_item_select, isEditMode);
            helper.setViewSelect(R.id.video_item_select, info.isSelect());
            helper.getView(R.id.bottom_wrapper).setTranslationX(isEditMode ? DimensionConversionUtils.dp2px(context, 28) : 0);

            String download;
            switch (item.getDownloadStatus()) {
                case 0:
                    download = context.getString(R.string.wait_for_the_download);
                    break;
                case 2:
                    String statu = "<font color='#F50000'>" + context.getString(R.string.has_suspended) + "</font >";
                    String size = StringUtils.convertFileSize(item.getOffset()) + "/" + StringUtils.convertFileSize(item.getTotalLength());
                    download = statu + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + size;
                    break;
                case 3:
                    download = context.getString(R.string.fail_to_download);
                    break;
                case 1:
                    String size2 = StringUtils.convertFileSize(item.getOffset()) + "/" + StringUtils.convertFileSize(item.getTotalLength());
                    download = size2 + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + item.getDownloadSpeed();
                    break;
                case 4:
                    String size3 = StringUtils.convertFileSize(item.getOffset()) + "/" + StringUtils.convertFileSize(item.getTotalLength());
                    download = context.getString(R.string.download_successful) + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + size3;
                    break;
                default:
                    download = "";
                    break;
            }
            helper.setHtmlText(R.id.video_download_status, download);
            // Loads the thumbnail with the default cover as placeholder.
            helper.setImageNetUrl(fragment, R.id.video_thumb, item.getThumbnail(),R.mipmap.ic_default_article_cover);
        }
    }
}
