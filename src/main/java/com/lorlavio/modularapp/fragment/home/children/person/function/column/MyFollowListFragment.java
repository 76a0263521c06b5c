/*
 * Shows the followers of the current user's column as a searchable list. Each row has an avatar,
 * nickname and time, and the toolbar title counts the loaded rows. JssSimpleListFragment drives
 * loading: netRequest asks SpecialService.followList for a page, and onResult or onError hands the
 * reply to parseDate or onFailed before the title count is refreshed. A search box in the header
 * stores the query and restarts loading, and tapping a row opens that user's IM home page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyFollowListBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.MyImHomePageActivity;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class MyFollowListFragment extends JssSimpleListFragment<MyFollowListBean> implements SpecialResultListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Fetched once when the fragment is constructed; netRequest does not read it again from
     * JssUserManager.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private SpecialService specialService=new SpecialService();

    private EditText edt_input_search_content;
    private CommonToolBar mToolBar;


    public static MyFollowListFragment newInstance() {
        Bundle args = new Bundle();
        MyFollowListFragment fragment = new MyFollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        delayedTime = 0;
        // Registered before any request, so followList replies reach onResult and onError.
        specialService.setSpecialResultListener(this);
    }

    @Override
    public void initView(View mRoot, Bundle savedInstanceState) {
        super.initView(mRoot, savedInstanceState);
        // Both layouts are attached into mHeader (attachToRoot true), so the toolbar and the
        // search box are then found through mHeader.
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, mHeader,true);
        LayoutInflater.from(_mActivity).inflate(R.layout.my_follow_list_fragment_header_layout, mHeader,true);
        edt_input_search_content=mHeader.findViewById(R.id.edt_input_search_content);
        edt_input_search_content.setHint("搜索粉丝");
        edt_input_search_content.setVisibility(View.VISIBLE);
        mToolBar=mHeader.findViewById(R.id.mToolBar);
        // Shows the size of the adapter's data at this moment; each reply updates it again.
        mToolBar.setCenterTitle("粉丝("+mAdapter.getData().size()+")");
        mToolBar.setNavigationListener(view->{
            pop();
        });
        // Only the IME search action triggers a reload. It stores the query in search_content,
        // shows the spinner if it is not already showing, and calls onRefresh. Returning false
        // leaves the event unconsumed.
        edt_input_search_content.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftInput();
                search_content=CommonUtil.getText(edt_input_search_content);
                if (!mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
            return false;
        });
        mAdapter.setOnItemChildClickListener(this);

    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MyFollowListBean item) {
        SuperTextView superTextView=helper.getView(R.id.sv_tv);
        // Loads the avatar, cropped to a circle, into the SuperTextView's left icon, with the
        // default avatar shown until the image arrives.
        GlideApp.with(this).load(item.getHeadUrl()).circleCrop().placeholder(R.mipmap.nim_avatar_default).into(superTextView.getLeftIconIV());
        superTextView.setLeftTopString(item.getNick()).setLeftBottomString(item.getCreateTime());
        // Makes the whole row report taps to onItemChildClick.
        helper.addOnClickListener(R.id.sv_tv);
    }

    @Override
    public int getItemLayout() {
        return R.layout.my_follow_list_fragment_item_layout;
    }

    @Override
    public Type getListType() {
        // Builds the type CommonBean<List<MyFollowListBean>> that parseDate uses for each reply.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(MyFollowListBean.class).endSubType().build();
    }

    /**
     * An empty string means no filter term; only the search action replaces it.
     */
    private String search_content="";
    @Override
    protected void netRequest() {
        //每页数量不设上限
        specialService.followList(columnBean.getUserId(),columnBean.getSpcolumnId(),search_content,pageIndex+"",String.valueOf(Integer.MAX_VALUE));
    }


    @Override
    public void onResult(String apiName, int code, String result) {
        if("followList".equals(apiName)){
            parseDate(result);
            // After parsing, the title shows how many rows the adapter now holds, not a total
            // reported by the server.
            mToolBar.setCenterTitle("粉丝("+mAdapter.getData().size()+")");
        }
    }


    @Override
    public void onError(String apiName, int code, String msg) {
        if("followList".equals(apiName)){
            onFailed();
            // The title is refreshed on failure too, so it matches whatever onFailed leaves in the
            // adapter.
            mToolBar.setCenterTitle("粉丝("+mAdapter.getData().size()+")");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.sv_tv) {
            // A null item, for example from a stale position, opens nothing.
            MyFollowListBean bean = mAdapter.getItem(position);
            if (bean != null) {
                MyImHomePageActivity.start(_mActivity, bean.getUserId());
            }
        }
    }
}
