/*
 * Shows a read-only preview of the article held in the inherited node. The author header comes
 * from the column bean. Below it sit the title, an optional digest, a line with the creation time
 * and article type, and a WebView with the article HTML and a footer. initView finds every view
 * first and only then calls iniData, which writes into them. The back action first steps back
 * through the WebView's own history before leaving the fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.base.BasePublishAnArticle;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.time_utils.TimeUtils22;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishAnArticlePreviewFragment extends BasePublishAnArticle {

    public static PublishAnArticlePreviewFragment newInstance(){
        PublishAnArticlePreviewFragment fragment = new PublishAnArticlePreviewFragment();
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_an_article_preview;
    }

    /**
     * Fetched once when the fragment object is constructed, so the header shows the column data
     * current at that moment, not at display time.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private View frameLayout2;
    private ImageView userImg;
    private CommonToolBar mToolBar;
    private TextView userName;
    private TextView userJob;
    private TextView articleTitle;
    private TextView publishTime;
    private TextView point;
    private WebView content;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        frameLayout2 = view.findViewById(R.id.frameLayout2);
        userImg = (ImageView) view.findViewById(R.id.userImg);
        mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        userName = (TextView) view.findViewById(R.id.user_name);
        userJob = (TextView) view.findViewById(R.id.user_job);
        articleTitle = (TextView) view.findViewById(R.id.article_title);
        publishTime = (TextView) view.findViewById(R.id.publish_time);
        point = (TextView) view.findViewById(R.id.point);
        content = (WebView) view.findViewById(R.id.content);

        //返回
        mToolBar.setCenterTitle("文章预览");
        mToolBar.setNavigationListener(view1 -> {
            onBackPressedSupport();
        });
        // Must stay after every findViewById above, because iniData writes straight into these
        // fields.
        iniData();
    }

    private void iniData() {
        userName.setText(columnBean.getSpcolumnName());
        userJob.setText(columnBean.showIdentify());

        articleTitle.setText(node.getTitle());

        String digest = node.getDigest();
        // frameLayout2 wraps the digest text, so hiding it when the digest is null or empty
        // removes the whole digest block instead of leaving an empty box.
        if (digest != null && digest.length() > 0) {
            point.setText(node.getDigest());
            frameLayout2.setVisibility(View.VISIBLE);
        } else {
            frameLayout2.setVisibility(View.GONE);
        }

        // An article with no stored creation date gets the current time in the same yyyy-MM-dd
        // HH:mm:ss pattern, so the friendly-span helper always receives a formatted date string.
        String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String createDate = node.getCreateDate().isEmpty() ? s : node.getCreateDate();
        String friendlyDateTime = TimeUtils22.getFriendlyTimeSpanByNow(createDate);
        // The read count is fixed at 0 because a preview has never been read; {0} takes the
        // friendly time and {1} the article type name.
        publishTime.setText(MessageFormat.format("创建于：{0} · 0次阅读 · {1}", friendlyDateTime, node.getArticle_type_name()));

        WebSettings settings = content.getSettings();
        // NARROW_COLUMNS asks the WebView to fit text columns to the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        String footerHtml = "<div style='word-break: break-all; color: #999999;font-size: 12px'>\n" +
                "\t\t \t <p style= 'border-bottom: 1px #999999 solid;'>发表于：" + node.getSelect_market_name() + "</p>\n" +
                "\t\t \t <p>" + _mActivity.getString(R.string.deals_tv_str) + "</p>\n" +
                "\t\t </div>";
        // The inline style sits inside the wrapping div and stretches every img in the body to
        // 100% width. The footer, with the chosen market name and a fixed string resource, follows
        // after the div.
        String html = "<div>" + node.getArticle() + "<style type='text/css'>img{ width: 100%;}</style></div>" + footerHtml;
        Log.d("html", "PublishAnArticlePreviewFragment_html: " + html);
        // The encoding is passed as UTF-8 so the Chinese text in the body and footer decodes
        // correctly.
        content.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // The avatar is circle-cropped, and default_user_img is shown if loading the head URL
        // fails.
        GlideApp.with(this).load(columnBean.getHeadUrl()).circleCrop().error(R.drawable.default_user_img).into(userImg);
    }



    @Override
    public boolean onBackPressedSupport() {
        // If the user has followed a link inside the article body, back returns to the previous
        // page in the WebView and consumes the event (true). Only with no WebView history does
        // back go to the normal fragment handling.
        if(!content.canGoBack()) {
            return super.onBackPressedSupport();
        }else{
            content.goBack();
            return true;
        }
    }
}
