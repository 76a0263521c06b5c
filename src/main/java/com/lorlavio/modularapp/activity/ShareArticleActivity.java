/*
 * Opens the article detail screen for an article id passed in the launching intent. entry simply
 * starts whatever intent the caller built.
 */
package com.lorlavio.modularapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;

public class ShareArticleActivity extends JssBaseAppActivity {
    /**
     * 启动器
     */
    public static void entry(Context context, Intent intent) {
        // The intent is started exactly as given. The caller must already have targeted it and
        // filled in the extras that onCreate reads.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Intent intent = getIntent();
        // The article id comes from the "type" extra, and isCharge defaults to 0 when absent. Only
        // this id reaches ArticleDetailActivity.entry; the other fields set on articleInfo stay on
        // this local object.
        String articleId = intent.getStringExtra("type");
        int isCharge = intent.getIntExtra("isCharge", 0);
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.setUserId(intent.getStringExtra("ArticleuserId"));
        articleInfo.setIsCharge(isCharge);
        articleInfo.setArticleId(articleId);
        articleInfo.setUserName("unKnow");
        articleInfo.setUserImg("http://vod.app.example/image/default/2A300398D0C64C5E9C00712FE440377A-6-2.png");
        articleInfo.setSpColumnId(intent.getStringExtra("spcolumnId"));
        ArticleDetailActivity.entry(this, articleInfo.getArticleId());

    }
}
