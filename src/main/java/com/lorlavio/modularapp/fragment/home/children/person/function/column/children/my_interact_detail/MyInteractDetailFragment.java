/*
 * Shows one interaction item, an article when its type is 1 or a course when it is 2, with a
 * header and a pull-to-refresh expandable list of comment groups, each holding its replies. The
 * item travels through the arguments written by newInstance and is read in onCreate, which must
 * run before initView and onSupportVisible touch it. Refresh and load-more ask SpecialService for
 * a page of comments; onResult parses the JSON into article or course group beans, and addData
 * merges them into groupList, the list the adapter shares. Tapping a group stores its position as
 * the input box tag, and the send button reads that tag to build the reply request. A keyboard
 * listener moves and shows the send bar as the soft keyboard opens and closes.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_interact_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ArticleInfo;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyInteractBean;
import com.lorlavio.lib_common.bean.MyInteractDetailArticleChild;
import com.lorlavio.lib_common.bean.MyInteractDetailArticleGroup;
import com.lorlavio.lib_common.bean.MyInteractDetailCourseChild;
import com.lorlavio.lib_common.bean.MyInteractDetailCourseGroup;
import com.lorlavio.lib_common.bean.MyInteractDetailGroup;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.util.time_utils.TimeUtils22;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * One instance is the listener for three services, the refresh layout, the keyboard, group clicks
 * and the send button, so every network result comes back through onResult or onError and is told
 * apart by its action string.
 */
