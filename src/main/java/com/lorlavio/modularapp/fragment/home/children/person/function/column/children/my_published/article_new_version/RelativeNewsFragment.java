/*
 * Shows a list of items related to the article held by the host activity, fetched through
 * ArticleService and drawn by a multi-type adapter with one provider per item kind. initView
 * registers the bean classes with the adapter and then sends the request; onResult parses the
 * reply, maps each entry's numeric type back to a registered bean class through the adapter, and
 * fills the list or hides the header view when nothing usable arrives. Tapping an item opens an
 * article, live room, course or short video, with sign-in and VIP checks for VIP-only articles and
 * a two-second click guard. The host activity must implement ArticleDetailCall, because onCreate
 * casts it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.SmallVideo.SmallVideoFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNews;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsArticle;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsCourse;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsLive;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.RelativeNewsShortVideo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces.ArticleDetailCall;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider.RelativeNewsArticleProvider;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider.RelativeNewsCourseProvider;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider.RelativeNewsLiveProvider;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.provider.RelativeNewsShortVideoProvider;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.multiple.JssNewMultipleAdapter;

import java.util.ArrayList;
import java.util.List;

public class RelativeNewsFragment extends JssBaseFragment implements ArticleResultListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private JssNewMultipleAdapter<RelativeNews> mAdapter;
    /**
     * Host activity seen as ArticleDetailCall; it supplies the article bean for the request and
     * the top fragment used to start course and video pages.
     */
    private ArticleDetailCall bridge;
    /**
     * Its listener is set to this fragment in onCreate and cleared in onDestroy.
     */
    private ArticleService service = new ArticleService();
    /**
     * Read once when the fragment is constructed; only its user id is sent with the request.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes the guard.
     */
    private long lastClickTime;
    /**
     * Boxed value from the arguments; it stays null when there are no arguments and is passed
     * unchanged to relativeNews.
     */
    private Boolean isStock;

    public static RelativeNewsFragment newInstance(Boolean isStock) {

        Bundle args = new Bundle();

        RelativeNewsFragment fragment = new RelativeNewsFragment();
        fragment.setArguments(args);
        args.putSerializable("isStock", isStock);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read back as Serializable and cast, matching how newInstance stored it.
            isStock = (Boolean) getArguments().getSerializable("isStock");
        }
        service.setArticleResultListener(this);
        // Throws ClassCastException if the host activity does not implement ArticleDetailCall.
        bridge = (ArticleDetailCall) _mActivity;
    }

    /**
     * Header view, hidden by loadDataList when the reply yields no items.
     */
    private TextView mreleativeView;

    @Override
    protected Object setLayout() {
        return R.layout.relative_news_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mreleativeView = view.findViewById(R.id.mReleative_View);
        // The adapter starts empty; rows only appear after onResult calls loadDataList.
        mAdapter = new JssNewMultipleAdapter<>(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // These registrations are what getModuleByViewType in onResult relies on, so an entry
        // whose type has no registered class is dropped.
        mAdapter.register(RelativeNewsArticle.class, RelativeNewsArticleProvider.class);
        mAdapter.register(RelativeNewsCourse.class, RelativeNewsCourseProvider.class);
        mAdapter.register(RelativeNewsLive.class, RelativeNewsLiveProvider.class);
        mAdapter.register(RelativeNewsShortVideo.class, RelativeNewsShortVideoProvider.class);
        mAdapter.setOnItemClickListener(this);
        MyArticlePublishedDetailBean bean = bridge.getBean();
        // The request goes out only after the registrations above, so the reply can be mapped to
        // bean classes.
        service.relativeNews(userToken.getUserId(), bean.getArticleId(), isStock);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a late reply from reaching this destroyed fragment.
        service.setArticleResultListener(null);
    }

    @Override
    public void onResult(String tag, int code, String msg) {
        // Only the relativeNews reply is handled; other tags are ignored.
        if ("relativeNews".equals(tag)) {
            LogUtil.d("relativeNews", "relativeNews:" + msg);
            List<RelativeNews> dataList = new ArrayList<>();
            // Each early exit below passes the empty list, which hides the header instead of
            // leaving it over an empty list.
            CommonBean bean = JsonHelper.parseJSON(msg, null);
            if (bean == null) {
                loadDataList(dataList);
                return;
            }
            String content = bean.getContent();
            if (TextUtils. isEmpty(content)) {
                loadDataList(dataList);
                return;
            }
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(content);
            if (!element.isJsonArray()) {
                loadDataList(dataList);
                return;
            }
            // each entry is {"type": viewType, "obj": {...}}; the view type selects the bean class
            for (JsonElement jsonElement : element.getAsJsonArray()) {
                if (!jsonElement.isJsonObject()) {
                    continue;
                }
                JsonObject object = jsonElement.getAsJsonObject();
                JsonElement typeElement = object.get("type");
                JsonElement objElement = object.get("obj");
                // Entries missing "type" or "obj", or with the wrong JSON shape, are skipped
                // rather than failing the whole list.
                if (typeElement == null || objElement == null || !typeElement.isJsonPrimitive() || !objElement.isJsonObject()) {
                    continue;
                }
                String body = objElement.getAsJsonObject().toString();
                int type = typeElement.getAsInt();
                // Returns null when no class maps to the type; for example, an entry with a type
                // that was never registered gives null and is skipped.
                Class<? extends RelativeNews> relativeNews = mAdapter.getModuleByViewType(type);
                RelativeNews news = relativeNews != null ? GsonUtils.fromJson(body, relativeNews) : null;
                if (news != null) {
                    dataList.add(news);
                }
            }
            loadDataList(dataList);
        }
    }

    @Override
    public void onError(String tag, int code, String msg) {

    }

    /**
     * Empty input only hides the header and leaves the adapter's current rows; non-empty input
     * replaces all rows. The header is never made visible again here.
     */
    private void loadDataList(List<RelativeNews> dataList) {
        if (dataList.isEmpty()) {
            mreleativeView.setVisibility(View.GONE);
        } else {
            mAdapter.replaceData(dataList);
        }
    }

    /**
     * The popup is built once and reused, so the message from the first call stays on later calls.
     * Its buy button dismisses the popup and opens the membership page.
     */
    public void showvipPwdDialog(String message) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), message, "关闭",
                    "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter looks the item up by position; a null item ends the click early.
        RelativeNews news = mAdapter.getItem(position);
        if (news == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // Clicks within 2000 ms of the last accepted one are ignored, and ignored clicks do not
        // move lastClickTime. Example: accepted at 10000, then 11500 is ignored (1500 < 2000),
        // then 12100 is accepted. The absolute value also blocks a click that reads earlier than
        // lastClickTime by less than 2000 ms.
        if (Math.abs(lastClickTime - time) < 2000) {
            return;
        }
        lastClickTime = time;
        // item types: 1 article, 2 short video, 3 course, 4 live
        switch (news.getItemType()) {
            case 1:
                RelativeNewsArticle article = (RelativeNewsArticle) news;
                // The sign-in check comes first because the member check below reads the signed-in
                // user from the token.
                if (article.getIsVipOnly() == 1 && !JssUserManager.isSignIn()) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
                if (article.getIsVipOnly() == 1 && !JssUserManager.getUserToken().getUser().isOpenMember()) {
                    showvipPwdDialog("此文章是VIP专属文章，请购买VIP后查看");
                    return;
                }
                // Non-VIP articles, or VIP articles for members, open the article detail screen by
                // scene id.
                ArticleDetailActivity.entry(_mActivity, article.getScenesId());
                break;
            case 4:
                RelativeNewsLive live = (RelativeNewsLive) news;
                // The shared live-room proxy gets the title URL as both the cover and the anchor
                // header before the free-access check starts.
                LiveRoomInfo proxy = LiveRoomInfoManager.getInstance().getProxy();
                proxy.setLiveface(live.getTitleUrl());
                proxy.setAnchorHeaderUrl(live.getTitleUrl());
                new LiveJumpUtils(_mActivity, this).onRequestIsFree(live.getScenesId());
                break;
            case 3:
                RelativeNewsCourse course = (RelativeNewsCourse) news;
                // The course page is started from the host's top fragment when there is one,
                // otherwise from this fragment.
                JssBaseFragment topFragment = bridge.getTopFragment();
                if (topFragment != null) {
                    topFragment.start(CourseDetailsFragment.newInstance(course.getScenesId()));
                } else {
                    start(CourseDetailsFragment.newInstance(course.getScenesId()));
                }
                break;
            case 2:
                RelativeNewsShortVideo shortVideo = (RelativeNewsShortVideo) news;
                // Same choice as for courses: the host's top fragment if present, else this
                // fragment.
                JssBaseFragment fragment = bridge.getTopFragment();
                if (fragment != null) {
                    fragment.start(SmallVideoFragment.newInstance(shortVideo.getScenesId()));
                } else {
                    start(SmallVideoFragment.newInstance(shortVideo.getScenesId()));
                }
                break;
        }
    }
}
