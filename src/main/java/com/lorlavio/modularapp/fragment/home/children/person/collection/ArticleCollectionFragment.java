/*
 * Shows the signed-in user's collected articles as a paged list with multi-select removal.
 * onCreate wires a SpecialService that reports through onResult/onError, registers for
 * CollectionEvent on EventBus, and lets the parent CollectionTabFragment's delete action toggle
 * set mode. netRequest asks for collect type "1". The list response sets the tab count and fills
 * the adapter. A successful unbookmark removes the selected rows locally and keeps the count in
 * step. Rows show a cover and price details, and a tap opens the article only when its state is 2.
 * setOnTabListener has to be called before any result arrives.
 */
package com.lorlavio.modularapp.fragment.home.children.person.collection;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CollectBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoBarSetModeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 文章
 */
public class ArticleCollectionFragment extends NoBarSetModeFragment<CollectBean> implements SpecialResultListener {

    /**
     * Created in onCreate with this fragment as its listener, so list and unbookmark responses
     * arrive at onResult or onError.
     */
    ISpecialService mSpecialService;
    /**
     * Receives the total after each list load and after each removed row; it is called without a
     * null check.
     */
    public OnTabListener onTabListener;
    /**
     * Set from the server total on each list load and decremented once per row removed locally.
     */
    private int mTotalCount;

