/*
 * Lists the comments of the article held by the host activity as a flat, paged list in which each
 * top-level comment is followed by its replies. Pages come from ArticleService.articleComment. The
 * listDiff flag tells onResult whether a reply is a normal page, which replaces or extends the
 * list, or a reload of one page, which is merged in place through a diff. refresh(CommentImpl)
 * shows a given comment at once and then starts that merge for its page. Clicks on a top-level
 * comment ask the host, through CallFor, to open a reply, but only when the article's author is
 * signed in; long clicks on a top-level comment open a report popup.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.Comment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentImpl;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.CommentReplyImpl;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider.CommentProvider;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider.CommentReplyProvider;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssMultiItemEntity;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssNewMultipleAdapter;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArticleDetailCommentListFragment extends JssBaseFragment implements ArticleResultListener,
        BaseQuickAdapter.OnItemClickListener ,BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemLongClickListener ,BaseQuickAdapter.RequestLoadMoreListener{

    private View empty_view;
    private ProgressBar loadingProgressBar;
    private TextView commentCountTv;
    private View footer_title;

    private ArticleService service = new ArticleService();
    /**
     * Taken once when the fragment is created; the author checks in the click handlers compare the
     * article's user id against this user.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private JssNewMultipleAdapter<Comment> mAdapter;
    private RecyclerView  mRecyclerView;
    /**
     * The 1-based page being shown or requested. loadData moves it forward before the request, and
     * onError moves it back when a later page fails.
     */
    private int pageIndex = 1;
    private MyArticlePublishedDetailBean bean;
    /**
     * True while the last request sent is a single-page reload from getDataDiff. Only the kind of
     * the latest request is kept, so onResult handles any reply according to the last call made.
     */
    private boolean listDiff;
    private CallFor callFor;
    /**
     * Set by the host to receive reply requests. It is cleared in onDestroy, so clicks after that
     * do nothing.
     */
    public void setCallFor(CallFor listener){
        this.callFor = listener;
    }


    public static ArticleDetailCommentListFragment newInstance(){
        Bundle args = new Bundle();
        ArticleDetailCommentListFragment fragment = new ArticleDetailCommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.article_detail_comment_list_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        // The host activity must implement ArticleDetailCall, or this cast throws. Its bean must
        // already be loaded, since getData reads the article id from it.
        bean = ((ArticleDetailCall)_mActivity).getBean();
        service.setArticleResultListener(this);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        // Each CommentImpl and CommentReplyImpl entry is drawn by its registered provider, which
        // lets both kinds sit in one flat sequence.
        mAdapter = new JssNewMultipleAdapter<>(new ArrayList<>());
        mAdapter.register(CommentImpl.class, CommentProvider.class);
        mAdapter.register(CommentReplyImpl.class, CommentReplyProvider.class);

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        empty_view = LayoutInflater.from(_mActivity).inflate(R.layout.article_detail_comment_list_empty_view,(ViewGroup) rootView,false);
        mAdapter.setEmptyView(empty_view);
        // The empty view stays hidden until onFailed finds no data, so it does not appear before
        // the first page arrives.
        mAdapter.isUseEmpty(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener(this);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        addHeaderView();

        refresh();
    }

    /**
     * Installs the single header that holds the comment count. Any existing header is removed
     * first, so a second call never stacks two headers. Header and empty view are shown together,
     * so the label stays visible over an empty list.
     */
    private void addHeaderView(){
        mAdapter.setHeaderFooterEmpty(true, true);
        mAdapter.setHeaderViewAsFlow(true);
        mAdapter.setFooterViewAsFlow(true);
        if(mAdapter.getHeaderLayoutCount()>0){
            mAdapter.removeAllHeaderView();
        }
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.article_detail_comment_list_header_title,(ViewGroup) rootView,false);
        commentCountTv = (TextView) headerView.findViewById(R.id.commentCountTv);
        mAdapter.addHeaderView(headerView);
        mAdapter.setHeaderAndEmpty(true);
    }

    public void loadData(){
        pageIndex++;
        getData();
    }

    public void refresh(){
        // Restarts at page 1. The adapter is cleared before the request, and loadDataList replaces
        // the data when page 1 arrives.
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mAdapter.clears();
        getData();
    }

    public void refresh(CommentImpl impl){
        // Looks for a loaded top-level comment with the same id. If one is found, its reply list
        // is inserted at its position; otherwise the given comment is put first, but only when the
        // list already has items. In every case the comment's page is then reloaded through
        // getDataDiff, whose merge swaps that page's items, and any comment with an empty id, for
        // the server's copy.
        boolean isIn = false;
        int itemCount = mAdapter.getData().size();
        there:for(int i = 0; i < itemCount; i++){
            Comment entity = mAdapter.getItem(i);
            if(entity==null)
                continue;
            // Comparing item types first keeps the cast to CommentImpl from being applied to reply
            // items.
            if(entity.getItemType()==impl.getItemType()){
                CommentImpl comment = (CommentImpl) entity;
                if(comment.getCommentId().equals(impl.getCommentId())){
                    mAdapter.addData(i,comment.getReplyList());
                    isIn = true;
                    break there;
                }
            }
        }
        // With an empty list nothing is inserted here; the page reload alone fills the list,
        // because mergePage appends the page when nothing matches.
        if(!isIn&&itemCount>0){
            mAdapter.addData(0,impl);
        }
        getDataDiff(impl.getPageIndex());
    }

    private void getDataDiff(int pageIndex){
        listDiff = true;
        service.articleComment(bean.getArticleId(),""+pageIndex);
    }

    private void getData(){
        listDiff = false;
        service.articleComment(bean.getArticleId(),""+pageIndex);
    }

    @Override
    public void onResult(String method, int code, String result) {
        // Only articleComment replies are handled. Each CommentImpl is tagged with the article and
        // the page it came from and is followed in the list by its replies. Each reply is linked
        // back to its parent, a link that mergePage depends on.
        if("articleComment".equals(method)){
            LogUtil.d("ArticleDetailFragment",result);
            if(listDiff){
                calculateDiff(result);
                return;
            }
            List<Comment> list = new ArrayList<>();
            // The reply is parsed twice: first the envelope, then its content string as the
            // comment list.
            CommonBean<List<CommentImpl>> commonBean = JsonHelper.parseJSON(result,null);
            if(commonBean == null){
                loadDataList(list);
                return;
            }
            String content = commonBean.getContent();
            if(TextUtils.isEmpty(content)){
                loadDataList(list);
                return;
            }
            List<CommentImpl> infoList = GsonUtils.fromJson(content,
                    TypeBuilder.newInstance(List.class)
                            .beginSubType(CommentImpl.class)
                            .endSubType().build());
            for (CommentImpl comment : infoList){
                comment.setArticleBean(bean);
                // The field pageIndex, which is the page that was requested, is stored here,
                // whereas calculateDiff takes the page number from the reply.
                comment.setPageIndex(pageIndex);
                list.add(comment);
                list.addAll(comment.getReplyList());
                for(CommentReplyImpl reply: comment.getReplyList()){
                    reply.setComment(comment);
                }
            }
            loadDataList(list);
        }

    }

    /**
     * Builds the reloaded page the same way onResult does, but with the page number read from the
     * reply itself. It then merges the page into the loaded list and applies the result through
     * CommentDiffUtilCallback. A reply that fails to parse or has no content goes to onFailed and
     * leaves the list as it is.
     */
    private void calculateDiff(String result){
        List<Comment> list = new ArrayList<>();
        CommonBean<List<CommentImpl>> commonBean = JsonHelper.parseJSON(result,null);
        PageCommonBean pageCommonBean = GsonUtils.fromJson(result, PageCommonBean.class);
        if(commonBean == null || pageCommonBean == null){
            onFailed();
            return;
        }
        int pageIndex = pageCommonBean.getPageIndex();
        String content = commonBean.getContent();
        if(TextUtils.isEmpty(content)){
            onFailed();
            return;
        }
        List<CommentImpl> infoList = GsonUtils.fromJson(content,
                TypeBuilder.newInstance(List.class)
                        .beginSubType(CommentImpl.class)
                        .endSubType().build());
        for (CommentImpl comment : infoList){
            comment.setArticleBean(bean);
            comment.setPageIndex(pageIndex);
            list.add(comment);
            list.addAll(comment.getReplyList());
            for(CommentReplyImpl reply: comment.getReplyList()){
                reply.setComment(comment);
            }
        }
        mAdapter.setNewDiffData(new CommentDiffUtilCallback(mergePage(list)),true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the fetched page where its comments were in the loaded list, dropping those comments,
     * their replies and the local copy of a new comment, and keeps the items of all other pages.
     */
    private List<Comment> mergePage(List<Comment> page){
        // Example: loaded [A, a1, B, b1, C] and fetched page [B, b1, b2, D] give ids {B, D}. A and
        // a1 are kept, B triggers the page insert, b1 is skipped and C is kept, giving [A, a1, B,
        // b1, b2, D, C]. When no loaded item matches, the page goes at the end.
        Set<String> ids = new HashSet<>();
        for(Comment item : page){
            if(item.getItemType()==0){
                ids.add(((CommentImpl) item).getCommentId());
            }
        }
        List<Comment> merged = new ArrayList<>();
        boolean added = false;
        for(Comment item : mAdapter.getData()){
            // A reply is judged by its parent, so it is kept or dropped together with it. Every
            // item that is not type 0 must be a CommentReplyImpl whose parent was set.
            CommentImpl owner = item.getItemType()==0 ? (CommentImpl) item : ((CommentReplyImpl) item).getComment();
            // An empty id is dropped just like a matched id. The first dropped item marks where
            // the fetched page is inserted.
            if(TextUtils.isEmpty(owner.getCommentId()) || ids.contains(owner.getCommentId())){
                if(!added){
                    merged.addAll(page);
                    added = true;
                }
                continue;
            }
            merged.add(item);
        }
        if(!added){
            merged.addAll(page);
        }
        return merged;
    }

    /**
     * An empty page 1 goes to onFailed, while an empty later page ends load-more. Otherwise page 1
     * replaces the data and later pages are appended. The header count is then recomputed over
     * everything loaded; for example, [A, a1, a2, B] gives 2.
     */
    private void loadDataList(Collection<Comment> list){
        if(list.isEmpty()){
            if(pageIndex == 1){
                onFailed();
            }
            else{
                mAdapter.loadMoreEnd(false);
            }
            return;
        }
        if(pageIndex == 1){
            mAdapter.replaceData(list);
        }else{
            mAdapter.addData(list);
        }
        mAdapter.loadMoreComplete();
        // count top-level comments (item type 0)
        if(commentCountTv!=null){
            int countNum = 0;
            for(JssMultiItemEntity item:mAdapter.getData()){
                if(item.getItemType()==0){
                    countNum++;
                }
            }
            commentCountTv.setText(MessageFormat.format("最新评论({0}) ",countNum));
        }
    }

    /**
     * Drops the count from the header text. With nothing loaded the empty view is shown; otherwise
     * the adapter marks the load-more as failed.
     */
    private void onFailed(){
        commentCountTv.setText("最新评论");
        if(mAdapter.getData().isEmpty()){
            mAdapter.isUseEmpty(true);
        }
        else{
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JssMultiItemEntity impl =  mAdapter.getItem(position);
        if(impl==null){
            return;
        }
        // Only a top-level comment opens a reply, and only when the signed-in user wrote the
        // article.
        if(impl.getItemType() == 0 && bean.getUserId().equals(userToken.getUserId())){
            CommentImpl comment = (CommentImpl) impl;
            if (callFor != null){
                callFor.toReply(comment);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // The reply button follows the same rule as a row click.
            case R.id.replayBtn:
                JssMultiItemEntity impl = mAdapter.getItem(position);
                if(impl==null){
                    return;
                }
                if(impl.getItemType() == 0 && bean.getUserId().equals(userToken.getUserId())){
                    CommentImpl comment = (CommentImpl) impl;
                    if (callFor != null){
                        callFor.toReply(comment);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Comment impl = mAdapter.getItem(position);
        if(impl==null){
            return false;
        }
        // Only top-level comments can be reported, and the comment text reaches the popup through
        // its static field rather than its constructor. The long click is consumed for every item,
        // replies included.
        if((impl.getItemType() == 0)){
            CommentImpl comment = (CommentImpl) impl;
            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = comment.getCommentContent();
            ReportBottomPopup popup = new ReportBottomPopup(_mActivity,comment.getCommentId(),8,"举报ta的评论");
            popup.setFragment(this);
            if (popup.isShow()) return true;
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(popup).show();
        }
        return true;
    }


    @Override
    public void onError(String method, int code, String message) {
        // A failed load-more steps pageIndex back, so the next load-more asks for the same page
        // again. A failed page reload leaves pageIndex alone, because it never changed it.
        if("articleComment".equals(method)){
            if(!listDiff && pageIndex > 1){
                pageIndex--;
            }
            onFailed();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.setOnItemClickListener(null);
        callFor = null;
    }

    /**
     * Implemented by whoever calls setCallFor; it receives the top-level comment that the
     * article's author chose to answer.
     */
    public interface CallFor{
        void toReply(CommentImpl comment);
    }
}
