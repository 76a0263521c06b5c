/*
 * Shows the earnings rows for one quiz id passed in through arguments. The fragment registers as
 * its GuessingService's listener in onCreate and builds the list and adapter in initView. update
 * then asks the service for "ThisReturns" with the current user id and that quiz id. The reply
 * comes back through onResult, which parses it into a List of earningsInfo and replaces the
 * adapter's data, and convertItem turns each row's type, price and profit into labels and colors.
 * Errors reach onError but are not acted on.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class QuizzesearningsFragment extends JssBaseFragment  implements GuessingResultListener {
    private LinearLayoutManager manager;
    protected JssBaseQuickAdapter<earningsInfo> mAdapter;
    private RecyclerView mRecyclerView;
    private GuessingService guessingService = new GuessingService();
    /**
     * The argument key "Id" must match the one update reads back.
     */
    public static QuizzesearningsFragment newInstance(String Id) {
        Bundle bundle = new Bundle();
        QuizzesearningsFragment detailsFragment = new QuizzesearningsFragment();
        bundle.putString("Id",Id);
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView sends the request, so the reply has a listener to reach.
        guessingService.setGuessingResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        manager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<earningsInfo>(R.layout.layout_earnings_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, earningsInfo item) {
                super.convert(helper, item);
                convertItem(helper,item);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView) ;
        mRecyclerView.setAdapter(mAdapter);
        // Called last, once mAdapter exists, because onResult writes straight into it.
        update();
    }
    public void  update(){
        /**获取userInfo*/
        UserInfo userInfo = JssUserManager.getUserToken();
        // Reads the id from getArguments, so the fragment must be built through newInstance or
        // given an equivalent Bundle.
        guessingService.ThisReturns(userInfo.getUserId(),getArguments().getString("Id"));
    }

    @Override
    protected Object setLayout() {
        return R.layout.relative_earnings_fragment;
    }
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResult(final String tag, int code, final String data) {
        if ("ThisReturns".equals(tag)) {
            final CommonBean mMicCommonBean = GsonUtils.fromJson(data, getListType());
            mAdapter.setNewData((List<earningsInfo>) mMicCommonBean.getContentObject());
        }
    }

    @Override
    public void onError(String tag, int code, String data) {

    }
    /**
     * Builds the reflective type CommonBean<List<earningsInfo>> so Gson creates earningsInfo
     * elements instead of generic maps, which is what lets the cast in onResult hold.
     */
    public Type getListType() {
        Type type = TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(earningsInfo.class)
                .endSubType()
                .build();
        return type;
    }

    private void convertItem(JssBaseViewHolder helper, earningsInfo item) {
        // Type 0 gets the rise label, 1 the fall label and -1 the initiate label; other values get
        // no label from this method.
        if(item.getType()==0){
            helper.setText(R.id.caiHuMoney_tv,"看涨");
        }else if(item.getType()==1){
            helper.setText(R.id.caiHuMoney_tv,"看跌");
        }else if(item.getType()==-1){
            helper.setText(R.id.caiHuMoney_tv,"发起");
        }
        // Profit is truncated to int, so 12.7 shows as "12"; the checks below may replace both
        // texts.
        helper.setText(R.id.myFollowValue,item.getPrice()+"金石")
                .setText(R.id.goldenMoney_tv,""+(int)item.getProfit());
        // A zero price blanks the price text and forces the initiate label whatever the type was.
        if(item.getPrice()==0){
            helper.setText(R.id.myFollowValue,"");
            helper.setText(R.id.caiHuMoney_tv,"发起");

        }
        // Zero profit shows the pending-draw text in gray; positive profit is red with a leading
        // "+", so 30.9 shows "+30"; negative profit uses the green-gray color and keeps its own
        // minus sign, so -5.2 shows "-5".
        if(item.getProfit()==0){
            helper.setText(R.id.goldenMoney_tv,"待开奖");
            helper.setTextColor(R.id.goldenMoney_tv,getResources().getColor(R.color.gray_7C8397));
        }else if(item.getProfit()>0){
            helper.setTextColor(R.id.goldenMoney_tv,getResources().getColor(R.color.red_E3514B));
            helper.setText(R.id.goldenMoney_tv,"+"+(int)item.getProfit());
        }else {
            helper.setTextColor(R.id.goldenMoney_tv,getResources().getColor(R.color.gray_57B97F));
            helper.setText(R.id.goldenMoney_tv,""+(int)item.getProfit());
        }
    }
}