    public static ArticleCollectionFragment newInstance() {
        Bundle args = new Bundle();
        ArticleCollectionFragment fragment = new ArticleCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        // Needed for onCollectionEvent to fire; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The cast throws ClassCastException if the parent is another fragment type; with no
        // parent fragment the delete hook is skipped.
        CollectionTabFragment courseCollectionFragment = (CollectionTabFragment) getParentFragment();
        if (null != courseCollectionFragment) {
            courseCollectionFragment.setOnArticleListener(new CollectionTabFragment.onArticleActionListener() {
                @Override
                public void onDeleteListener() {
                    changerSetMode();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both onCreate registrations so nothing calls into the destroyed fragment.
        mSpecialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 50;
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_collection_item_layout;
    }

    @Override
    public void convertItem(JssBaseViewHolder baseViewHolder, CollectBean item) {
        super.convertItem(baseViewHolder, item);
        baseViewHolder.setText(R.id.title, item.getTitle());
        baseViewHolder.setCircleCropImageNetUrl(ArticleCollectionFragment.this, R.id.iv_column_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        baseViewHolder.setText(R.id.author, item.getSpcolumnName());
        baseViewHolder.setText(R.id.create_time, TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));
        // The shelf marker shows for any state other than 2, the same state that onItemClick
        // requires before opening an article.
        baseViewHolder.setVisible(R.id.iv_view_shelves, item.getState() != 2);

        // The cover card is hidden when there is no cover URL and otherwise loads the cover, with
        // a default image as fallback.
        if (CommonUtil.isEmpty(item.getTitleUrl())){
            baseViewHolder.setVisible(R.id.cv_article_layout, false);
        }else {
            baseViewHolder.setVisible(R.id.cv_article_layout, true);
            baseViewHolder.setImageNetUrl(ArticleCollectionFragment.this,R.id.title_url,item.getTitleUrl(),R.mipmap.ic_default_article_cover);
        }

        // For charged articles the block shows the VIP price, reading "免费" when it is 0 or below,
        // and the regular price. Both are formatted by StringUtils and the same string resource.
        if (item.getIsCharge()==1) {
            baseViewHolder.setVisibleAndInvisible(R.id.layout_course_price, true);
            if (item.getVipPrice() <= 0) {
                baseViewHolder.setText(R.id.is_course_vip_price, "免费");
            } else {
                baseViewHolder.setText(R.id.is_course_vip_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getVipPrice())));
            }
            baseViewHolder.setText(R.id.is_course_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getPrice())));
            // The original price appears only when above 0, drawn with strikethrough.
            if (item.getOriginPrice() <= 0) {
                baseViewHolder.setVisible(R.id.is_course_to_price, false);
            } else {
                baseViewHolder.setVisible(R.id.is_course_to_price, true);
                TextView tvPrice = baseViewHolder.getView(R.id.is_course_to_price);
                // OR-ing the flag adds strikethrough while keeping the paint flags the view
                // already had.
                tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                baseViewHolder.setText(R.id.is_course_to_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getOriginPrice())));
            }
        } else {
            baseViewHolder.setVisibleAndInvisible(R.id.layout_course_price, false);
        }
    }

    @Override
    protected CharSequence getPageTitle() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void netRequest() {

        // The user token is fetched once and cached. With no user, no request goes out.
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (null != userManager && null != userManager.getUser()) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", userManager.getUserId());
            // Type "1" selects article collections; the answer list uses "4". The page size is
            // fixed at 20, with pageIndex supplied by the base class.
            params.put("type", "1");
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(20));
            mSpecialService.GET_MY_COLLECT_LIST(params);
        }

    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass preserves the nested generic type for Gson.
        return new TypeToken<PageCommonBean<List<CollectBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String action, int code, String resultJson) {
        if ("GET_MY_COLLECT_LIST".equals(action)) {
            Type resultType = getListType();
            // Parsed here only for the total; parseDate parses the same JSON again to fill the
            // adapter.
            PageCommonBean<List<CollectBean>> collectBeans = gson
                    .fromJson(resultJson, resultType);
            if (null != collectBeans) {
                mTotalCount = collectBeans.getTotal();
                onTabListener.setTabCount(mTotalCount);
            }
            parseDate(resultJson);
            // An empty adapter after parsing shows the no-collection placeholder.
            if (mAdapter.getData().isEmpty()){
                onLoadError(R.mipmap.img_default_no_collection, getString(R.string.no_collectdata), "", null);
            }
        } else if ("unbookmark".equals(action)) {
            //解除收藏
            for (int i = itemSelected.size() - 1; i >= 0; i--) {
                // Positions are visited from high to low so removing a row never shifts a selected
                // position not yet reached. With {0,2} selected, 2 goes before 0.
                if (itemSelected.get(i)) {
                    mAdapter.remove(i);
                    mTotalCount--;
                    onTabListener.setTabCount(mTotalCount);
                }
            }
            // An emptied list triggers a reload. Otherwise every remaining position is reset to
            // unselected, since the old keys no longer match the shifted rows.
            if (mAdapter.getData().size() <= 0) {
                fetchData();
                changerSetMode();
            } else {
                itemSelected.clear();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    itemSelected.put(i, false);
                }
            }
            // The flag is set to true right before changerSetMode so the call begins from one
            // known state after either branch.
            mIsSetMode = true;
            changerSetMode();
            // Closes the progress opened by showProgress in delete.
            dismiss();
        }
    }

    @Override
    public void onError(String action, int errorNo, String errorMsg) {


        if ("GET_MY_COLLECT_LIST".equals(action)) {

            // Only the exact message "请求失败" gets the network placeholder with a refresh action.
            // Any other list error gets the no-data placeholder.
            if("请求失败".equals(errorMsg)){
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchData();//刷新
                    }
                });
            }else {
                onLoadError(R.mipmap.img_default_no_data, getString(R.string.no_collectdata), "", null);
            }

        } else if ("unbookmark".equals(action)) {
            // A failed unbookmark leaves rows and selection as they were and shows the server
            // message.
            dismiss();
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // super.onItemClick runs in every mode, but the detail opens only outside set mode.
        if (!mIsSetMode) {
            CollectBean item = mAdapter.getData().get(position);
            if (null != item) {
                // Articles in any state other than 2 only show the "该文章已下架" toast.
                if (item.getState() == 2) {
                    UserInfo userToken = com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager.getUserToken();
                    // With no signed-in user the tap does nothing. ArticleDetailActivity receives
                    // only the article id, which is the collected item's id.
                    if (userToken != null && userToken.getUser() != null) {
                        ArticleInfo info = new ArticleInfo();
                        info.setUserImg(userToken.getUser().getHeadUrl());
                        info.setUserId(userToken.getUserId());
                        info.setUserName(userToken.getUser().getUserName());
                        info.setArticleId(item.getId());
                        info.setSpColumnId(item.getSpcolumnId());
                        ArticleDetailActivity.entry(_mActivity, info.getArticleId());
                    }
                } else {
                    ToastHelper.showToast(_mActivity, "该文章已下架");
                }
            }
        }
    }

    @Override
    protected void delete(List<CollectBean> selectedEntities) {
        //删除操作
        if (null != mSpecialService) {
            if (userManager == null) {
                userManager = JssUserManager.getUserToken();
            }
            // With no user, no progress is shown and no request is sent.
            if (null != userManager && null != userManager.getUser()) {
                showProgress();
                List<String> articleIds = new ArrayList<>();
                for (int i = 0; i < selectedEntities.size(); i++) {
                    articleIds.add(selectedEntities.get(i).getId());
                }
                // An exactly sized array is filled and returned by toArray.
                String[] ids = new String[articleIds.size()];
                mSpecialService.unbookmark(userManager.getUser().getUserId(), articleIds.toArray(ids));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (null != event) {
            // Both branches call fetchData, so every CollectionEvent reloads the list on the main
            // thread.
            if (event.isCollection()) {
                fetchData();
            } else {
                fetchData();
            }
        }
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    /**
     * Implemented by the tab owner to display the number of collected articles.
     */
    public interface OnTabListener {
        void setTabCount(int num);
    }
}