public class MyInteractDetailFragment extends JssBaseFragment implements SpecialResultListener, KeyboardUtils.OnSoftInputChangedListener, ExpandableListView.OnGroupClickListener, View.OnClickListener, ArticleResultListener, CourseResultListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "MyInteractDetail";
    /**
     * Read once when the fragment is constructed; supplies the user id and reply name sent with
     * replies and the fields copied into the article header object.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private SpecialService specialService = new SpecialService();
    private ExpandableListView mExpandableListView;
    /**
     * The same list object is handed to the adapter in initView, so changing it and then calling
     * notifyDataSetChanged is how the list updates; it holds article groups or course groups
     * depending on the item type.
     */
    private List<MyInteractDetailGroup> groupList = new ArrayList<>();
    private MyInteractDetailAdapter myInteractDetailAdapter;
    private SmartRefreshLayout mSuperSwipeRefreshLayout;
    private LinearLayout send_layout;
    private Button send_btn;
    private EditText comment_words;
    private ArticleService articleService = new ArticleService();
    private CourseService courseService = new CourseService();
    private TextView comment_size;
    /**
     * Set in onCreate from the arguments; initView, onSupportVisible, onResult and the refresh
     * methods all dereference it, so the fragment has to be built through newInstance with a
     * non-null item.
     */
    private MyInteractBean item;
    private View list_empty_view;

    /**
     * Stores the item as a Serializable under the key "item", the same key onCreate reads back.
     */
    public static MyInteractDetailFragment newInstance(MyInteractBean item) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        MyInteractDetailFragment fragment = new MyInteractDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached here, before onSupportVisible or onRefresh send any request, so
        // every reply from the three services reaches this fragment.
        articleService.setArticleResultListener(this);
        courseService.setCourseResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (MyInteractBean) bundle.getSerializable("item");
        }
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.my_interact_detail_fragment_layout;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("互动详情");
        mToolBar.setNavigationListener(v -> onBackPressedSupport());
        mSuperSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mSuperSwipeRefreshLayout);
        mSuperSwipeRefreshLayout.setEnableRefresh(true);
        mSuperSwipeRefreshLayout.setEnableLoadMore(true);
        mSuperSwipeRefreshLayout.setOnRefreshListener(this);
        mSuperSwipeRefreshLayout.setOnLoadMoreListener(this);
        send_btn = (Button) view.findViewById(R.id.send_btn);
        comment_words = (EditText) view.findViewById(R.id.comment_words);
        comment_size = (TextView) view.findViewById(R.id.comment_size);
        send_btn.setOnClickListener(this);
        TextView title = view.findViewById(R.id.title);
        // An empty title shows the placeholder text in gray_1; a present title is shown in black.
        String title_new = TextUtils.isEmpty(item.getTitle()) ? "无标题" : item.getTitle();
        int color = TextUtils.isEmpty(item.getTitle()) ? R.color.gray_1 : R.color.black;
        title.setText(title_new);
        title.setTextColor(ContextCompat.getColor(_mActivity, color));
        ImageView avatar_image = view.findViewById(R.id.avatar_image);
        GlideApp.with(this).load(item.getTitleUrl()).into(avatar_image);
        // The Glide load is issued even for an empty URL; only the visibility depends on it.
        avatar_image.setVisibility(TextUtils.isEmpty(item.getTitleUrl()) ? View.GONE : View.VISIBLE);
        TextView comment_count = view.findViewById(R.id.comment_count);
        // getCreateDate must hold a decimal number for Long.valueOf; the text is the friendly time
        // span, a space, then the comment count followed by the viewing label.
        comment_count.setText(MessageFormat.format("{0} {1}观看", TimeUtils22.getFriendlyTimeSpanByNow(Long.valueOf(item.getCreateDate())), item.getCommentCount()));
        send_layout = (LinearLayout) view.findViewById(R.id.send_layout);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.mExpandableListView);
        // The adapter gets groupList itself rather than a copy of its contents, which addData and
        // the reply handlers rely on.
        myInteractDetailAdapter = new MyInteractDetailAdapter(_mActivity, item, this, groupList);
        mExpandableListView.setAdapter(myInteractDetailAdapter);
        mExpandableListView.setOnGroupClickListener(this);
        // The send bar starts hidden; onSoftInputChanged shows it only while the keyboard reports
        // a positive height.
        send_layout.setVisibility(View.GONE);
        // Inflated with the root only for layout params and not attached, then added to the list's
        // parent so setEmptyView can swap it in whenever the adapter has no groups.
        list_empty_view = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup) view, false);
        list_empty_view.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) mExpandableListView.getParent();
        parent.addView(list_empty_view);
        mExpandableListView.setEmptyView(list_empty_view);
        View header_layout = view.findViewById(R.id.header_layout);
        header_layout.setOnClickListener(v -> {
            // Type 1 opens the article detail activity by article id; any other type opens the
            // course details fragment. Of the filled ArticleInfo, only the article id is passed
            // on.
            if (item.getType() == 1) {
                ArticleInfo dto = new ArticleInfo();
                dto.setSpColumnId(columnBean.getSpcolumnId());
                dto.setUserId(columnBean.getUserId());
                dto.setUserName(columnBean.getSpcolumnUserName());
                dto.setArticleId(item.getId());
                dto.setUserImg(columnBean.getHeadUrl());
                ArticleDetailActivity.entry(_mActivity, dto.getArticleId());
            } else {
                start(CourseDetailsFragment.newInstance(item.getId()));
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // autoRefresh triggers onRefresh, so the comment list is reloaded from page 1 every time
        // the fragment becomes visible.
        mSuperSwipeRefreshLayout.autoRefresh();
        // Sends a type-specific request with the current user id and the item id; a type other
        // than 1 or 2 sends none.
        if (item.getType() == 1) {
            articleService.inquireinteractdetails(JssUserManager.getUserToken().getUserId(), item.getId());
        } else if (item.getType() == 2) {
            courseService.interactiondetails(JssUserManager.getUserToken().getUserId(), item.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed only in onDestroy; onPause hides the keyboard so
        // the send bar does not stay up while the fragment is away.
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
        // Clearing the shared list and dropping the callback means no result arriving later can
        // update the adapter's data or notify the caller.
        groupList.clear();
        listener = null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String action, int code, String data) {
        // TypeBuilder builds CommonBean<List<group>> at runtime so Gson produces typed article or
        // course group beans instead of generic maps; the type decides which bean class is used.
        if ("columnInteractionDetail".equals(action)) {
            if (item.getType() == 1) {
                Type type = TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class)
                        .addTypeParam(MyInteractDetailArticleGroup.class)
                        .endSubType().build();
                addData(((CommonBean<List<MyInteractDetailArticleGroup>>) GsonUtils.fromJson(data, type)).getContentObject());
            } else if (item.getType() == 2) {
                Type type = TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class)
                        .addTypeParam(MyInteractDetailCourseGroup.class)
                        .endSubType().build();
                addData(((CommonBean<List<MyInteractDetailCourseGroup>>) GsonUtils.fromJson(data, type)).getContentObject());
            }
        }
        if ("replytosave".equals(action)) {
            // The text is read before the box is cleared, so the local reply shows exactly what
            // was sent.
            String conetntString = CommonUtil.getText(comment_words);
            comment_words.setText("");
            // Unboxes the position that onGroupClick stored as the tag, so a group must have been
            // tapped before a reply result arrives.
            int tag = (int) comment_words.getTag();
            MyInteractDetailArticleGroup group = (MyInteractDetailArticleGroup) myInteractDetailAdapter.getGroup(tag);
            List<MyInteractDetailArticleChild> replyRsps = group.getReplyRsps();
            MyInteractDetailArticleChild child = new MyInteractDetailArticleChild();
            child.setReplyContent(conetntString);
            child.setReplyName(columnBean.getSpcolumnName());
            // The new reply is appended locally with the time "刚刚" instead of reloading the page;
            // the next refresh replaces it with server data.
            child.setReplyTime("刚刚");
            replyRsps.add(child);
            myInteractDetailAdapter.notifyDataSetChanged();
            hideSoftInput();
        }
        if ("checkthereply".equals(action)) {
            String conetntString = CommonUtil.getText(comment_words);
            comment_words.setText("");
            int tag = (int) comment_words.getTag();
            MyInteractDetailCourseGroup group = (MyInteractDetailCourseGroup) myInteractDetailAdapter.getGroup(tag);
            MyInteractDetailCourseChild child = new MyInteractDetailCourseChild();
            child.setReplyContent(conetntString);
            // Course replies copy the comment author's name from the group, which article replies
            // do not set.
            child.setCommentName(group.getCommentName());
            child.setReplyName(columnBean.getSpcolumnName());
            child.setCreateTime("刚刚");
            List<MyInteractDetailCourseChild> courseRspList = group.getCourseRspList();
            courseRspList.add(child);
            myInteractDetailAdapter.notifyDataSetChanged();
            hideSoftInput();
        }
        if ("interactiondetails".equals(action)) {
            // Only when a caller has registered a listener: the item's comment count drops by one
            // and the updated item is handed back.
            if (listener != null) {
                item.setCommentCount(item.getCommentCount() - 1);
                listener.onRefresh(item);
            }
        }
        if ("inquireinteractdetails".equals(action)) {
            if (listener != null) {
                item.setCommentCount(item.getCommentCount() - 1);
                listener.onRefresh(item);
            }
        }
    }

    /**
     * Stops both refresh and load-more animations after delaytime milliseconds whichever one
     * started the request. Page 1 clears the list first, so a refresh replaces and a load-more
     * appends; for example page 1 with 3 groups gives 3, page 2 with 2 gives 5, and an empty page
     * 3 flags no more data and leaves 5.
     */
    private void addData(List<? extends MyInteractDetailGroup> data) {
        mSuperSwipeRefreshLayout.finishRefresh(delaytime);
        mSuperSwipeRefreshLayout.finishLoadMore(delaytime);
        if (data == null || data.size() <= 0) {
            if (page > 1) {
                mSuperSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        if (page == 1) {
            groupList.clear();
        }
        if (data != null) {
            groupList.addAll(data);
        }
        myInteractDetailAdapter.notifyDataSetChanged();
        // Every group is expanded after each load so all replies are visible; the heading count is
        // the total groups loaded, such as 5 in the example above.
        for (int i = 0; i < myInteractDetailAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
        comment_size.setText(MessageFormat.format("最新评价({0})", myInteractDetailAdapter.getGroupCount()));
    }

    @Override
    public void onError(String action, int code, String msg) {
        // Only a failed comment page is handled: animations stop and, past page 1, no more data is
        // flagged; page keeps its incremented value.
        if ("columnInteractionDetail".equals(action)) {
            mSuperSwipeRefreshLayout.finishRefresh(delaytime);
            mSuperSwipeRefreshLayout.finishLoadMore(delaytime);
            if (page > 1) {
                mSuperSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onSoftInputChanged(int height) {
        // The bottom margin equals the keyboard height so the bar sits just above it; the cast
        // requires send_layout to live inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) send_layout.getLayoutParams();
        layoutParams.bottomMargin = height;
        send_layout.setLayoutParams(layoutParams);
        if (height <= 0) {
            send_layout.setVisibility(View.GONE);
        } else {
            send_layout.setVisibility(View.VISIBLE);
            send_layout.requestFocus();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        MyInteractDetailGroup group = myInteractDetailAdapter.getGroup(groupPosition);
        comment_words.setHint("回复 " + group.getUser_name());
        comment_words.setTag(groupPosition);
        mExpandableListView.smoothScrollToPosition(mExpandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)));
        if (myInteractDetailAdapter.getChildrenCount(groupPosition) <= 0)
            showSoftInput(mExpandableListView);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Empty text sends nothing. Both request maps take the target comment from the group at
        // the stored tag position and the replier from columnBean; the article request adds
        // articleId, the course request courseId.
        if (v.getId() == R.id.send_btn) {
            String content = CommonUtil.getText(comment_words);
            if (!TextUtils.isEmpty(content)) {
                if (item.getType() == 1) {
                    int tag = (int) comment_words.getTag();
                    MyInteractDetailArticleGroup group = (MyInteractDetailArticleGroup) myInteractDetailAdapter.getGroup(tag);
                    WeakHashMap<String, String> map = new WeakHashMap<>();
                    map.put("commentUserId", group.getCommentUserId());
                    map.put("replyContent", content);
                    map.put("commentId", group.getCommentId());
                    map.put("userId", columnBean.getUserId());
                    map.put("commentName", group.getCommentName());
                    map.put("replyName", columnBean.getSpcolumnName());
                    map.put("articleId", group.getArticleId());
                    articleService.replytosave(map);
                } else if (item.getType() == 2) {
                    int tag = (int) comment_words.getTag();
                    MyInteractDetailCourseGroup group = (MyInteractDetailCourseGroup) myInteractDetailAdapter.getGroup(tag);
                    WeakHashMap<String, String> map = new WeakHashMap<>();
                    map.put("courseId", group.getCourseId());
                    map.put("commentId", group.getCommentId());
                    map.put("commentUserId", group.getCommentUserId());
                    map.put("userId", columnBean.getUserId());
                    map.put("commentName", group.getCommentName());
                    map.put("replyName", columnBean.getSpcolumnName());
                    map.put("replyContent", content);
                    courseService.checkthereply(map);
                }
            }
        }
    }

    /**
     * Delay in milliseconds passed to finishRefresh and finishLoadMore. page stays 0 until the
     * first refresh sets it to 1.
     */
    private int delaytime = 1000;
    private int page = 0;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Lets load-more fire even when the loaded groups do not fill the screen.
        mSuperSwipeRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        page = 1;
        // Page number and page size go as strings; the size is Integer.MAX_VALUE, "2147483647", so
        // one page asks for all comments.
        specialService.columnInteractionDetail(item, columnBean.getUserId(), page + "", Integer.MAX_VALUE + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, so the first load-more after a refresh asks for page 2.
        page++;
        specialService.columnInteractionDetail(item, columnBean.getUserId(), page + "", Integer.MAX_VALUE + "");
    }

    /**
     * Lets the opener receive the item after its comment count has changed.
     */
    public interface CallBackListener {
        void onRefresh(MyInteractBean item_new);
    }

    private CallBackListener listener;

    /**
     * Must be called after creation for onResult to report count changes; onDestroy sets the field
     * back to null.
     */
    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }
}
