/*
 * Lists quiz squares for one quiz id and lets the user open a square or the guess tab. newInstance
 * puts the id into arguments, onCreate registers the fragment as its GuessingService's listener,
 * and initView sets up the list and then asks the service for "ListGuesSquares". The reply reaches
 * onResult, which deserializes it into a List of QuizzesSquareInfo and replaces the adapter's
 * data, while a failure is shown as a toast. convertItem renders each row's draw time and title,
 * and an item tap pushes QuizzesDetailsFragment with that row's id.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class QuizzesmoreFragment extends JssBaseFragment implements GuessingResultListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener  {
    private LinearLayoutManager manager;
    protected JssBaseQuickAdapter<QuizzesSquareInfo> mAdapter;
    private RecyclerView mRecyclerView;
    private TextView  titleTv,totalmoney;
    private GuessingService guessingService = new GuessingService();
    /**
     * Stores quizzesid under "Id", the key initView reads back for the request.
     */
    public static QuizzesmoreFragment newInstance(String quizzesid) {
        Bundle bundle = new Bundle();
        QuizzesmoreFragment detailsFragment = new QuizzesmoreFragment();
        bundle.putString("Id",quizzesid);
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView sends its request, so the reply reaches onResult.
        guessingService.setGuessingResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        manager = new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        titleTv = view.findViewById(R.id.titleTv);
        totalmoney = view.findViewById(R.id.totalmoney);
        titleTv.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<QuizzesSquareInfo>(R.layout.relative_activity_fragment_list_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, QuizzesSquareInfo item) {
                super.convert(helper, item);
                convertItem(helper,item);
            }
        };
        // Taps on rows go to onItemClick, while taps on the header title go to onClick.
        mAdapter.setOnItemClickListener(this);
        mAdapter.bindToRecyclerView(mRecyclerView) ;
        mRecyclerView.setAdapter(mAdapter);
            /**获取userInfo*/
            UserInfo userInfo = JssUserManager.getUserToken();
            // The numeric arguments are passed to the service as literals; the request runs each
            // time initView runs, and getArguments must come from newInstance.
            guessingService.ListGuesSquares(userInfo.getUserId(),1,3,0,getArguments().getString("Id"));
    }


    /**把返回的json串封装到想要的实体类型*/
    public Type getListType() {
        Type type = TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(QuizzesSquareInfo.class)
                .endSubType()
                .build();
        return type;
    }

    private void convertItem(JssBaseViewHolder helper, QuizzesSquareInfo item) {
        // The end time is parsed with the pattern yyyy-MM-dd HH:mm:ss and then split into a clock
        // part and a day word; a clock part of 15:00:00 becomes "15:00".
        Date date = DateUtils.parseDate2(item.getEndTime(),"yyyy-MM-dd HH:mm:ss");
        String time = DateUtils.formatDate(date, "HH:mm");
        String de = DateUtils.todayOrYesterday(date);
        helper.setText(R.id.author_performance,"开奖时间:"+de+" "+time);

        String end="";
        // Guess type 1 gives the opening label and 0 the closing label; any other value leaves end
        // empty, so the title has no session word.
        if(item.getGuessType() == 1){
            end="开盘";
        }
        else if(item.getGuessType() == 0) {
            end ="收盘";
        }

        // The title reads stock name, code in brackets, the day word, the session word and the
        // market suffix; the price is shown as a bare number.
        helper.setText(R.id.titleTv,item.getStockName() +"("+item.getStockCode()+")"+de+end+"行情")
        .setText(R.id.totalmoney,item.getPrice()+"");

    }
    @Override
    protected Object setLayout() {
        return R.layout.relative_more_fragment;
    }
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResult(final String tag, int code, final String data) {
        if ("ListGuesSquares".equals(tag)) {
            final CommonBean pageBean = GsonUtils.fromJson(data, getListType());
            mAdapter.setNewData((List<QuizzesSquareInfo>) pageBean.getContentObject());
        }
    }

    @Override
    public void onError(String tag, int code, String data) {
        // Error text from the service is shown to the user as-is, and only for this request.
        if("ListGuesSquares".equals(tag)){
            ToastHelper.showToast(getContext(), data);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.titleTv) {
            start(GuessTabFragment.newInstance());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's current data, the same list onResult last set; the null
        // check only skips null entries.
        QuizzesSquareInfo item = this.mAdapter.getData().get(position);
        if (item != null) {
            QuizzesDetailsFragment fragment = QuizzesDetailsFragment.newInstance(item.getId());
            start(fragment);
        }
    }
}
