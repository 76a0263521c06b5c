/*
 * Shows the column's published articles as a list inside a parent fragment that implements
 * ListSizeInterface. netRequest sends one query through ArticleService for all published articles
 * of the column and user. The service calls back onResult or onError, which hand the JSON to the
 * list base class and push a "共N篇文章" count to the parent through updateSize. Each row shows the
 * title, an optional cover image, a day and time label, and comment and read counts. Tapping a row
 * opens the article detail, but a VIP-only article first requires sign-in and then membership, and
 * offers a popup that leads to the membership page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyArticlePublishedListBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Description： 我的文章
 */
public class MyArticleFragment extends JssSimpleListFragment<MyArticlePublishedListBean> implements MyHomePageChildFragment, ArticleResultListener {

    /**
     * Calls back into this fragment as an ArticleResultListener once onCreate registers it;
     * onDestroy clears that registration.
     */
    private ArticleService specialService = new ArticleService();
    /**
     * Default taken from JssUserManager; replaced with the parent's ColumnBean in onCreate and
     * again before each request whenever a parent exists.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    private ListSizeInterface listSizeInterface;
    /**
     * Last count pushed to the parent; getTotalSize returns it.
     */
    private int totalSize;
    private String mLocalUserId = "";
    /**
     * Built on first use and reused afterwards, so it keeps the message from the first
     * showvipPwdDialog call.
     */
    private PublicbouncedPopup vippublicbouncedPopup;

    public static MyArticleFragment newInstance() {
        Bundle args = new Bundle();
        MyArticleFragment fragment = new MyArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalUserId = JssUserManager.getUserToken().getUserId();
        // The parent must implement ListSizeInterface or be null; any other parent makes this cast
        // throw ClassCastException. With no parent, no count label is pushed and columnBean keeps
        // its default.
        listSizeInterface = (ListSizeInterface) getParentFragment();
        if (listSizeInterface != null) {
            columnBean = listSizeInterface.getColumnBean();
        }
        specialService.setArticleResultListener(this);
        isAddDividerItemDecoration = false;
        mLocalUserId = JssUserManager.getUserToken().getUserId();
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_article_item_layout;
    }

    @Override
    public void updateSize(int size) {
        // Uses the larger of the reported total and the rows already loaded; a total of 3 with 5
        // loaded rows shows 共5篇文章.
        if (mAdapter != null && mAdapter.getData().size() > size) {
            size = mAdapter.getData().size();
        }
        totalSize = size;
        if (listSizeInterface != null) {
            listSizeInterface.onCallBack("共" + totalSize + "篇文章");
            listSizeInterface.showListSize();
        }
    }

    @Override
    public void headerScrolledHeight(int headerHeight) {
        return;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Removes any empty view already placed there, so only the layout added below remains.
        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }
        addEmptyView(R.layout.list_empty_new_view);
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }

    public void showvipPwdDialog(final String mess ) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), mess, "关闭", "购买VIP");
        }
        // The popup is shown before its listener is set, and the listener is replaced on every
        // call.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup).show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                // The buy button closes the popup and opens the membership page.
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyArticlePublishedListBean entry = mAdapter.getItem(position);
        if (entry == null) {
            return;
        }
        // Checks run in order: a VIP-only article with no sign-in goes to phone sign-in, and a
        // VIP-only article for a signed-in non-member shows the VIP popup. Anything else,
        // including every non-VIP article, opens the detail activity by article id.
        if (entry.getIsVipOnly()==1&&!JssUserManager.isSignIn()){
            start(SignInByPhoneFragment.newInstance());
            return;
        }
        if (entry.getIsVipOnly()==1&&!JssUserManager.getUserToken().getUser().isOpenMember()){
            showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
            return;
        }
        ArticleDetailActivity.entry(_mActivity,entry.getArticleId());

    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyArticlePublishedListBean item) {

        Date serverDate = null;
        // An empty update date falls back to the creation date; both strings are parsed as
        // yyyy-MM-dd HH:mm:ss.
        if (item.getUpdateDate().isEmpty()) {
            serverDate = DateUtils.parseDate(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
        } else {
            serverDate = DateUtils.parseDate(item.getUpdateDate(), "yyyy-MM-dd HH:mm:ss");
        }
        // The leading space in the pattern separates the time from the day text, giving a label
        // such as day text + " 14:05 · 3评论 · 120浏览".
        final String hhmm = DateUtils.formatDate(serverDate, " HH:mm");
        final String mmdd = DateUtils.todayOrYesterday(serverDate);
        
        helper.setText(R.id.textView22, item.getArticleTitle())
                .setViewVisible(R.id.imageViewLayout, !TextUtils.isEmpty(item.getTitleUrl()))// 有头图设置为显示
                .setImageNetUrl(this, R.id.imageView11,
                        item.getTitleUrl(), R.mipmap.ic_default_article_cover)
                .setText(R.id.textView27, mmdd + hhmm + " · " + item.getCommentCount() + "评论 · " + item.getArticleReadCount() + "浏览");
    }

    @Override
    public Type getListType() {
        // Builds CommonBean<List<MyArticlePublishedListBean>>, the generic type the list JSON is
        // read as.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MyArticlePublishedListBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // Re-reads the parent's column on every request, so the query uses its current ColumnBean.
        listSizeInterface = (ListSizeInterface) getParentFragment();
        if (listSizeInterface != null) {
            columnBean = listSizeInterface.getColumnBean();
        }
        Map<String, String> map = HttpManager.getParam();
        map.put("spcolumnId", columnBean.getSpcolumnId());
        map.put("userId", mLocalUserId);
        map.put("pageIndex", "" + pageIndex);
        map.put("state", "2");//个人中心查看的都是文章的已发布状态
        // A page size of Integer.MAX_VALUE asks for the whole list in one page.
        map.put("pageSize", Integer.MAX_VALUE + "");
        specialService.quireAllArticle(map);
    }

    @Override
    public void onResult(String apiName, int code, String status) {

            if ("quireAllArticle".equals(apiName)) {
                // parseDate runs first, so updateSize compares the server total against the rows
                // just loaded. The same JSON is then read as PageCommonBean only to get the total.
                // Results from other API names are ignored.
                parseDate(status);
                PageCommonBean mPageCommonBean = GsonUtils.fromJson(status, PageCommonBean.class);
                int total = mPageCommonBean.getTotal();
                updateSize(total);
            }


    }

    /**
     * 添加分割线
     */
    @Override
    protected DividerItemDecoration addItemDecoration() {
        DividerItemDecoration userDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        Drawable drawableUser = getResources().getDrawable(R.drawable.list_divider_height_8_dp);
        userDecoration.setDrawable(drawableUser);
        return userDecoration;
    }

    @Override
    public void onError(String apiName, int code, String status) {
        if ("quireAllArticle".equals(apiName)) {
            onFailed();
            // After a failure the count falls back to zero, unless rows are already loaded, in
            // which case updateSize shows how many there are.
            updateSize(0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the service has no listener for results
        // that arrive later.
        specialService.setArticleResultListener(null);
    }

    @Override
    public String getTableTitle() {
        // Tab title that the parent reads through MyHomePageChildFragment.
        return "观点";
    }

}
