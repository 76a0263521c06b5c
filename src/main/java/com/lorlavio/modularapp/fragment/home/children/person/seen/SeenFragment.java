/*
 * Shows the signed-in user's viewing history as a paged list, with a selection mode for deleting
 * several records at once, built on SetModeFragment's list and selection handling. A
 * SpecialService created in onCreate does all the network work. It reports back through onResult
 * and onError, keyed by the function name "queryhaveseen" or "deleteihaveseen". netRequest asks
 * for one page of 20 records, which parseDate from the base class loads into the adapter. delete
 * sends the ids of the chosen rows, and the delete reply then removes those rows locally and
 * resets the selection state. Tapping a row outside selection mode opens the article or course it
 * refers to.
 */
package com.lorlavio.modularapp.fragment.home.children.person.seen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SeenInfo;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.base.SetModeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SeenFragment extends SetModeFragment<SeenInfo> implements SpecialResultListener {

    @Override
    protected CharSequence getPageTitle() {
        return getString(R.string.seen);
    }

    public static SeenFragment newInstance() {
        Bundle args = new Bundle();
        SeenFragment fragment = new SeenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in onCreate, so it is null before that. onDestroy unregisters this fragment as its
     * listener but keeps the instance.
     */
    ISpecialService mSpecialService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps replies that arrive after destruction from calling back
        // into this fragment.
        mSpecialService.setSpecialResultListener(null);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, SeenInfo item) {
        super.convertItem(helper, item);
        helper.setText(R.id.title, item.getTitle());
        // Courses (type 2) always show the cover view and fall back to the default cover when the
        // URL is empty. Every other type hides the cover view when it has no URL.
        if (item.getType() == 2) {
            helper.setVisible(R.id.title_url, true);
            helper.setImageNetUrl(this, R.id.title_url, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
        } else {
            if (!TextUtils.isEmpty(item.getTitleUrl())) {
                helper.setVisible(R.id.title_url, true);
                helper.setImageNetUrl(this, R.id.title_url, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
            } else {
                helper.setVisible(R.id.title_url, false);
            }
        }
        helper.setText(R.id.author, item.getAuthor());
        helper.setText(R.id.create_time, TimeUtils.getFriendlyTimeSpanByNow(item.getSeen_time()));
        // Types 1 to 4 map to the article, course, answers and live icons. Any other type leaves
        // the icon view as it is.
        switch (item.getType()) {
            case 1:
                helper.setImageResource(R.id.type, R.drawable.ic_collection_article);
                break;
            case 2:
                helper.setImageResource(R.id.type, R.drawable.ic_collection_course);
                break;
            case 3:
                helper.setImageResource(R.id.type, R.drawable.ic_collection_answers);
                break;
            case 4:
                helper.setImageResource(R.id.type, R.drawable.ic_collection_live);
                break;
            default:
                break;
        }
    }

    @Override
    protected void netRequest() {
        // The user token is cached in the base-class field userManager on first use. With no
        // logged-in user the request is skipped and no error placeholder is shown.
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager==null||userManager.getUser() == null) return;
        // pageIndex comes from the base class, and 20 is the page size.
        mSpecialService.queryhaveseen(userManager.getUser().getUserId(), pageIndex, 20);
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type CommonBean<List<SeenInfo>>,
        // so Gson can deserialize responses into it.
        return new TypeToken<CommonBean<List<SeenInfo>>>() {
        }.getType();
    }


    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_seen_item_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String function, int code, String msg) {
        if ("queryhaveseen".equals(function)) {
            parseDate(msg);
            // If the adapter is still empty after parsing, the no-history placeholder is shown
            // without a retry action.
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_my_history_nodata, getString(R.string.no_haveseendata), "", null);
            }
        } else if ("deleteihaveseen".equals(function)) {
            // Removing from the highest index down keeps each lower index in itemSelected matched
            // to its adapter position. For example, with rows 1 and 3 selected, removing 3 first
            // leaves row 1 still at index 1.
            for (int i = itemSelected.size() - 1; i >= 0; i--) {
                if (itemSelected.get(i)) {
                    mAdapter.remove(i);
                }
            }
            // If every row was deleted, the list is fetched again so the next records or the empty
            // placeholder appear. Otherwise itemSelected is rebuilt with one false entry per
            // remaining row.
            if (mAdapter.getData().size() <= 0) {
                fetchData();
            } else {
                itemSelected.clear();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    itemSelected.put(i, false);
                }
            }
            // The flag is forced to true before changerSetMode, so the mode switch always starts
            // from the same state after a delete.
            mIsSetMode = true;
            changerSetMode();
            // Closes the progress indicator opened in delete.
            dismiss();
        }
    }

    @Override
    public void onError(String function, int code, String msg) {
        if ("deleteihaveseen".equals(function)) {
            dismiss();
            ToastUtil.initToast(msg);
        } else if ("queryhaveseen".equals(function)) {
            // One fixed failure message gets the network placeholder, whose refresh button calls
            // fetchData. Any other error shows the plain no-data placeholder.
            if ("请求失败".equals(msg)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchData();
                    }
                });
            } else {
                onLoadError(R.mipmap.img_default_no_data, getString(R.string.no_data), "", null);
            }
        }
    }

    @Override
    protected void delete(List<SeenInfo> data) {
        // Returns before onCreate has created the service.
        if (mSpecialService == null) {
            return;
        }
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager==null||userManager.getUser() == null) return;
        // The progress stays visible until onResult or onError for deleteihaveseen calls dismiss.
        showProgress();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ids.add(data.get(i).getId());
        }
        mSpecialService.deleteihaveseen(userManager.getUser().getUserId(), ids.toArray(new String[ids.size()]));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // In selection mode a tap is left to the base class, so no detail page opens.
        if (mIsSetMode) {
            return;
        }
        SeenInfo item = mAdapter.getData().get(position);
        if (item == null) {
            return;
        }
        // Type 1 opens the article detail activity by id and needs a logged-in user. Type 2 pushes
        // the course detail fragment, and other types do nothing.
        switch (item.getType()) {
            case 1:
                // 文章
                UserInfo userToken = JssUserManager.getUserToken();
                if (userToken==null||userToken.getUser() == null) return;
                ArticleInfo articleInfo = new ArticleInfo();
                articleInfo.setUserImg(userToken.getUser().getHeadUrl());
                articleInfo.setUserId(userToken.getUserId());
                articleInfo.setUserName(userToken.getUser().getUserName());
                articleInfo.setArticleId(item.getId());
                articleInfo.setSpColumnId(item.getSpcolumnId());
                ArticleDetailActivity.entry(_mActivity, item.getId());
                break;
            case 2:
                // 课程
                CourseDetailsFragment courseFragment = CourseDetailsFragment.newInstance(item.getId());
                start(courseFragment);
                break;
        }
    }

    @Override
    protected int bottomWrapperLayoutId() {
        return R.id.bottom_wrapper;
    }

    @Override
    protected int bottomWrapperLayoutTranslationX() {
        return 35;
    }

    @Override
    protected int checkBoxLayoutId() {
        return R.id.menu_layout;
    }
}
