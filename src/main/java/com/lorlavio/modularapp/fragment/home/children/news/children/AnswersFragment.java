/*
 * Shows a paged list of answered questions under a horizontal market tab bar, with a header row of
 * up to four recommended columns. fetchData first loads the market tabs and the filter dictionary
 * through the article service. The "market" result builds the tabs and calls refreshDataList,
 * which pages the answer list through the response service. It also loads the header through the
 * special service when the app bar is unfolded and the header is empty. All three services report
 * back to onResult or onError, which dispatch on the method string. Tab changes and EventBus
 * filter events rebuild the answer filter in setArticleCode and reload from page one.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.response.AnswersInfo;
import com.lorlavio.lib_common.common.response.IResponseService;
import com.lorlavio.lib_common.common.response.ResponseResultListener;
import com.lorlavio.lib_common.common.response.ResponseService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.TagTextView;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.AnswersEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.AnswersDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.NewDictionaryBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.SiftingDataBean;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.DividerGridItemDecoration;
import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:答疑
 */
public class AnswersFragment extends BaseNewsFragment<AnswersInfo,SpecialBean> implements ArticleResultListener,ResponseResultListener,SpecialResultListener {


    /**
     * Each service is created in onCreate with this fragment as its listener, so every request
     * made in this class comes back to onResult or onError.
     */
    private IArticleService mIArticleService;
    private ISpecialService mSpecialService;
    private IResponseService mIResponseService;

    private String mMarketCode = "000";//商品分类code  "000"代表推荐
    private String mAnswersCode = "000";//答疑分类code    "000"代表为空

    /**
     * Holds the filter selections per market. It is read from preferences in onCreate and replaced
     * by type "3" SiftingDataBean events; while it is null, no answer filter is sent.
     */
    private SiftingDataBean beanDB;


