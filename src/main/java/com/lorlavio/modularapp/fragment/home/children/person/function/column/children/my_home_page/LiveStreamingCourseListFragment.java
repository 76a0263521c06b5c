/*
 * Shows a live stream's course schedule as date group rows, each followed by that date's course
 * rows. newInstance puts the live id in the arguments, and onCreate reads it back, registers on
 * the LiveService and turns off dividers and load-more. netRequest asks the service for the
 * courses of the current user and live id. The answer arrives in onResult, which passes
 * "liveCourse" responses to parseDate. parseDate flattens the JSON into rows or calls onFailedUI
 * for the empty state.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.LiveStreamingCourse;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssMultipleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 专栏直播课表
 */
public class LiveStreamingCourseListFragment extends JssMultipleListFragment<LiveStreamingCourse> implements LiveResultListener {

    public static final String TAG = LiveStreamingCourseListFragment.class.getSimpleName();
    public static final String DATA = "liveId";
    /**
     * Stays as the empty string when no arguments or no "liveId" entry are given.
     */
    private String liveId = "";

    public static LiveStreamingCourseListFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        LiveStreamingCourseListFragment fragment = new LiveStreamingCourseListFragment();
        args.putString(DATA, liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is built by a field initializer when the fragment is constructed, so it
        // exists here; registering now lets onResult and onError receive the answer to netRequest.
        mILiveService.setLiveResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getString(DATA, liveId);
        }
        // Set in onCreate, so this schedule has no item dividers and no load-more paging.
        isAddDividerItemDecoration = false;
        isEnableLoadMore = false;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Adds a toolbar header whose back arrow pops this fragment.
        addHeader(R.layout.jss_common_header);
        CommonToolBar commonToolBar = mHeader.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle("直播课表");
        commonToolBar.setNavigationOnClickListener(v -> onBackPressedSupport());
    }

    @Override
    public void addItemTypeLayout() {
        // 0：日期分组，1：课程
        mItemLayout.put(0, R.layout.fragment_live_streaming_course_list_group_item);
        // Type 0 is set on group rows in parseDate; course rows use whatever item type the parsed
        // bean carries, and rows of any other type get no text bound in convertItem.
        mItemLayout.put(1, R.layout.fragment_live_streaming_course_list_child_item);
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, LiveStreamingCourse itemStrings) {
        switch (itemStrings.getItemType()) {
            case 0:
                helper.setText(R.id.group_tv, itemStrings.getLiveDate() + "");
                break;
            case 1:
                // Example: start "09:00", end "10:00", theme "Intro" gives "[09:00-10:00]Intro".
                // The bracketed time is 13 characters and drawn gray (0 to 13); the theme covers
                // 13 to 18 and is drawn black.
                String time = "[" + itemStrings.getLiveStartTime() + "-" + itemStrings.getLiveEndTime() + "]";
                String text = itemStrings.getCourseTheme();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(time + text);
                // Exclusive-exclusive spans do not grow to cover text inserted at their edges.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.gray_1)), 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.black)), time.length(), time.length() + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.theme_tv, spannableStringBuilder);
                break;
        }

    }

    @Override
    public Type getListType() {
        // Describes CommonBean<List<LiveStreamingCourse>> as a Gson Type, since a generic type
        // cannot be named as a class literal.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(LiveStreamingCourse.class)
                .endSubType()
                .build();
    }

    //LiveStreamingCourseListFragment---------------------------------------------------------------
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * Each fragment has its own service instance; it is created with the fragment, before onCreate
     * registers the listener.
     */
    private LiveService mILiveService = new LiveService();

    @Override
    protected void netRequest() {
        // The user token is read once, when the fragment is constructed.
        mILiveService.liveCourse(userToken.getUserId(), liveId);
    }

    @Override
    protected void parseDate(String json) {
        // The expected content is a JSON object with a "keys" array of strings, where each string
        // is also a key holding that group's course array. Example: keys ["A","B"], "A" [c1,c2],
        // "B" [] gives rows group A, c1, c2, group B. A key with no array still gets its group
        // row.
        CommonBean bean = JsonHelper.parseJSON(json, null);
        if (bean == null) {
            onFailedUI();
            return;
        }
        String content = bean.getContent();
        Log.d("parseDate", "content: " + content);
        if (content == null) {
            onFailedUI();
            return;
        }
        // JsonParser throws on content that is not valid JSON, so such content leaves by exception
        // and does not reach onFailedUI.
        JsonElement jsonElement = new JsonParser().parse(content);
        // isJsonObject is already false for JsonNull, so only null or non-object content takes
        // this branch.
        if (jsonElement == null || (!jsonElement.isJsonObject()) || jsonElement.isJsonNull()) {
            onFailedUI();
            return;
        }
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        JsonElement keyJsonElement = asJsonObject.get("keys");
        List<LiveStreamingCourse> liveStreamingCourseList = new ArrayList<>();
        if (keyJsonElement != null && keyJsonElement.isJsonArray()) {
            Type keyType = TypeBuilder.newInstance(List.class).beginSubType(String.class).endSubType().build();
            // The "keys" array is read as a list of strings, and its order sets the order of the
            // groups.
            List<String> keyList = GsonUtils.fromJson(keyJsonElement.toString(), keyType);
            // 需要解析的key
            for (int i = 0; i < keyList.size(); i++) {
                LiveStreamingCourse liveStreamingCourseGroup = new LiveStreamingCourse();
                liveStreamingCourseGroup.setItemType(0);
                liveStreamingCourseGroup.setLiveDate(keyList.get(i));
                liveStreamingCourseList.add(liveStreamingCourseGroup);

                JsonElement itemJsonElement = asJsonObject.get(keyList.get(i));
                if (itemJsonElement != null && itemJsonElement.isJsonArray()) {
                    Type listBeanType = TypeBuilder.newInstance(List.class)
                            .beginSubType(LiveStreamingCourse.class)
                            .endSubType()
                            .build();
                    List<LiveStreamingCourse> liveStreamingCourseChildList = GsonUtils.fromJson(itemJsonElement.toString(), listBeanType);
                    liveStreamingCourseList.addAll(liveStreamingCourseChildList);
                }
            }
        }
        // No keys, or an empty "keys" array, gives an empty list and the failure UI.
        if (liveStreamingCourseList.size() <= 0) {
            onFailedUI();
            return;
        }

        // Page 1 replaces the adapter's rows; any later page would append to them.
        if (pageIndex == 1) {
            mAdapter.replaceData(liveStreamingCourseList);
            mAdapter.disableLoadMoreIfNotFullPage();
        } else {
            mAdapter.addData(liveStreamingCourseList);
        }
        mAdapter.loadMoreComplete();
        // Stops the pull-to-refresh spinner if a refresh started this load.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
    }

    /**
     * On page 1 this shows the base empty state with the schedule-specific text; on later pages it
     * only marks the end of loading more.
     */
    private void onFailedUI() {
        if (pageIndex == 1) {
            onFailed();
            setTvText("暂无直播课表");
        } else {
            mAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void onResult(@NonNull String serviceMode, int callbackType, @NonNull String json) {
        // Only "liveCourse" answers are handled; the service reports other modes to this same
        // listener.
        if ("liveCourse".equals(serviceMode)) {
            parseDate(json);
        }
    }

    @Override
    public void onError(@NonNull String serviceMode, int errorCode, @Nullable String msg) {
        if ("liveCourse".equals(serviceMode)) {
            // Errors go to the base onFailed without the custom empty text set by onFailedUI.
            onFailed();
        }
    }
}
