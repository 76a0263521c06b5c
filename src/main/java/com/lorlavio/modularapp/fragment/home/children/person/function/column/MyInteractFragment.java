/*
 * Lists the interactions on the current user's column and serves as the interaction tab of
 * MyColumnFragment. Each row shows an article or course icon, a title, a new-comment count and a
 * relative time. Loading goes through JssSimpleListFragment: netRequest calls
 * SpecialService.columninteraction, and onResult parses the reply and then asks the parent to
 * refresh its badge count. While visible, the fragment turns the parent's toolbar right title into
 * a clear action whose success triggers a reload. Opening a row shows its detail page, and the
 * detail's callback removes rows left with no comments and updates the count.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyInteractBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.ColummHomePageListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_interact_detail.MyInteractDetailFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.util.time_utils.TimeUtils22;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的互动listFragment
 */

public class MyInteractFragment extends JssSimpleListFragment<MyInteractBean> implements SpecialResultListener, ColummHomePageListener{
    private SpecialService specialService=new SpecialService();
    /**
     * Fetched once at construction; it supplies the ids for every list request and for the clear
     * action.
     */
    private ColumnBean columnBean= JssUserManager.getColumnBean();

    public static JssBaseFragment newInstance() {
        MyInteractFragment fragment=new MyInteractFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialService.setSpecialResultListener(this);
        isAddDividerItemDecoration = false;
    }

    @Override
    protected void netRequest() {
        // Passing Integer.MAX_VALUE as the page size asks for all interactions in a single page.
        specialService.columninteraction(columnBean.getUserId(),columnBean.getSpcolumnId(),Integer.MAX_VALUE,pageIndex);
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_interact_item_layout;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Relies on the parent implementing ColumnDataClassListener. When there is no parent
        // fragment, the toolbar is left untouched.
        ColumnDataClassListener parentListener = (ColumnDataClassListener) getParentFragment();
        if(parentListener!=null){
            // Clears the parent's menu first, then points its right title at the clear action.
            // This runs each time this tab becomes visible.
            parentListener.setRightHide();
            CommonToolBar commonToolBar=parentListener.getCommonToolBar();
        commonToolBar.setRightTitle("清空");
            commonToolBar.setRightViewBg(R.drawable.bg_transparent);



            commonToolBar.setRightTitleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply comes back as interactionRemove in onResult, which reloads the
                    // list.
                    specialService.interactionRemove(columnBean.getSpcolumnId(),columnBean.getUserId());
                }
            });
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyInteractBean item) {
        // Type 1 gets the article icon; every other value gets the course icon.
        int img_res=item.getType()==1? R.mipmap.ic_chat_me_article:R.mipmap.ic_chat_me_course;
        String title= TextUtils.isEmpty(item.getTitle())? "无标题":item.getTitle();
        // An empty title is shown as 无标题 in gray instead of black.
        int color= TextUtils.isEmpty(item.getTitle())? R.color.gray_1:R.color.black;
        // createDate must parse as a long; otherwise Long.valueOf throws NumberFormatException
        // while the row is bound.
        String comment_time= TimeUtils22.getFriendlyTimeSpanByNow(Long.valueOf(item.getCreateDate()));
        helper.setText(R.id.title,title)
              .setImageNetUrl(this, R.id.avatar_image,item.getTitleUrl())
                .setVisible(R.id.avatar_image,!TextUtils.isEmpty(item.getTitleUrl()))
              .setTextLeftDrawable(_mActivity,R.id.comment_count,img_res)
              .setText(R.id.comment_count, item.getCommentCount()+"条新评论")
                .setText(R.id.comment_time,comment_time)
                .setTextColor(R.id.title,getResources().getColor(color));

    }

    @Override
    public Type getListType() {
        return new TypeToken<CommonBean<List<MyInteractBean>>>(){}.getType();
    }





    @Override
    public void onResult(String apiName, int code, String result) {
        if("columninteraction".equals(apiName)){
            parseDate(result);
            // counting runs only after a successful load, so a failed load leaves the parent's
            // badge as it was.
            counting();
        }
        if("interactionRemove".equals(apiName)){
            // Shows the spinner before reloading without restarting one that is already running.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            onRefresh();
        }
    }

    private void counting(){
        // The cast assumes the parent is MyColumnFragment. Without a parent, the method returns
        // before the background is updated as well.
        MyColumnFragment myColumnFragment=(MyColumnFragment)getParentFragment();
        if(myColumnFragment==null)return;
        myColumnFragment.getInteractionCount();
        if(mAdapter!=null){
            // The gray background is used only while rows exist, so an empty list shows none.
            if(mAdapter.getData().size()>0){
                mSwipeRefreshLayout.setBackgroundResource(R.color.gray_3);
            }else{
                mSwipeRefreshLayout.setBackground(null);
            }
        }
    }

    @Override
    public void onError(String apiName, int code, String msg) {
        if("columninteraction".equals(apiName)){
            onFailed();
        }
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {
    }

    @Override
    public void onFailed() {
        super.onFailed();
        // A failure clears the gray background in the same way an empty list does.
        mSwipeRefreshLayout.setBackground(null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MyInteractBean myInteractBean=mAdapter.getItem(position);
        if (myInteractBean != null) {
            MyInteractDetailFragment myInteractDetailFragment=MyInteractDetailFragment.newInstance(myInteractBean);
            // The callback keeps the position clicked here. Once the detail reports back, the row
            // at that position may be removed, an emptied list triggers a full reload, and
            // counting always runs to refresh the parent's badge.
            myInteractDetailFragment.setListener(data->{
                int commentCount= data.getCommentCount();
                //如果没有评论,就删除
                if(commentCount<=0){
                    mAdapter.remove(position);
                    if(mAdapter.getData().size()<=0){
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                        onRefresh();
                    }
                }
                counting();
            });
            start(myInteractDetailFragment);
        }
    }




    /**
     * 刷新数据
     */
    @Override
    public void refresh() {
        // MyColumnFragment calls this when the tab is selected; it uses the same spinner guard as
        // the clear reply.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }
}
