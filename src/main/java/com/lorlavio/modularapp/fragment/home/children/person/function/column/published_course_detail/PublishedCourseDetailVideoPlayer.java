/*
 * Video player view that supplies its own layout and can hide or show a "more" button. The button
 * is looked up after the super constructor returns, so it is found only if that layout has been
 * inflated by then; hideMoreBtn checks for null before changing it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.R;

/**
 * 已发布课程详情视频播放器
 */
public class PublishedCourseDetailVideoPlayer extends JZVideoPlayerStandardShowTitleAndBackButton {
    /**
     * Keeps the last requested state even when the button was not found.
     */
    protected boolean isHideMoreBtn = false;
    protected ImageButton btn_more;

    public PublishedCourseDetailVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        btn_more = findViewById(R.id.btn_more);
    }

    public PublishedCourseDetailVideoPlayer(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_course_detail_video_player_layout;
    }

    public void hideMoreBtn(boolean hide) {
        isHideMoreBtn = hide;
        if (btn_more != null) {
            // INVISIBLE rather than GONE, so the button's space stays in the layout.
            if (hide)
                btn_more.setVisibility(INVISIBLE);
            else
                btn_more.setVisibility(VISIBLE);
        }
    }
}
