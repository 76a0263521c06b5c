/*
 * Shows the logged-in user's bookmarked articles and courses as a paged list and lets the user
 * remove bookmarks in a selection mode. netRequest asks SpecialService for one page of favorites.
 * The service answers through onResult or onError, and the url argument tells a list load apart
 * from an unbookmark call. delete sends the selected ids. A successful removal drops those rows
 * from the adapter and rebuilds the selection flags. A CollectionEvent posted on EventBus reloads
 * the list. The service listener and EventBus registration are set up in onCreate and undone in
 * onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.collection;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CollectInfo;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.base.SetModeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends SetModeFragment<CollectInfo> implements SpecialResultListener {
    @Override
    protected CharSequence getPageTitle() {
        return getString(R.string.collection);
    }

    /**
     * Created in onCreate; netRequest calls it without a null check, so requests depend on
     * onCreate having run first.
     */
    ISpecialService mSpecialService;

    public static CollectionFragment newInstance() {

        Bundle args = new Bundle();

        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        // Registered here and unregistered in onDestroy, so CollectionEvent posts reach
        // onCollectionEvent only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener means a response that arrives after destruction is no longer
        // delivered to this fragment.
        mSpecialService.setSpecialResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, CollectInfo data) {
        super.convertItem(helper, data);
        helper.setText(R.id.title, data.getTitle());
        // Courses (type 2) always show a cover, with the default cover as fallback. Other types
        // show one only when titleUrl is non-empty; otherwise the view is hidden, so a reused row
        // does not keep an earlier image.
        if (data.getType() == 2) {
            helper.setVisible(R.id.title_url, true);
            helper.setImageNetUrl(this, R.id.title_url, data.getTitleUrl(), R.mipmap.ic_default_article_cover);
        } else {
            if (TextUtils.isEmpty(data.getTitleUrl())) {
                helper.setVisible(R.id.title_url, false);
            } else {
                helper.setVisible(R.id.title_url, true);
                helper.setImageNetUrl(this, R.id.title_url, data.getTitleUrl(), R.mipmap.ic_default_article_cover);
            }
        }

        helper.setText(R.id.author, data.getAuthor());
        helper.setText(R.id.create_time, TimeUtils.getFriendlyTimeSpanByNow(data.getCreatTime()));
        // Type 1 gets the article icon; every other type value gets the course icon.
        helper.setImageResource(R.id.type,
                data.getType() == 1 ? R.drawable.ic_collection_article : R.drawable.ic_collection_course);

        // An isCharge of 0 hides the purchased marker and both price layouts. Otherwise a bought
        // course shows only the purchased marker, and every other item shows the price layouts.
        if (data.getIsCharge() == 0) {
            helper.setVisible(R.id.is_buy, false);
            helper.setVisible(R.id.layout_course_price, false);
            helper.setVisible(R.id.layout_course_vip, false);
        } else {
            if (data.getIsBuy() == 1 && data.getType() == 2) {//已购买且课程类型
                helper.setVisible(R.id.layout_course_price, false);
                helper.setVisible(R.id.layout_course_vip, false);
                helper.setVisible(R.id.is_buy, true);
            } else {
                helper.setVisible(R.id.is_buy, false);
                helper.setVisible(R.id.layout_course_price, true);
                helper.setVisible(R.id.layout_course_vip, true);
                // The current price appears only when price > 0. The struck-through original price
                // and the VIP price appear only when originPrice is also > 0. For example, price
                // 9.9 with originPrice 0 shows just the current price.
                if (data.getPrice() > 0) {
                    helper.setText(R.id.is_course_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(data.getPrice())));
                    helper.setVisible(R.id.is_course_price, true);
                    if (data.getOriginPrice() > 0) {
                        TextView textView = helper.getView(R.id.is_course_to_price);
                        // OR-ing keeps the view's other paint flags. The strike-through flag stays
                        // set on a reused view, but this view is only made visible in this branch.
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        helper.setText(R.id.is_course_to_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(data.getOriginPrice())));
                        helper.setVisible(R.id.is_course_to_price, true);


                        helper.setVisible(R.id.is_course_vip_price, true);

                        // For articles the course price layout is hidden again even though it was
                        // made visible above, so only the VIP layout remains visible for a type 1
                        // row.
                        if (data.getType() == 1) {//文章
                            helper.setVisible(R.id.layout_course_price, false);
                        } else {//课程
                            helper.setVisible(R.id.layout_course_price, true);
                        }

                        // A VIP price of zero or less shows the text for "free". A positive VIP
                        // price is formatted like the other prices, and for articles that VIP text
                        // is hidden.
                        if (data.getVipPrice() <= 0) {
                            helper.setText(R.id.is_course_vip_price, "免费");
                        } else {

                            if (data.getType() == 1) {//文章
                                helper.setVisible(R.id.is_course_vip_price, false);
                            } else {//课程
                                helper.setVisible(R.id.is_course_vip_price, true);
                            }

                            helper.setText(R.id.is_course_vip_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(data.getVipPrice())));
                        }
                    } else {
                        helper.setVisible(R.id.is_course_to_price, false);
                        helper.setVisible(R.id.is_course_vip_price, false);
                    }
                } else {
                    helper.setVisible(R.id.is_course_price, false);
                    helper.setVisible(R.id.is_course_to_price, false);
                    helper.setVisible(R.id.is_course_vip_price, false);
                }
            }
        }

    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_my_collection_item_layout;
    }

    @Override
    protected void netRequest() {
        // The user is looked up lazily. With no logged-in user no request is sent and the list
        // stays as it is.
        if (userManager == null) {
            userManager = JssUserManager.getUserToken();
        }
        if (userManager != null &&
                userManager.getUser() != null) {
            // Asks for page pageIndex with 20 items per page.
            mSpecialService.queryfavoriteslist(userManager.getUser().getUserId(), pageIndex, 20);
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // CommonBean<List<CollectInfo>> available at runtime for Gson parsing.
        return new TypeToken<CommonBean<List<CollectInfo>>>() {
        }.getType();
    }

    @Override
    public void onResult(String url, int requestCode, String json) {
        // Results are routed by the url string the service passes back; any other url is ignored.
        if ("queryfavoriteslist".equals(url)) {
            parseDate(json);
            // Checked after parsing, so the no-collection placeholder appears only when the
            // adapter holds no rows at all.
            if (mAdapter.getData().isEmpty()) {
                onLoadError(R.mipmap.img_default_no_collection, getString(R.string.no_collectdata), "", null);
            }
        } else if ("unbookmark".equals(url)) {

            // Rows are removed from the highest position down so that lower positions still point
            // at the same items. With positions 1 and 3 selected, removing 3 first leaves 1
            // untouched; ascending order would shift the old 3 to 2.
            for (int i = itemSelected.size() - 1; i >= 0; i--) {
                if (itemSelected.get(i)) {
                    mAdapter.remove(i);
                }

            }

            // If no rows remain, the list is reloaded. Otherwise the flags are rebuilt as false
            // for each remaining position, because the removals shifted the positions.
            if (mAdapter.getData().size() <= 0) {
                fetchData();
                changerSetMode();
            } else {
                itemSelected.clear();
                //置未选中
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    itemSelected.put(i, false);
                }
            }
            mIsSetMode = true;
            changerSetMode();
            // Closes the progress dialog that delete opened before sending the request.
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Details open only outside selection mode. Type 1 opens the article screen by id, but
        // only when a user is logged in. Type 2 pushes the course detail fragment, and other types
        // do nothing.
        if (!mIsSetMode) {
            CollectInfo item = mAdapter.getData().get(position);
            if (item != null) {
                if (item.getType() == 1) {
                    UserInfo userToken = JssUserManager.getUserToken();
                    if (userToken != null &&
                            userToken.getUser() != null) {
                        ArticleInfo info = new ArticleInfo();
                        info.setUserImg(userToken.getUser().getHeadUrl());
                        info.setUserId(userToken.getUserId());
                        info.setUserName(userToken.getUser().getUserName());
                        info.setArticleId(item.getId());
                        info.setSpColumnId(item.getSpcolumnId());
                        ArticleDetailActivity.entry(_mActivity, info.getArticleId());
                    }

                } else if (item.getType() == 2) {
                    //课程详情
                    start(CourseDetailsFragment.newInstance(item.getId()));
                }

            }
        }
    }

    @Override
    public void onError(String url, int requestCode, String msg) {
        if ("queryfavoriteslist".equals(url)) {
            // The message is compared exactly. Only the request-failed message gets the network
            // placeholder, whose refresh button reruns fetchData; any other failure shows the
            // plain no-data placeholder.
            if ("请求失败".equals(msg)) {
                onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchData();
                    }
                });
            } else {
                onLoadError(R.mipmap.img_default_no_data, getString(R.string.no_data), "", null);
            }
        } else if ("unbookmark".equals(url)) {
            // On a failed removal the progress dialog closes and the server message is shown; the
            // rows and the selection stay unchanged.
            dismiss();
            ToastUtil.initToast(msg);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
        return 35;
    }

    @Override
    protected void delete(List<CollectInfo> datas) {
        // When the service or the logged-in user is missing, nothing is sent and no progress
        // dialog is shown.
        if (mSpecialService != null) {
            if (userManager == null) {
                userManager = JssUserManager.getUserToken();
            }
            if (userManager != null &&
                    userManager.getUser() != null) {
                showProgress();
                List<String> idSet = new ArrayList<>();
                // Ids are collected in the order of datas and sent in a single unbookmark call. An
                // empty datas still sends a request with an empty array.
                for (int i = 0; i < datas.size(); i++) {
                    idSet.add(datas.get(i).getId());
                }


                String[] idsoorce = new String[idSet.size()];
                mSpecialService.unbookmark(userManager.getUser().getUserId(), idSet.toArray(idsoorce));
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event != null) {
            // Adding and removing a bookmark both lead to the same full reload.
            if (event.isCollection()) {
                fetchData();
            } else {
                fetchData();
            }
        }
    }
}
