/*
 * Shows one tab's list of columns for a single market. It queries columns using its DictionaryBean
 * code, renders each row with verification badges, and toggles an item's selection on tap. The
 * selection is kept in the parent fragment through MyInterestConcernInterface rather than here, so
 * every tab reads and writes the same set. SpecialService reports back through onResult and
 * onError, which hand the response to the inherited list parsing or failure handling. The bean
 * survives recreation by being written to the saved state as JSON and read back.
 */
package com.lorlavio.modularapp.fragment.my_interest_concern;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.QuerySpecialColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class MyInterestConcernContentFragment extends JssSimpleListFragment<QuerySpecialColumnBean> implements MyInterestConcernTab  , SpecialResultListener {

    /**
     * 当前
     */
    private DictionaryBean bean = new DictionaryBean();
    /**
     * Captured once when the fragment is constructed, and used for the user id in every request.
     */
    private UserInfo userToken= JssUserManager.getUserToken();
    private SpecialService service = new SpecialService();

    public static MyInterestConcernContentFragment newInstance() {
        Bundle args = new Bundle();
        MyInterestConcernContentFragment fragment = new MyInterestConcernContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private MyInterestConcernInterface concernInterface;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState!=null) {
            outState.putString("bean", GsonUtils.toJson(bean));
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            String json=savedInstanceState.getString("bean");
            // An absent or empty entry leaves in place the bean set by setDictionaryBean, or the
            // empty default.
            if(!TextUtils.isEmpty(json))
                bean=GsonUtils.fromJson(json,DictionaryBean.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment so the service's replies come back to onResult and onError.
        service.setSpecialResultListener(this);
        isAddDividerItemDecoration=false;
        // A parent that is not a MyInterestConcernInterface fails at this cast with a
        // ClassCastException. Only a missing parent (null) reaches the explicit exception below.
        concernInterface= (MyInterestConcernInterface) getParentFragment();
        if(concernInterface==null){
            throw new RuntimeException("the ParentFragment must implement MyInterestConcernInterface");
        }
    }

    @Override
    public void setDictionaryBean(DictionaryBean bean) {
        this.bean = bean;
    }

    @Override
    public DictionaryBean getDictionaryBean() {
        return bean;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_interest_concern_content_item_layout;
    }

    @Override
    public void convertItem(@NonNull JssBaseViewHolder helper, QuerySpecialColumnBean item) {
        // A status of exactly 1 shows each verification badge, and any other value hides it. The
        // select icon reflects the parent's shared selection.
        helper.setCircleCropImageNetUrl(this,R.id.userImg,item.getHeadUrl(),R.drawable.default_user_img)
                .setText(R.id.user_name,item.getSpcolumnName())
                .setText(R.id.user_dis,item.getDescription())
                .setText(R.id.followCount,"("+item.getFollowCount()+"关注)")
                .setToggleJobTitleView(R.id.mimVerifyIconLayout,item.getQualificationStatus()==1)
                .setToggleProfession(R.id.mimVerifyIconLayout,item.getProfessionalStatus()==1)
                .setTogglerealNameView(R.id.mimVerifyIconLayout,item.getIdCardStatus()==1)
                .setViewSelect(R.id.select_icon,concernInterface.isItemSelected(item));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Redraws all rows when this tab becomes visible, so selection changes made from another
        // tab, which shares the parent's map, show up here.
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view,savedInstanceState);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Type getListType() {
        // Describes the response shape CommonBean<List<QuerySpecialColumnBean>> for JSON parsing.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class).addTypeParam(QuerySpecialColumnBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map param = HttpManager.getParam();
            param.put("userId", userToken.getUserId());
            param.put("searchType", "2");
            // The tab's dictionary code selects which market's columns are requested.
            param.put("market", bean.getCode());
            param.put("pageIndex", "" + pageIndex);
            // Requests Integer.MAX_VALUE rows per page, so the page size puts no practical limit
            // on the list.
            param.put("pageSize", "" + Integer.MAX_VALUE);
            service.queryspecialcolumn(param);
    }

    @Override
    public void onResult(String method, int errorCode, String data) {
        // The service can report other methods to this listener, but only queryspecialcolumn is
        // handled.
        if("queryspecialcolumn".equals(method)){
            LogUtil.d("queryspecialcolumn","onResult: "+data);
            parseDate(data);
        }
    }

    @Override
    public void onError(String method, int errorCode, String data) {
        if("queryspecialcolumn".equals(method)){
            onFailed();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        QuerySpecialColumnBean item= mAdapter.getItem(position);
        if(item==null)
            return;
        // Toggles the item's membership in the parent's selection, then redraws only the tapped
        // row to update its select icon.
        if(concernInterface.isItemSelected(item)){
            concernInterface.removeSelected(item);
        }else{
            concernInterface.addSelected(item);
        }
        mAdapter.notifyItemChanged(position);

    }
}