    public static AnswersFragment newInstance() {
        Bundle args = new Bundle();
        AnswersFragment fragment = new AnswersFragment();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public CharSequence getPageTitle(Context cxt) {
        if (cxt != null) {
            return cxt.getString(R.string.answers);
        }
        return App.getAppContext().getString(R.string.answers);
    }

    @Override
    protected int getHeaderRecyclerItemLayout() {
        return R.layout.news_pull_down_item;
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.fragment_item_answers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services and the EventBus registration are set up in onCreate, before any view
        // exists, so results and events reach this fragment from here until onDestroy unregisters
        // it.
        mIArticleService = new ArticleService();
        mIArticleService.setArticleResultListener(this);

        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mIResponseService = new ResponseService();
        mIResponseService.setResponseServiceListener(this);

        /*
        注册eventbus
        */
        EventBus.getDefault().register(this);


        int colorAccent = getResources().getColor(R.color.colorPrimary);
        setRecyclerItemDecoration(new DividerGridItemDecoration(1,colorAccent));

        // The stored filter JSON is keyed by the user id with "4" appended. When nothing is
        // stored, beanDB stays null and setArticleCode sends no answer filter.
        String httpReauestString = Preference.getAppString(JssUserManager.getUserToken().getUserId().concat("4"));

        if(httpReauestString == null || TextUtils.isEmpty(httpReauestString))return;

        beanDB = gson.fromJson(httpReauestString,SiftingDataBean.class);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 动态更新一级页面
     *
     * @param siftingDataBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataSiftingDB(SiftingDataBean siftingDataBean){
        // Only events of type "3" are taken. Others are ignored and leave the current filter
        // untouched.
        if(siftingDataBean.getType().equals("3")){
            beanDB = siftingDataBean;
            setArticleCode();
        }
    }

    /**
     * 动态更新一级页面
     *
     * @param answersEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataAnswers(AnswersEvent answersEvent) {
        if(answersEvent != null){
            // The event's position is used directly as an index into the main adapter's data, so
            // it must still point at the same row. That row's content is replaced and only that
            // item is redrawn.
            List<AnswersInfo> answersData = mMainAdapter.getData();
            answersData.get(answersEvent.getPosition()).setContent(answersEvent.getContext());
            mMainAdapter.notifyItemChanged(answersEvent.getPosition());
        }

    }



    /**
     * tab监听
     */
    @Override
    public void changeLine(int position, boolean isChecked, TitleInfo titleInfo) {
        // Unchecking a tab does nothing. A checked tab whose object is not a DictionaryBean keeps
        // the previous market code but still reloads.
        if (isChecked) {
            Object obj = titleInfo.getObj();
            if (obj instanceof DictionaryBean) {
                mMarketCode = ((DictionaryBean) obj).getCode();
            }
            setArticleCode();
        }
    }

    /**
     * 筛选列表的点击
     */
    private void setArticleCode(){
        // Builds mAnswersCode from the selected filters of the current market and always reloads
        // page one. With no stored filters, or on the "000" recommend tab, no answer filter is
        // sent.
        if(beanDB == null || "000".equals(mMarketCode)){
            mAnswersCode = "";
            refreshDataList(RefreshDirection.New);
            return;
        }
        // This searches for the filter group of the current market. If no group's code matches,
        // the answer filter is cleared and the list reloads unfiltered.
        for (int i=0; i<beanDB.getDictionaryBean().size(); i++){
            List<DictionaryBean> beans = beanDB.getDictionaryBean().get(i).getRelationDictList();
            if(beanDB.getDictionaryBean().get(i).getCode().equals(mMarketCode)){
                StringBuilder stringBuilder = new StringBuilder();
                // Index 0 of each relation list is skipped, so only entries from the second one on
                // can contribute. For example, entries [x, a, b, c] with a and c selected give
                // "a,c," here.
                for (int j=1; j<beans.size(); j++){
                    if(beans.get(j).isSelected()){
                        stringBuilder.append(beans.get(j).getCode());
                        stringBuilder.append(",");
                    }
                }
                // The trailing comma is cut, so "a,c," becomes "a,c". With nothing selected, the
                // filter is empty.
                if(!stringBuilder.toString().isEmpty() && stringBuilder.length()>0){
                    mAnswersCode = stringBuilder.toString().substring(0,stringBuilder.length()-1);
                }else {
                    mAnswersCode = "";
                }
                refreshDataList(RefreshDirection.New);
                return;
            }
        }
        mAnswersCode = "";
        refreshDataList(RefreshDirection.New);
    }

    /**
     * 初始化视图
     * @param view          父布局
     * @param savedInstanceState    存储状态
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The answers flag is set only when the network is available at view creation.
        if (NetworkUtil.isNetAvailable(_mActivity)) {
            setIvAnswers(true);
        }
        setRecommendTitle(getString(R.string.recommend_answers_lesson));
        setRecommendMenuClick(view1 -> start(AllTheColumnsListFragment.newInstance(4)));

        // Data is fetched here only when FindDeniedPermissions.isDeniedPermissions returns true;
        // otherwise this method starts no load.
        if(FindDeniedPermissions.isDeniedPermissions(_mActivity))fetchData();

    }


    @Override
    public void fetchData() {
        super.fetchData();
        // While no tabs exist, both dictionaries are requested with the user id, or with an empty
        // string when there is no user. The list itself loads only after the "market" result
        // builds the tabs. Once tabs exist, the list reloads at page one directly.
        if(isHorizontalTabTitleListEmpty()) {
            UserInfo userInfo = JssUserManager.getUserToken();
            String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        mIArticleService.dictionaryquery("market", userId);
        mIArticleService.dictRelationQuery("4", userId);
        }else {
            refreshDataList(RefreshDirection.New);
        }
    }

    @Override
    protected void mainConvert(JssBaseViewHolder helper, AnswersInfo item) {
        // These two child ids are the ones handled in onItemChildClick.
        helper.addOnClickListener(R.id.tv_answers_questioning);
        helper.addOnClickListener(R.id.layout_answers_info);
        helper.setCircleCropImageNetUrl(AnswersFragment.this,R.id.tv_answers_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);

        helper.setText(R.id.tv_answers_name, item.getSpcolumnUserName());
        helper.setText(R.id.tv_answers_title, item.getQualificationName());
        helper.setText(R.id.tv_answers_achievement, getResources().getString(R.string.string_answers_achievement, item.getStarEva(), item.getAnswerCnt(), item.getWatchCnt()));

        TagTextView tv_answers_issue = helper.getView(R.id.tv_answers_issue);


        // A reward tag is attached to the question only when the price is non-empty and above
        // zero. A price of "0" shows the plain question text.
        if (!TextUtils.isEmpty(item.getPrice()) && Integer.parseInt(item.getPrice()) > 0) {
            List<String> tages = new ArrayList<>();
            tages.add(getString(R.string.string_answers_reward_num,item.getPrice()));
            tv_answers_issue.setContentAndTag(item.getQuestionContent(), tages);
        } else {
            tv_answers_issue.setText(item.getQuestionContent());
        }

        // With no answer text, the text view is hidden, and the lock layout shows only when the
        // question is answered and getAllowWatch is true. For example, a question that is answered
        // but not allowed to watch shows neither. With answer text, the text is shown and the lock
        // is hidden.
        if (item.getContent().isEmpty()) {
            helper.getView(R.id.tv_answers_content).setVisibility(View.GONE);
            if (item.getWhetherAnswer()) {
                if (item.getAllowWatch()) {
                    helper.getView(R.id.layout_answers_lock_content).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.layout_answers_lock_content).setVisibility(View.GONE);
                }
            } else {
                helper.getView(R.id.layout_answers_lock_content).setVisibility(View.GONE);
            }


        } else {

            helper.getView(R.id.layout_answers_lock_content).setVisibility(View.GONE);
            helper.setText(R.id.tv_answers_content, item.getContent());
        }




        helper.setText(R.id.tv_answers_quizzer_date, item.getQuizzerNameAndCreateTime());
        helper.setText(R.id.tv_answers_category, item.getMarketNameAndCourseName());
    }

    @Override
    protected void headerConvert(JssBaseViewHolder helper, SpecialBean bean) {
        helper.setCircleCropImageNetUrl(this,R.id.author_img, bean.getHeadUrl(), R.mipmap.ic_default_specia_head);
        // The title falls back to the column owner's name when the column name is empty. Each
        // badge shows only when its status equals 1.
        if (CommonUtil.isEmpty(bean.getSpcolumnName())) {
            helper.setText(R.id.author_title, bean.getSpcolumnUserName());
        } else {
            helper.setText(R.id.author_title, bean.getSpcolumnName());
        }
        helper.setViewVisible(R.id.is_profession_img, bean.getProfessionalStatus() == 1);
        helper.setViewVisible(R.id.is_card_img, bean.getQualificationStatus() == 1);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Both header and main rows arrive here. A SpecialBean opens the column home page;
        // anything else is treated as an AnswersInfo and opens its details with the adapter
        // position and question id.
        Object object = adapter.getItem(position);
        if(object instanceof SpecialBean){
            SpecialBean authorBean = (SpecialBean) object;
            start(MySpColumnHomePageFragment.newInstance(authorBean.getSpcolumnId()));//专栏跳转
        }else {
            AnswersInfo answersInfo = (AnswersInfo) object;
            if(answersInfo != null) {
                start(AnswersDetailsFragment.newInstance(position,answersInfo.getQuestionId()));//答疑详情跳转
            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // Child clicks are registered only on main rows in mainConvert, so the item is cast to
        // AnswersInfo. Both targets use the row's column id.
        AnswersInfo answersInfo = (AnswersInfo) adapter.getItem(position);
        switch (view.getId()){
            case R.id.layout_answers_info:
                //专栏首页跳转
                if(answersInfo != null) {
                    start(MySpColumnHomePageFragment.newInstance(answersInfo.getSpcolumnId()));//专栏跳转
                }
                break;
            case R.id.tv_answers_questioning:
                if(answersInfo != null) {
                    start(QuestionFragment.newInstance(answersInfo.getSpcolumnId()));//我要提问跳转
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadHeaderDate(RefreshDirection refreshDirection) {
        // The header is requested only on a fresh load: first page, four columns, searchType "2".
        // Load-more never pages the header.
        if (refreshDirection == RefreshDirection.New) {
            UserInfo userInfo = JssUserManager.getUserToken();
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("pageIndex", "1");
            params.put("pageSize", "4");
            params.put("searchType", "2");
            mSpecialService.queryspecialcolumn(params);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The main list is cleared before fetchData so old rows are not kept. The header reloads
        // only while the app bar is unfolded.
        if (mMainAdapter != null) {
            mMainAdapter.clears();
            fetchData();
            if (isAppBarUnfold()) {
                loadHeaderDate(RefreshDirection.New);
            }
        }
    }

    @Override
    protected void refreshDataList(RefreshDirection refreshDirection) {

        // New restarts at page 1, and any other direction advances mPager by one, so each
        // load-more call requests the next page of 20.
        if(refreshDirection == RefreshDirection.New) {
            mPager = 1;
        }else {
            mPager ++;
        }
        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        // "000" for either code means no filter and is turned into an empty string, and empty
        // values are left out of the params. For example, market "M1" with answers "a,c" sends
        // marketCode=M1 and type=a,c, while the recommend tab with no filter sends neither.
        String marketCode = mMarketCode;
        if("000".equals(marketCode)) {
            marketCode = "";
        }

        String answersCode = mAnswersCode;
        if("000".equals(answersCode)) {
            answersCode = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageIndex", String.valueOf(mPager));
        params.put("pageSize", String.valueOf(20));

        if(!TextUtils.isEmpty(marketCode)){
            params.put("marketCode", marketCode);
        }

        if(!TextUtils.isEmpty(answersCode)) {
            params.put("type", answersCode);
        }


        if(mIResponseService != null){
            mIResponseService.queryinformationlist(refreshDirection,params);
        }
        // The header is also fetched here when the app bar is unfolded but the header list is
        // still empty, which covers a first load or an earlier empty result.
        if (isAppBarUnfold() && mHeaderAdapter.getData().isEmpty()) {
            loadHeaderDate(refreshDirection);
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Passing Old makes refreshDataList advance the page counter before requesting.
        refreshDataList(RefreshDirection.Old);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onResult(String method, int code, String response) {

        // Dispatches on the method name reported by the service. List results carry the refresh
        // direction appended to "queryinformationlist", and that direction is passed on to
        // replaceMainData.
        if("market".equals(method)){
            List<DictionaryBean> dictionaryBeanList = parseDictionaryDate(response);

            List<TitleInfo<?>> titleInfoList = new ArrayList<>();
            // The first tab is a fixed recommend tab carrying code "000". changeLine,
            // setArticleCode and refreshDataList all read that code as no market filter.
            TitleInfo info = new TitleInfo<>("推荐", new DictionaryBean("000","推荐"));
            titleInfoList.add(info);
            for (DictionaryBean bean : dictionaryBeanList) {
                info = new TitleInfo<>(bean.getName(), bean);
                titleInfoList.add(info);
            }

            setHorizontalTab(titleInfoList);
            refreshDataList(RefreshDirection.New);
        }else if(("DIVISION_RELATION").equals(method)) {
            Type type = new TypeToken<CommonBean<List<NewDictionaryBean>>>() {
            }.getType();
            CommonBean<List<NewDictionaryBean>> bean = gson.fromJson(response, type);
            // An empty or missing relation list returns early and leaves the existing filter
            // dictionary unchanged.
            if (bean.getContentObject() == null || bean.getContentObject().isEmpty()) return;
            setDictionaryList("4",bean.getContentObject());
        }else if ("queryspecialcolumn".equals(method)) {
            PageCommonBean<List<SpecialBean>> pageCommonBean = parseInquireallSpecialBean(response);
            replaceHeaderData(pageCommonBean.getContentObject());
        } else if (("queryinformationlist"+RefreshDirection.New).equals(method) ||
                ("queryinformationlist"+RefreshDirection.Old).equals(method)) {
            PageCommonBean<List<AnswersInfo>> pageCommonBean = parseAnswersData(response);
            replaceMainData(("queryinformationlist"+RefreshDirection.New).equals(method) ? RefreshDirection.New : RefreshDirection.Old, pageCommonBean.getContentObject());
            // If the list holds no rows at all, an empty-data view replaces it, with a retry that
            // calls fetchData. Otherwise an empty page ends load-more and a non-empty page allows
            // further paging.
            if (getDataSize() == 0) {
                onLoadError(getErrorView(R.mipmap.img_default_no_data,
                        getString(R.string.no_data_refresh),
                        getString(R.string.refresh),
                        v -> fetchData()));
            } else {
                if (pageCommonBean.getContentObject() == null || pageCommonBean.getContentObject().isEmpty()) {
                    onLoadEnd();
                } else {
                    onLoadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onError(String method, int code, String errorStr) {
        // Column header requests are not listed here, so a failed header request shows no error
        // view. Code -200 shows the no-network image and the reload label. Any other code shows
        // the returned error text with no image and an empty button label.
        if (("DIVISION_RELATION").equals(method) ||
                "market".equals(method) ||
                ("queryinformationlist"+RefreshDirection.New).equals(method) ||
                ("queryinformationlist"+RefreshDirection.Old).equals(method)) {
            onLoadError(getErrorView(code == -200 ? R.mipmap.img_default_no_network : 0,
                    code == -200 ? getString(R.string.network_reloading) : errorStr,
                    code == -200 ? getString(R.string.reload) : "",
                    v -> fetchData()));
        }
    }

    /**
     * 解析字典列表
     */
    private List<DictionaryBean> parseDictionaryDate(String reasultStr) {
        // The TypeToken keeps the generic element type, so Gson builds DictionaryBean objects
        // inside the wrapper.
        Type type = new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();
        CommonBean<List<DictionaryBean>> inquireallJssArticleCommonBean = gson.fromJson(reasultStr, type);
        return inquireallJssArticleCommonBean.getContentObject();
    }
    /**
     * 解析专栏
     */
    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String json) {
        Type type = new TypeToken<PageCommonBean<List<SpecialBean>>>() {}.getType();
        PageCommonBean<List<SpecialBean>> pageCommonBean = gson.fromJson(json, type);
        return pageCommonBean;
    }

    /**
     * 解析答疑列表数据
     */
    private PageCommonBean<List<AnswersInfo>> parseAnswersData(String json) {
        // Parses the same paged wrapper as the column header, with AnswersInfo as the element
        // type. Its content list may be null, which onResult checks after replacing the data.
        Type type = new TypeToken<PageCommonBean<List<AnswersInfo>>>() {}.getType();
        PageCommonBean<List<AnswersInfo>> pageCommonBean = gson.fromJson(json, type);
        return pageCommonBean;
    }
}
