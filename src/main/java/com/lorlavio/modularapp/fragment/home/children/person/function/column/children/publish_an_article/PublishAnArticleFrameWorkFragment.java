/*
 * Hosts the article editor. It holds one PublishAnArticleNode, which the child editor reads
 * through onPull, and routes every ArticleService reply through onResult by its uri string. On
 * start it either asks for a fresh article id or loads an existing draft into the node and
 * refreshes the child. Saving and publishing both end in savedraft with a flag. When no id exists
 * yet, they first request one and finish in the getTypeId reply, using isKeepInDrafts to remember
 * which action to complete. Back press offers to keep unsaved changes.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ArticleDrafts;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.CourseDraftsEvent;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.bean.ArticleDraftBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.KeepInDraftsDialog;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.PublishAnArticleMainFragment2;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.data_class.PublishAnArticleNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.jss_interface.PublishAnArticleEvent;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublishAnArticleFrameWorkFragment extends JssBaseFragment implements PublishAnArticleEvent
        , ArticleResultListener {


    /**
     * Shared state for the whole editor: onPull returns this same instance, so whoever pulls it
     * edits the object that getNodeMap later serializes.
     */
    private PublishAnArticleNode node = new PublishAnArticleNode();
    private PublishAnArticleMainFragment2 mainFragment;
    //我的文章传过来的类型
    private String type;

    //文章服务对象
    private ArticleService articleService = new ArticleService();

    //提示内容
    private CommonDialog dialog;

    // 返回键弹窗类
    private KeepInDraftsDialog keepInDraftsDialog;

    /**
     * A null or empty id or type is stored as "", so onCreate sets the article id to "" rather
     * than null. initView's isEmpty check treats both the same way.
     */
    public static PublishAnArticleFrameWorkFragment newInstance(String articleId,
                                                                String type) {
        PublishAnArticleFrameWorkFragment fragment = new PublishAnArticleFrameWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleId",
                TextUtils.isEmpty(articleId) ? "" : articleId);
        bundle.putString("type",
                TextUtils.isEmpty(type) ? "" : type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PublishAnArticleFrameWorkFragment() {
        // Created with every instance, but attached to the container only on a first start in
        // initView; after a state restore initView takes the restored child instead.
        mainFragment = PublishAnArticleMainFragment2.newInstance();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_an_article_framework;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String userId = bundle.getString("articleId");
            node.setArticleId(userId);
            type = bundle.getString("type");
        }

        // Registered in onCreate and cleared in onDestroy, and also cleared early in onKeep.
        articleService.setArticleResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // On a first start the child built in the constructor is attached. After a restore, the
        // restored child is looked up instead, so refresh calls reach the fragment actually on
        // screen.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.mContainer, mainFragment);
        } else {
            mainFragment = findChildFragment(PublishAnArticleMainFragment2.class);
        }
        //判断是来自我的草稿，还全新编辑
        if (TextUtils.isEmpty(node.getArticleId())) {
            articleService.getTypeId("getTypeId", "article");
        } else {
            // An existing id loads the draft, which is answered under the uri "getArticleDraft".
            articleService.getArticleDraft(node.getArticleId(), JssUserManager.getUserToken().getUserId()
                    , type);
        }
    }

    @Override
    public PublishAnArticleNode onPull() {
        return node;
    }
    /**
     * isKeepInDrafts holds mKeepInDrafts or mPublish while a save or publish is pending, so the
     * getTypeId reply knows which savedraft call to make; "" matches neither.
     */
    private final String mKeepInDrafts = "KeepInDrafts";
    private final String mPublish = "publish";
    private String isKeepInDrafts = "";
    @Override
    public void keepInDrafts() {
        isKeepInDrafts = mKeepInDrafts;
        // The null check plus length test means "the article already has an id". Only then can
        // savedraft run directly; otherwise an id is requested first.
        if (node.getArticleId() != null && node.getArticleId().length() > 0) {
            articleService.savedraft(getNodeMap(false));
        } else {
            articleService.getTypeId("getTypeId", "article");
        }

    }

    @Override
    public void publish() {
        isKeepInDrafts = mPublish;
        if (node.getArticleId() != null && node.getArticleId().length() > 0) {
            // Passes true here and false in keepInDrafts; getNodeMap writes that value under the
            // key isDraft.
            articleService.savedraft(getNodeMap(true));
        } else {
            articleService.getTypeId("getTypeId", "article");
        }
    }

    @Override
    public void onResult(String uri, int state, String result) {
        // The reply text becomes the article id. For example, publish on a new article sets
        // isKeepInDrafts to "publish" and requests an id. That id is stored here, and then
        // savedraft(getNodeMap(true)) runs.
        if ("getTypeId".equals(uri)) {
            node.setArticleId(result);
            if (isKeepInDrafts.equals(mKeepInDrafts)) {
                articleService.savedraft(getNodeMap(false));
            }
            if (isKeepInDrafts.equals(mPublish)) {
                articleService.savedraft(getNodeMap(true));
            }
        }
        // Copies type and market names, dates, charge flag, the three prices and the comment state
        // (converted to a string) from the parsed reply into the node.
        if ("inquiredrafts".equals(uri)) {
            CommonBean<ArticleDrafts> bean = GsonUtils
                    .fromJson(result,
                            TypeBuilder.newInstance(CommonBean.class)
                                    .beginSubType(ArticleDrafts.class)
                                    .endSubType()
                                    .build()
                    );
            ArticleDrafts draftBack = bean.getContentObject();
            node.setArticle_type_name(draftBack.getTypeName());
            node.setSelect_market_name(draftBack.getMarketName());
            node.setUpdateDate(draftBack.getUpdateDate());
            node.setCreateDate(draftBack.getCreateDate());
            node.setIsCharge(draftBack.getIsCharge());
            node.setPrice(draftBack.getPriceValue());
            node.setOriginPrice(draftBack.getOriginPriceValue());
            node.setVipPrice(draftBack.getVipPriceValue());
            node.setArticleCommentState(String.valueOf(draftBack.getArticleCommentState()));
        }
        // Each pending action gets its own dialog. The publish dialog is reused if one already
        // exists, and its confirm button closes it and pops this fragment. The drafts dialog is
        // rebuilt every time, replacing any earlier reference.
        if ("savedraft".equals(uri)) {

            if (isKeepInDrafts.equals(mPublish)) {
                if (null == dialog) {
                    dialog = new CommonDialog.Builder(_mActivity, R.layout.publish_an_article_in_publish_dialog)
                            .addViewOnclick(R.id.to_be_sure, view -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                pop();
                            }).build();
                }
                dialog.show();
            } else if (isKeepInDrafts.equals(mKeepInDrafts)) {
                // Cancel closes the dialog and leaves the editor. Editor only closes the dialog,
                // so the user stays and keeps editing.
                dialog = new CommonDialog.Builder(_mActivity, R.layout.publish_an_article_in_draft_dialog)
                        .addViewOnclick(R.id.cancel, view -> {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            pop();
                        })
                        .addViewOnclick(R.id.editor, view -> {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }).build();
                dialog.show();
            }
        }
        //我的草稿点击编辑本页面回显
        if ("getArticleDraft".equals(uri)) {
            CommonBean<ArticleDraftBean> bean = GsonUtils
                    .fromJson(result,
                            TypeBuilder.newInstance(CommonBean.class)
                                    .beginSubType(ArticleDraftBean.class)
                                    .endSubType()
                                    .build()
                    );
            // A reply that does not parse, or has no content, leaves the node as it was and skips
            // the refresh.
            if (null == bean) {
                return;
            }
            ArticleDraftBean contentObject = bean.getContentObject();
            if (null == contentObject) {
                return;
            }
            node.setArticleId(contentObject.getArticleId());
            node.setArticle(contentObject.getArticleContent());
            node.setTitle(contentObject.getArticleTitle());
            node.setArticle_img_face(contentObject.getTitleUrl());
            node.setDigest(contentObject.getArticleAbstracts());
            node.setSpcolumnId(contentObject.getSpcolumnId());
            node.setSelect_market_code(contentObject.getArticleMarketId());
            node.setArticle_type_code(contentObject.getArticleTypeId());
            node.setCreateDate(contentObject.getCreateDate());
            node.setUpdateDate(contentObject.getUpdateDate());
            node.setUserId(JssUserManager.getUserToken().getUserId());
            node.setSelect_market_name(contentObject.getMarketName());
            node.setArticle_type_name(contentObject.getTypeName());
            node.setArticleCommentState(contentObject.getArticleCommentState());
            // Marks the node as a draft and sets nopass before the child re-reads it.
            node.setDraft(true);
            node.setNopass(true);
            node.setVipPrice(contentObject.getVipPrice());
            node.setOriginPrice(contentObject.getOriginPrice());
            node.setPrice(contentObject.getPrice());
            // The child is refreshed only after every field is set, so it redraws from the fully
            // loaded node.
            mainFragment.refresh();
        }
    }

    /**
     * 生成提交需要的map
     */
    private Map<String, String> getNodeMap(boolean shouldPublish) {
        // Starts from the node's own map, then adds the isDraft flag. It then overwrites
        // spcolumnId and userId with the values from the current user's column bean.
        Map<String, String> map = node.toMap();//存草稿的参数
        map.put("isDraft", Boolean.toString(shouldPublish));
        ColumnBean columnBean = JssUserManager.getColumnBean();
        map.put("spcolumnId", columnBean.getSpcolumnId());
        map.put("userId", columnBean.getUserId());
        return map;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is always consumed, since the method returns true. With no data change it just
        // pops; otherwise the kept dialog is shown with a fresh callback each time.
        if (node.isDataChange()) {
            if (null == keepInDraftsDialog) {
                keepInDraftsDialog = KeepInDraftsDialog.newInstance(_mActivity);
            }
            keepInDraftsDialog.setKeepInDraftsDialogInterface(new KeepInDraftsDialog.KeepInDraftsDialogInterface() {

                @Override
                public void onNotKeep() {
                    // Leaving without saving closes the parent fragment when there is one, so the
                    // whole hosting screen goes away rather than only this editor.
                    JssBaseFragment fragment = (JssBaseFragment) getParentFragment();
                    if (null != fragment) {
                        fragment.pop();
                    } else {
                        pop();
                    }
                }

                @Override
                public void onKeep() {
                    // The listener is detached before saving, so the reply is not routed to
                    // onResult and no confirmation dialog is built for a fragment that is being
                    // popped.
                    articleService.setArticleResultListener(null);
                    keepInDrafts();
                    pop();

                }
            });
            keepInDraftsDialog.show();
        } else {
            pop();
        }

        return true;
    }

    @Override
    public void onError(String uri, int state, String msg) {
        // Any failed request, whatever its uri, is shown only as a toast with the server message;
        // no state is rolled back.
        ToastHelper.showToast(_mActivity, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts empty-list draft and published events whenever this editor is destroyed, whether
        // or not anything was saved.
        EventBus.getDefault().post(new CourseDraftsEvent(new ArrayList<>()));
        EventBus.getDefault().post(new CoursePublishedEvent(new ArrayList<>()));
        // Detaching the listener here keeps late replies from reaching a destroyed fragment.
        articleService.setArticleResultListener(null);
    }

}
