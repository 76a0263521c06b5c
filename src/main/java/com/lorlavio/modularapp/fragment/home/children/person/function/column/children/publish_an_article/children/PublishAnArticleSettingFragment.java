/*
 * Edits the publish settings of the article held in the inherited node. These cover the digest,
 * market, article type, the comment and exclusive switches, the free/charged switch with an
 * embedded PriceSettingFragment, and a cover image upload. onCreate builds the price fragment from
 * the node's stored prices, so the node must already be filled when this fragment is created.
 * initView then wires the views, loads the price fragment into priceSettingLayout and calls
 * intiData to mirror the node into the controls. Each edit writes into the node and then calls
 * changStatus, which re-runs checkInfo to recolour the buttons and enable or disable the preview
 * title. Saving a draft or publishing first copies the price fragment's values back into the node
 * and then calls jssInterface.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.base.BasePublishAnArticle;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;

import java.util.ArrayList;
import java.util.List;

public class PublishAnArticleSettingFragment extends BasePublishAnArticle implements View.OnClickListener, UploadListener, JssUpLoadPanel.JssUpLoadPanelCallBack {
    /**
     * Each request code pairs with the key constant below it; onFragmentResult uses the key to
     * read the result bundle for that code.
     */
    public static int ADD_DIGEST_REQUEST_CODE = 200;//添加摘要请求码
    public static String ADD_DIGEST_REQUEST_KEY = "ADD_DIGEST";//添加摘要返回键
    public static int SELECT_MARKET_CODE = 300;//选择市场请求码
    public static String SELECT_MARKET_KEY = "SELECT_MARKET";
    public static int ARTICLE_TYPE_CODE = 400;//选择文章类型请求码
    public static String ARTICLE_TYPE_KEY = "ARTICLE_TYPE_KEY";

    private CommonToolBar mMToolBar;

    private JssUpLoadPanel face_setting;

    private SuperButton keep_draft_btn;
    private SuperButton publish_article_btn;
    private TextView mAddDigest;//摘要
    private SuperTextView mSelectMarket;
    private SuperTextView mArticleType;
    private SuperTextView mUserComment;//文章评论
    private SuperTextView exclusive;//独家独播

    private PriceSettingFragment priceSettingFragment;//价格设置fragment

    public static PublishAnArticleSettingFragment newInstance(){
        PublishAnArticleSettingFragment fragment = new PublishAnArticleSettingFragment();
        return fragment;
    }

    /**
     * Passed to the cover panel as its crop flag. It is set once an upload returns a network
     * path.
     */
    private boolean isHaveSelectedFromAlbum;//是否已经选择图片了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The price editor is seeded from the article node's three prices. The draft flag tells it
        // whether the data came from drafts or from article management.
        PriceSettingFragment.PriceSettingNode node = new PriceSettingFragment.PriceSettingNode();
        node.setOriginalPriceValue(this.node.getOriginPrice());
        node.setNonVipPriceValue(this.node.getPrice());
        node.setVipPriceValue(this.node.getVipPrice());
        node.setDrafts(this.node.isDraft());//是否是草稿箱获取的数据 true：草稿 false：文章管理获取的数据
        priceSettingFragment = PriceSettingFragment.newInstance(node);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_an_article_setting;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mMToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mMToolBar.setCenterTitle("发表文章");
        mMToolBar.setRightTitle("预览");
        mMToolBar.setBackgroundResource(R.color.white);
        mMToolBar.setRightTitleListener(v -> {
            // Preview opens only when checkInfo passes, since the preview page reads the same node
            // fields (title, digest, market, type).
            if (checkInfo()) {
                start(PublishAnArticlePreviewFragment.newInstance());
            }
        });
        mMToolBar.setNavigationListener(view1 -> {
            onBackPressedSupport();
        });

        face_setting = (JssUpLoadPanel) view.findViewById(R.id.face_setting);
        face_setting.setCurrentFragment(this);
        face_setting.setJssUpLoadPanelCallBack(this);
        face_setting.setWithCrop(isHaveSelectedFromAlbum);
        keep_draft_btn = (SuperButton) view.findViewById(R.id.keep_draft_btn);
        publish_article_btn = (SuperButton) view.findViewById(R.id.publish_article_btn);
        //判断是否尚未通过审核的文章
        if (node.isNopass()) {
            view.findViewById(R.id.keep_draft_btn_middle).setVisibility(View.GONE);
            keep_draft_btn.setVisibility(View.GONE);
            publish_article_btn.setText("重新提交");
        }
        keep_draft_btn.setOnClickListener(this);//保存草稿点击事件
        publish_article_btn.setOnClickListener(this);//发表文章点击事件
        mAddDigest = (TextView) view.findViewById(R.id.addDigest);
        mAddDigest.setOnClickListener(this);//添加摘要点击事件
        mSelectMarket = (SuperTextView) view.findViewById(R.id.select_market);
        mSelectMarket.setOnClickListener(this);//选择市场点击事件
        mArticleType = (SuperTextView) view.findViewById(R.id.article_type);
        mArticleType.setOnClickListener(this);//选择文章类型点击事件
        mUserComment = (SuperTextView) view.findViewById(R.id.userComment);
        exclusive = (SuperTextView) view.findViewById(R.id.exclusive);//独家独播
        watchFree = (SuperTextView) view.findViewById(R.id.watchFree);
        watchFree.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            // Checked means free: isCharge becomes "0" and the price editor is hidden. Unchecked
            // sets "1" and shows it. changStatus follows because checkInfo depends on this switch.
            if (isChecked) {
                node.setIsCharge("0");//是否收费 1:付费 0:免费
                //免费
                rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.GONE);//价格设置
            } else {
                node.setIsCharge("1");//是否收费 1:付费 0:免费
                //收费
                rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.VISIBLE);//价格设置
            }
            changStatus();
        });

        // The price fragment lives inside priceSettingLayout, so hiding that layout for free
        // articles also hides the editor.
        loadRootFragment(R.id.priceSettingLayout, priceSettingFragment);


        mUserComment.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            try {
                String articleCommentState = "";
                // Checked maps to "0" and unchecked to "1". intiData uses the same mapping when
                // restoring the switch (checked when the state is "0"), so a value survives a
                // round trip.
                if (isChecked) {// 文章评论 ：1启用，0不启用
                    articleCommentState = "0";
                } else {
                    articleCommentState = "1";
                }
                node.setArticleCommentState(articleCommentState);
                node.setDataChange(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        exclusive.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            try {
                // vipOnly is not part of checkInfo, so this switch does not call changStatus.
                node.setVipOnly(isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Edits inside the price editor call back here, so the button state tracks price validity.
        priceSettingFragment.setListener(() -> changStatus());

        // intiData restores the switches before changStatus runs, because checkInfo reads
        // watchFree's checked state.
        intiData();
        changStatus();
    }

    private void intiData() {
        String digest = node.getDigest();
        if (digest != null && digest.length() > 0) {
            mAddDigest.setText(digest);
            mAddDigest.setTextColor(_mActivity.getResources().getColor(R.color.black));
        }

        String select_market_name = node.getSelect_market_name();
        if (select_market_name != null && select_market_name.length() > 0) {
            mSelectMarket.setRightString(select_market_name);
        }
        String article_type_name = node.getArticle_type_name();
        if (article_type_name != null && article_type_name.length() > 0) {
            mArticleType.setRightString(article_type_name);
        }
        String article_img_face = node.getArticle_img_face();
        // A stored cover URL is shown in the panel again, so reopening an article keeps its cover.
        if(!TextUtils.isEmpty(article_img_face)){
            face_setting.showImage(article_img_face);
        }

        boolean isChecked = false;

        //文章评论 1:启用      0:未启用
        if ("0".equals(node.getArticleCommentState())) {
            isChecked = true;
        } else{
            isChecked = false;
        }
        mUserComment.setSwitchIsChecked(isChecked);
        // An article with no charge flag defaults to free ("0").
        if(CommonUtil.isEmpty(node.getIsCharge())){
            node.setIsCharge("0");//是否收费 1:付费 0:免费
        }

        //是否付费 价格>0代表付费
        if (node.getPrice() > 0 && node.getOriginPrice() > 0) {
            watchFree.setSwitchIsChecked(false);
            rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.VISIBLE);
        } else {
            watchFree.setSwitchIsChecked(true);
            rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Checked means free. It is assigned in initView, and onPause returns early while it is still
     * null.
     */
    private SuperTextView watchFree;

    /**
     * When the article is charged, the price editor's draft values are copied into the node and
     * the node is marked as a draft. Prices then survive leaving this page, for example to the
     * preview. Free articles keep their stored prices untouched.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (watchFree == null)
            return;
        if (watchFree.getSwitchIsChecked())//免费时不设置价格
            return;
        if (priceSettingFragment == null) return;
        PriceSettingFragment.PriceSettingNode priceSettingNode = priceSettingFragment.getNodeInDrafts();
        if (priceSettingNode != null) {
            int nonVipPriceValue = priceSettingNode.getNonVipPriceValue();
            node.setPrice(nonVipPriceValue);
            int originalPriceValue = priceSettingNode.getOriginalPriceValue();
            node.setOriginPrice(originalPriceValue);
            int vipPriceValue = priceSettingNode.getVipPriceValue();
            node.setVipPrice(vipPriceValue);
            node.setDraft(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addDigest:
                // The digest text comes back through onFragmentResult under
                // ADD_DIGEST_REQUEST_CODE.
                startForResult(AddDigestFragment.newInstance(), ADD_DIGEST_REQUEST_CODE);
                break;
            case R.id.select_market:
                // The market is chosen in a popup, with the current code preselected. The listener
                // updates the node, the label and the button state directly, with no fragment
                // result.
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(new SelectDictionaryFragment(_mActivity)
                                .setSelectWhat("market")
                                .setTitle("选择市场")
                                .setOutSelectedCode(node.getSelect_market_code())
                                .setOnItemSelectedListener(marketBean -> {
                                    node.setSelect_market_code(marketBean.getCode());
                                    node.setSelect_market_name(marketBean.getName());
                                    node.setDataChange(true);
                                    mSelectMarket.setRightString(node.getSelect_market_name());
                                    changStatus();
                                }))
                        .show();
                break;
            case R.id.article_type:
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(new SelectDictionaryFragment(_mActivity)
                                .setSelectWhat("article")
                                .setTitle("文章类型")
                                .setOutSelectedCode(node.getArticle_type_code())
                                .setOnItemSelectedListener(marketBean -> {
                                    node.setArticle_type_code(marketBean.getCode());
                                    node.setArticle_type_name(marketBean.getName());
                                    node.setDataChange(true);
                                    mArticleType.setRightString(node.getArticle_type_name());
                                    changStatus();
                                }))
                        .show();
                break;
            case R.id.keep_draft_btn:
                // Returns at once when Utils.isFastDoubleClick(1000) reports a repeated tap, so a
                // double tap does not save twice.
                if (Utils.isFastDoubleClick(1000)) {
                    return;
                }
                // The draft path reads getNodeInDrafts with no checks, so a draft can keep
                // incomplete prices.
                PriceSettingFragment.PriceSettingNode priceSettingNode = priceSettingFragment.getNodeInDrafts();
                node.setOriginPrice(priceSettingNode.getOriginalPriceValue());
                node.setPrice(priceSettingNode.getNonVipPriceValue());
                node.setVipPrice(priceSettingNode.getVipPriceValue());
                jssInterface.keepInDrafts();
                break;
            case R.id.publish_article_btn:
                if (Utils.isFastDoubleClick(1000)) {
                    return;
                }
                // Type is checked before market, and each shows its own message. The digest and
                // price requirements are enforced afterwards through checkInfo.
                String article_type_name = node.getArticle_type_name();
                if (TextUtils.isEmpty(article_type_name)) {
                    showMessage("请选择文章类型");
                    return;
                }
                String select_market_name = node.getSelect_market_name();
                if (TextUtils.isEmpty(select_market_name)) {
                    showMessage("请选择市场类型");
                    return;
                }
                // A null result from getNode(true) stops publishing. The values that are kept come
                // from the separate getNode(false) call below.
                PriceSettingFragment.PriceSettingNode priceSetNodeChecked = priceSettingFragment.getNode(true);
                if (priceSetNodeChecked == null) {
                    return;
                }
                priceSettingNode = priceSettingFragment.getNode(false);
                node.setOriginPrice(priceSettingNode.getOriginalPriceValue());
                node.setPrice(priceSettingNode.getNonVipPriceValue());
                node.setVipPrice(priceSettingNode.getVipPriceValue());
                // Buttons stay clickable even when greyed out by changStatus, so checkInfo is run
                // again here before publishing.
                if (checkInfo()) {
                    jssInterface.publish();
                }
                break;
            case R.id.ic_upload_img:
                // Single choice with camera allowed, four grid columns. Each picked file is copied
                // into a FileNode, and its local path is stored as the native cover before the
                // list is uploaded.
                Album.image(this)
                        .singleChoice()
                        .camera(true)
                        .columnCount(4)
                        .widget(
                                Widget.newDarkBuilder(_mActivity)
                                        .title("选择图片")
                                        .build()
                        )
                        .onResult(result -> {
                            List<FileNode> items = new ArrayList<>();
                            for (AlbumFile albumFile :
                                    result) {
                                FileNode fileNode = new FileNode();
                                fileNode.copy(albumFile);
                                items.add(fileNode);
                                node.setArticle_img_native_face(fileNode.getFilePath());
                            }
                            uploadImage(items);
                        }).onCancel(result -> {
                }).start();
                break;

        }
    }


    /**
     * A new UploadUtil is created per call with this fragment as the listener. The server path
     * comes back through onNetPath and completion through onComplete.
     */
    public void uploadImage(List<FileNode> items) {
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(items);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored; otherwise the request code
        // selects which node fields to update.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        if (requestCode == ADD_DIGEST_REQUEST_CODE) {
            String digest = "" + data.getString(ADD_DIGEST_REQUEST_KEY);
            mAddDigest.setTextColor(_mActivity.getResources().getColor(R.color.black));
            mAddDigest.setText(digest);
            node.setDigest(digest);
            node.setDataChange(true);
        }
        if (requestCode == SELECT_MARKET_CODE) {
            DictionaryBean marketBean = (DictionaryBean) data.getSerializable(SELECT_MARKET_KEY);
            if (marketBean != null) {
                node.setSelect_market_code(marketBean.getCode());
                node.setSelect_market_name(marketBean.getName());
                node.setDataChange(true);
                mSelectMarket.setRightString(node.getSelect_market_name());
            }
        }
        if (requestCode == ARTICLE_TYPE_CODE) {
            DictionaryBean articleTypeBean = (DictionaryBean) data.getSerializable(ARTICLE_TYPE_KEY);
            if(articleTypeBean!=null){
                node.setArticle_type_code(articleTypeBean.getCode());
                node.setArticle_type_name(articleTypeBean.getName());
                node.setDataChange(true);
                mArticleType.setRightString(node.getArticle_type_name());
            }
        }

        // Runs after any handled result, since the digest, market and type all feed checkInfo.
        changStatus();
    }

    /**
     * Only the colours and the preview title's enabled state change here: brown_DDB888 when
     * checkInfo passes and brown_EBE3D8 when it fails.
     */
    private void changStatus() {
        //停用或启用提交按钮 市场  摘要  文章类型  价格设置
        if (checkInfo()) {
            mMToolBar.setRightTitleColor(R.color.yellow_3);
            int DDB888 = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
            publish_article_btn.setShapeSolidColor(DDB888).setUseShape();
            keep_draft_btn.setShapeStrokeColor(DDB888).setUseShape();
            keep_draft_btn.setTextColor(DDB888);
            mMToolBar.setRightTitleEnble(true);
        } else {
            mMToolBar.setRightTitleColor(R.color.gray_2);
            int EBE3D8 = ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8);
            publish_article_btn.setShapeSolidColor(EBE3D8).setUseShape();
            keep_draft_btn.setShapeStrokeColor(EBE3D8).setUseShape();
            keep_draft_btn.setTextColor(EBE3D8);
            mMToolBar.setRightTitleEnble(false);
        }
    }

    /**
     * 检查数据
     */
    private boolean checkInfo() {
        // Requires a non-empty market, digest and article type, plus either the free switch
        // checked or a non-null getNode(false). For example, with all three filled but charging on
        // and getNode(false) returning null, the result is false.
        return !TextUtils.isEmpty(node.getSelect_market_name())
                && !TextUtils.isEmpty(node.getDigest())
                && !TextUtils.isEmpty(node.getArticle_type_name())
                && (watchFree.getSwitchIsChecked() || priceSettingFragment.getNode(false) != null);//这个判断的意思是 价格没有设置时 判断是否已设置
    }

    @Override
    public void onProgress(long total, long current) {

    }

    @Override
    public void onSucceed(FileNode item) {

    }

    @Override
    public void onFailed(String errCode, String errMsg, String filePath) {

    }

    @Override
    public void onComplete() {
        // Re-evaluates the button state once every file in the upload has finished.
        changStatus();
    }

    @Override
    public void onNetPath(int position, String path) {
        // The uploaded URL becomes the cover, the node is marked changed and the panel's crop flag
        // is turned on.
        node.setArticle_img_face(path);
        node.setDataChange(true);
        isHaveSelectedFromAlbum = true;
        face_setting.setWithCrop(isHaveSelectedFromAlbum);
        changStatus();
    }

    @Override
    public void onNativePath(int position, String path) {


    }
}
