/*
 * Shows the signed-in user's collected Q&A answers as a paged list with multi-select removal.
 * onCreate wires a SpecialService that reports back through onResult/onError, registers for
 * CollectionEvent on EventBus, and lets the parent CollectionTabFragment's delete action toggle
 * set mode. netRequest asks for collect type "4"; the result feeds the list and the tab count.
 * delete sends the selected ids to unbookmark, and its success path removes the selected rows
 * locally and lowers the count. setOnTabListener has to be called before any result arrives, since
 * onResult calls onTabListener directly.
 */
package com.lorlavio.modularapp.fragment.home.children.person.collection;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CollectBean;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.person.base.NoBarSetModeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.QuestionAnsweringDetailFragment;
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
 * @desc 问答回复
 */
public class AnswerCollectionFragment extends NoBarSetModeFragment<CollectBean> implements SpecialResultListener {

    /**
     * Created in onCreate with this fragment as its listener, so both list and unbookmark
     * responses come back to onResult or onError.
     */
    ISpecialService mSpecialService;
    /**
     * Receives the total after every list load and again after each removed row.
     */
    public OnTabListener onTabListener;
    /**
     * The server's total collection count, kept in step with local removals.
     */
    private int mTotalCount;

    public static AnswerCollectionFragment newInstance() {
        Bundle args = new Bundle();
        AnswerCollectionFragment fragment = new AnswerCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        // Registration is required for onCollectionEvent to receive events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        // The cast throws ClassCastException if the parent is some other fragment type; with no
        // parent fragment the delete hook is simply not installed.
        CollectionTabFragment collectionTabFragment = (CollectionTabFragment) getParentFragment();
        if (null != collectionTabFragment) {
            collectionTabFragment.setOnAnswerListener(new CollectionTabFragment.onAnswerActionListener() {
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
        // Undoes both onCreate registrations so the service and EventBus stop calling into a
        // destroyed fragment.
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
        baseViewHolder.setCircleCropImageNetUrl(AnswerCollectionFragment.this, R.id.iv_column_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        baseViewHolder.setText(R.id.author, item.getSpcolumnName());
        baseViewHolder.setText(R.id.create_time, TimeUtils.getFriendlyTimeSpanByNow(item.getCreateTime()));
        baseViewHolder.setVisible(R.id.title_url, true);
        // Any state other than 2 shows the shelf marker.
        baseViewHolder.setVisible(R.id.iv_view_shelves, item.getState() != 2);
        baseViewHolder.setVisibleAndInvisible(R.id.is_course_to_price, false);
        baseViewHolder.setVisibleAndInvisible(R.id.layout_course_vip, false);
        // isCharge 1 shows the price block. isBuy 1 gives the brown "已围观" label. Otherwise a price
        // of 0 or below reads "免费围观", and a price of 5 reads "5金石 围观" in gray.
        if (item.getIsCharge() == 1) {
            baseViewHolder.setVisibleAndInvisible(R.id.layout_course_price, true);
            if (item.getIsBuy() == 1) {
                //已购买
                baseViewHolder.setText(R.id.is_course_price, "已围观");
                baseViewHolder.setTextColor(R.id.is_course_price, getResources().getColor(R.color.brown_DDB888));
            } else {
                if (item.getPrice() <= 0) {
                    baseViewHolder.setText(R.id.is_course_price, "免费围观");
                } else {
                    baseViewHolder.setText(R.id.is_course_price, item.getPrice() + "金石 围观");
                }
                baseViewHolder.setTextColor(R.id.is_course_price, getResources().getColor(R.color.gray_7C8397));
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
        // The user token is fetched once and cached. With no user, no request is sent and the list
        // keeps its current content.
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (null != userManager && null != userManager.getUser()) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", userManager.getUserId());
            // Type "4" selects answer collections; the article list uses "1". Page size is fixed
            // at 20, and pageIndex comes from the base class.
            params.put("type", "4");
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(20));
            mSpecialService.GET_MY_COLLECT_LIST(params);
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson can build the
        // list of CollectBean inside PageCommonBean.
        return new TypeToken<PageCommonBean<List<CollectBean>>>() {
        }.getType();
    }

    @Override
    public void onResult(String action, int code, String resultJson) {
        if ("GET_MY_COLLECT_LIST".equals(action)) {
            Type resultType = getListType();
            // This parse only supplies the total; parseDate reads the same raw JSON again to fill
            // the list.
            PageCommonBean<List<CollectBean>> collectBeans = gson
                    .fromJson(resultJson, resultType);
            if (null != collectBeans) {
                mTotalCount = collectBeans.getTotal();
                onTabListener.setTabCount(mTotalCount);
            }
            parseDate(resultJson);
            // A response that leaves the adapter empty shows the no-collection placeholder instead
            // of a blank list.
            if (mAdapter.getData().isEmpty()){
                onLoadError(R.mipmap.img_default_no_collection, getString(R.string.no_collectdata), "", null);
            }
        } else if ("unbookmark".equals(action)) {
            //解除收藏
            for (int i = itemSelected.size() - 1; i >= 0; i--) {
                // itemSelected is walked from the highest position down so each removal leaves
                // lower keys valid. With {1,3} selected, 3 goes first, then 1. A forward walk
                // would remove 1 and then hit the item that started at 4.
                if (itemSelected.get(i)) {
                    mAdapter.remove(i);
                    // The count drops by one per removed row, keeping the tab in step without a
                    // refetch.
                    mTotalCount--;
                    onTabListener.setTabCount(mTotalCount);
                }
            }
            // If every row was removed, the list is reloaded. Otherwise the selection map is
            // rebuilt as all false, because its old keys referred to positions from before the
            // removal.
            if (mAdapter.getData().size() <= 0) {
                fetchData();
                changerSetMode();
            } else {
                itemSelected.clear();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    itemSelected.put(i, false);
                }
            }
            // mIsSetMode is forced to true just before changerSetMode, so this call starts from
            // the same state whichever branch ran above.
            mIsSetMode = true;
            changerSetMode();
            // Pairs with showProgress in delete.
            dismiss();
        }
    }

    @Override
    public void onError(String action, int errorNo, String errorMsg) {


        if ("GET_MY_COLLECT_LIST".equals(action)) {

            // Only the exact message "请求失败" gets the network placeholder with a refresh button
            // that calls fetchData. Every other list error gets the no-data placeholder.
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
            // A failed unbookmark keeps the rows and the selection unchanged; it only closes the
            // progress and shows the server message.
            dismiss();
            ToastUtil.initToast(errorMsg);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The super call runs in both modes, but the answer detail opens only outside set mode.
        if (!mIsSetMode) {
            CollectBean item = mAdapter.getData().get(position);
            if (null != item) {
                start(QuestionAnsweringDetailFragment.newInstance(item.getId()));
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
            // Without a user, nothing is sent and no progress is shown.
            if (null != userManager && null != userManager.getUser()) {
                showProgress();
                List<String> answerIds = new ArrayList<>();
                for (int i = 0; i < selectedEntities.size(); i++) {
                    answerIds.add(selectedEntities.get(i).getId());
                }
                // toArray fills and returns this array because its size matches the list exactly.
                String[] ids = new String[answerIds.size()];
                mSpecialService.unbookmark(userManager.getUser().getUserId(), answerIds.toArray(ids));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (null != event) {
            // Both branches refetch, so any CollectionEvent reloads the list. ThreadMode.MAIN
            // delivers it on the main thread.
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
     * Implemented by the owner of the tab to display the number of collected answers.
     */
    public interface OnTabListener {
        void setTabCount(int num);
    }
}
