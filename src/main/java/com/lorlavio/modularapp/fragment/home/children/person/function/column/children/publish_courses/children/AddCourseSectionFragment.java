/*
 * Lets the user build one course chapter from a name, an ordered list of video entries and an
 * optional charge switch, then returns it to the caller as a fragment result. The entries are
 * AddVideoBean objects held by the adapter, and a per-entry editor flag decides which row shows
 * its controls. notifyItemToEditerMode only switches a row into edit mode when no row already is,
 * and adding, saving and the confirm colour all check isItemEditor first. Choosing a video opens
 * UploadVideoFragment through startForResult, and onFragmentResult fills whichever entry is in
 * edit mode. On back press, isChangerData compares the screen with the incoming AddChapterBean and
 * may offer a keep-or-discard dialog.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base.BasePublishCourses;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddVideoBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video.UploadVideoFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.video.PreviewVideoPlayer;
import com.lorlavio.modularapp.view.SoftKeyboardFixerForFullscreen;

import java.util.Collections;
import java.util.List;

public class AddCourseSectionFragment extends BasePublishCourses implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Argument key for the chapter passed to newInstance and read back in onCreate; the charge
     * flag travels under the literal "isCharge", which both methods must spell the same way.
     */
    public static final String ADD_CHAPTER_KEY = "add_chapter_key";
    /**
     * Bundle key for the edited chapter in the result; save only puts it when the fragment was
     * opened with a non-null chapter.
     */
    public static final String RESULT_DATA_KEY = "result_chapter_data_key";
    private CommonToolBar mToolBar;
    /**
     * Request code passed to startForResult for the video picker; onFragmentResult ignores results
     * with any other code.
     */
    public static int SELECT_VIDEO_CODE = 100;
    private EditText mSectionName;

    private JssBaseQuickAdapter<AddVideoBean> mJssBaseQuickAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Chapter received as an argument, or null for a brand new chapter; save writes the name, list
     * and charge flag back into this same object before returning it.
     */
    private AddChapterBean mAddChapterBean;

    private SuperTextView mTvChapterCharge;

    /**
     * Course-level charge flag from the arguments; only when it is true is the per-chapter charge
     * switch shown and read by save.
     */
    private boolean mIsCharge;

    /**
     * Created and attached in onCreate, detached in onDestroy.
     */
    private SoftKeyboardFixerForFullscreen mSoftKeyboardFixerForFullscreen;

    private View mViewAddCourseCut;

    /**
     * Both values go into the arguments bundle so onCreate can read them back.
     */
    public static AddCourseSectionFragment newInstance(AddChapterBean chapterBean, boolean mIsCharge) {
        Bundle args = new Bundle();
        args.putSerializable(ADD_CHAPTER_KEY, chapterBean);
        args.putBoolean("isCharge", mIsCharge);
        AddCourseSectionFragment fragment = new AddCourseSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_add_courses_section;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING stops the window from resizing for the keyboard; the layout listener
        // attached to the activity below takes the keyboard's place in that handling.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Without arguments this returns early, so the chapter stays null, mIsCharge stays false
        // and the keyboard fixer is never created.
        if (getArguments() == null) {
            return;
        }
        mAddChapterBean = (AddChapterBean) getArguments().getSerializable(ADD_CHAPTER_KEY);
        mIsCharge = getArguments().getBoolean("isCharge");
        mSoftKeyboardFixerForFullscreen = new SoftKeyboardFixerForFullscreen();
        mSoftKeyboardFixerForFullscreen.addGlobalOnLayoutListener(_mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the layout listener that onCreate attached to the activity.
        mSoftKeyboardFixerForFullscreen.removeGlobalOnLayoutListener();
    }

    /**
     * Wraps value in a font tag so that setHtmlText shows the value part in the darker colour. For
     * example, ("Size:&nbsp;&nbsp;", "12MB") gives "Size:&nbsp;&nbsp;<font
     * color='#111111'>12MB</font >".
     */
    private String buildString(String label, String value) {
        return label + "<font color='#111111'>" + value + "</font >";
    }

    /**
     * Uses the same three tests as the confirm click in initView: gray when the name is empty, the
     * list is empty or a row is being edited, yellow only when all pass. The colour therefore
     * tells the user whether confirm will act.
     */
    private void notifyRightTitleColor() {
        if (TextUtils.isEmpty(mSectionName.getText().toString()) || mJssBaseQuickAdapter.getData().isEmpty()) {
            mToolBar.setRightTitleColor(R.color.gray_0);
        } else {
            //判断是否处于编辑模式
            if (isItemEditor()) {
                mToolBar.setRightTitleColor(R.color.gray_0);
            } else {
                mToolBar.setRightTitleColor(R.color.yellow_f5a200);
            }
        }
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Sets up the toolbar, the name field and the video list, then fills them from the
        // incoming chapter and sets the charge switch. The final notifyRightTitleColor call
        // reflects that prefilled state.
        super.initView(view, savedInstanceState);

        mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle(getString(R.string.new_chapter));
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });

        mToolBar.setRightTitle(getString(R.string.confirm));
        // Confirm ignores the tap when the name or the list is empty or a row is in edit mode. It
        // calls save directly, so unlike keepOrSave it does not check that every entry has a media
        // id.
        mToolBar.setRightTitleListener(toolbarView -> {
            if (TextUtils.isEmpty(mSectionName.getText().toString()) || mJssBaseQuickAdapter.getData().isEmpty()) {
                return;
            } else {
                if (isItemEditor()) {
                    // Only logs the rejection; the user gets no toast here.
                    Log.d("dev", "请先退出编辑模式");
                    return;
                }//其他前往保存
                save();
            }
        });

        mSectionName = view.findViewById(R.id.section_name);

        // Recomputes the confirm colour after every change to the chapter name.
        mSectionName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyRightTitleColor();
            }
        });

        mSectionName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the default IME action run.
                return false;
            }
        });

        TextView courseNumberTitle = view.findViewById(R.id.course_number);

        view.findViewById(R.id.add_video).setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.add_video_recycler_view);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.add_video_item_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // convert runs on every bind and rebuilds a row entirely from its AddVideoBean, so
        // changing a bean and notifying the adapter is how the screen gets updated.
        this.mJssBaseQuickAdapter = new JssBaseQuickAdapter<AddVideoBean>(R.layout.add_video_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, AddVideoBean item) {
                super.convert(helper, item);

                // These registered child ids send their clicks to onItemChildClick along with the
                // adapter position.
                helper.addOnClickListener(R.id.select_video_layout);
                helper.addOnClickListener(R.id.add_to_list);
                helper.addOnClickListener(R.id.input_video_name);
                helper.addOnClickListener(R.id.add_video_move_up);
                helper.addOnClickListener(R.id.add_video_move_down);
                helper.addOnClickListener(R.id.add_video_delete);
                helper.addOnClickListener(R.id.preview_tv);
                EditText inputEditText = helper.getView(R.id.input_video_name);
                // The watcher copies typed text into the bean at the holder's current layout
                // position, not into the item captured at bind time. This keeps it pointed at
                // whatever entry the view shows after moves.
                inputEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int layoutPosition = helper.getLayoutPosition();
                        // getLayoutPosition can be -1 while the row is being laid out, and getItem
                        // then yields null, so the null check skips the write.
                        AddVideoBean item_ = getItem(layoutPosition);
                        if (item_ != null) {
                            item_.setInputVideoName(s.toString());
                        }
                    }
                });
                inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // On the keyboard action the row is rebound so its views reflect the name
                        // stored in the bean.
                        mJssBaseQuickAdapter.notifyItemChanged(helper.getLayoutPosition());
                        return false;
                    }
                });


                //更改内容
                helper.setText(R.id.video_num, getString(R.string.video) + (helper.getLayoutPosition() + 1));

                //inputVideoName
                helper.setText(R.id.input_video_name, item.getInputVideoName());

                //videoName
                helper.setHtmlText(R.id.video_name, buildString(getString(R.string.video_title) + ":&nbsp;&nbsp;", TextUtils.isEmpty(item.getTitle()) ? getString(R.string.not_have) : "" + item.getTitle()));

                //video_size
                helper.setHtmlText(R.id.video_size, buildString(getString(R.string.video_size) + ":&nbsp;&nbsp;", TextUtils.isEmpty(item.getSizeString()) ? "0" : item.getSizeString()));

                //video_duration
                helper.setHtmlText(R.id.video_duration, buildString(getString(R.string.video_duration) + ":&nbsp;&nbsp;", TextUtils.isEmpty(item.getDurationSecond()) ? "00:00:00" : StringUtils.transformToVideoTime(item.getDurationSecond())));


                //video_img
                String videoImgUrl = item.getVideoUrl();
                // The thumbnail is loaded from videoUrl, which onFragmentResult fills with the
                // cover picture URL. Rows without a media id hide the image, and both branches
                // show the revise view.
                if (!TextUtils.isEmpty(item.getMediaId())) {
                    helper.setVisible(R.id.revise, true);
                    helper.setVideoThumbnail(AddCourseSectionFragment.this, R.id.video_img, videoImgUrl, R.mipmap.ic_default_article_cover);
                } else {
                    helper.setViewVisible(R.id.video_img, false);
                    helper.setVisible(R.id.revise, true);
                }

                //add_to_list
                if (TextUtils.isEmpty(item.getMediaId())) {
                    // Confirming a row stays disabled until a video is bound to it, so a row
                    // cannot leave edit mode through add_to_list without a media id.
                    helper.setEnabled(R.id.add_to_list, false);
                } else {
                    helper.setEnabled(R.id.add_to_list, true);
                }


                //根据当前所在item
                if (item.isTheEditor()) {//编辑模式
                    // Edit mode shows the move, delete and confirm controls and the video details,
                    // and focuses the name field for typing.
                    helper.setVisible(R.id.add_video_move_up, true);
                    helper.setVisible(R.id.add_video_move_down, true);
                    helper.setVisible(R.id.add_video_delete, true);
                    helper.setVisible(R.id.add_to_list, true);
                    helper.setVisible(R.id.video_main_layout, true);
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                    helper.setEnabled(R.id.video_name_layout, true);
                    helper.setVisible(R.id.add_video_line, true);
                } else {
                    // Outside edit mode the name field cannot take focus, but its registered click
                    // still reaches onItemChildClick, which puts the row into edit mode.
                    helper.setVisible(R.id.add_video_move_up, false);
                    helper.setVisible(R.id.add_video_move_down, false);
                    helper.setVisible(R.id.add_video_delete, false);
                    helper.setVisible(R.id.add_to_list, false);
                    helper.setVisible(R.id.video_main_layout, false);
                    inputEditText.setFocusable(false);
                    inputEditText.setFocusableInTouchMode(false);
                    helper.setEnabled(R.id.video_name_layout, false);
                    helper.setVisible(R.id.add_video_line, false);
                }

            }
        };

        mRecyclerView.setAdapter(this.mJssBaseQuickAdapter);

        // Binding lets getViewByPosition find row views, which onItemChildClick needs to read the
        // typed name and the "video N" label.
        mJssBaseQuickAdapter.bindToRecyclerView(mRecyclerView);

        mJssBaseQuickAdapter.setOnItemChildClickListener(this);
        mJssBaseQuickAdapter.setOnItemClickListener(this);

        mTvChapterCharge = view.findViewById(R.id.tv_chapter_charge);
        mViewAddCourseCut = view.findViewById(R.id.view_add_course_cut);

        // Prefills from the incoming chapter. isChangerData later compares the adapter's data with
        // getVideoList() using equals, and the chapter name with the text field.
        if (mAddChapterBean != null) {
            if (!TextUtils.isEmpty(mAddChapterBean.getChapterName())) {
                mSectionName.setText(mAddChapterBean.getChapterName());
            }
            if (mAddChapterBean.getVideoList() != null) {
                mJssBaseQuickAdapter.replaceData(mAddChapterBean.getVideoList());
            }
            // Shows the chapter number through the which_section format string.
            courseNumberTitle.setText(String.format(getString(R.string.which_section), mAddChapterBean.getChapterNumber()));
        }

        if (this.mIsCharge) {
            //显示章节
            mTvChapterCharge.setVisibility(View.VISIBLE);
            mViewAddCourseCut.setVisibility(View.VISIBLE);
            if (mAddChapterBean != null) {
                if (mAddChapterBean.getVideoList() == null) {
                    mTvChapterCharge.setSwitchIsChecked(false);
                } else {
                    // An isCharge value of 1 shows the switch unchecked and any other value shows
                    // it checked. save writes the same mapping back: checked gives 0, unchecked
                    // gives 1. A chapter with a null video list always starts unchecked.
                    if (mAddChapterBean.getIsCharge() == 1) {
                        mTvChapterCharge.setSwitchIsChecked(false);
                    } else {
                        mTvChapterCharge.setSwitchIsChecked(true);
                    }
                }
            } else {
                mTvChapterCharge.setSwitchIsChecked(false);
            }
        } else {
            //隐藏章节
            mTvChapterCharge.setVisibility(View.GONE);
            mViewAddCourseCut.setVisibility(View.GONE);
        }
        // Sets the initial confirm colour for the prefilled name and list.
        notifyRightTitleColor();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A new entry is added only while no row is being edited, numbered one past the
            // current size. For example, with 3 entries the new bean gets 4, and the list scrolls
            // to it.
            case R.id.add_video://添加视频
                if (!isItemEditor()) {//是否处于编辑模式
                    this.mJssBaseQuickAdapter.addData(new AddVideoBean(this.mJssBaseQuickAdapter.getData().size() + 1));
                    mRecyclerView.scrollToPosition(this.mJssBaseQuickAdapter.getItemCount() - 1);
                }
                break;
        }
    }

    /**
     * 是否处于编辑状态
     *
     * @return true:处于编辑状态
     */
    private boolean isItemEditor() {
        //当前列表是否存活
        if (this.mJssBaseQuickAdapter == null)
            return false;
        //当前列表是否有数据
        if (this.mJssBaseQuickAdapter.getData().isEmpty())
            return false;
        //编辑状态遍历
        for (AddVideoBean itemData : this.mJssBaseQuickAdapter.getData()) {
            // Returns as soon as any entry carries the editor flag; with no adapter yet or no
            // data, the list counts as not editing.
            if (itemData.isTheEditor()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position is the adapter position of the tapped row; each case below acts on that row,
        // except the video picker.
        switch (view.getId()) {
            case R.id.select_video_layout://插入视频
                // The picked video comes back through onFragmentResult, which fills the first
                // entry in edit mode rather than using this position.
                startForResult(UploadVideoFragment.newInstance(102), SELECT_VIDEO_CODE);
                break;
            case R.id.add_to_list://视频列表
                // The name is read from the on-screen EditText; if the row's view cannot be found,
                // nothing happens.
                EditText editText = (EditText) this.mJssBaseQuickAdapter.getViewByPosition(position, R.id.input_video_name);
                if (editText != null) {
                    if (TextUtils.isEmpty(editText.getText())) {
                        ToastHelper.showToast(_mActivity, getString(R.string.fill_in_the_video_name));
                    } else {
                        AddVideoBean addVideoBean = this.mJssBaseQuickAdapter.getItem(position);
                        if (addVideoBean != null) {
                            addVideoBean.setInputVideoName(editText.getText().toString());
                            // Clearing the flag ends edit mode, which unblocks adding entries,
                            // editing other rows and the confirm button.
                            addVideoBean.setTheEditor(false);
                        }
                        this.mJssBaseQuickAdapter.notifyItemChanged(position);
                        notifyRightTitleColor();
                    }
                }
                break;
            case R.id.input_video_name://输入视频名称
                // Tapping the name field of a row enters edit mode, but only if no other row is
                // already being edited.
                notifyItemToEditerMode(adapter, view, position);
                notifyRightTitleColor();
                break;
            case R.id.add_video_move_up://向上移动
                moveUpItem(position);
                break;
            case R.id.add_video_move_down://向下移动
                moveDownItem(position);
                break;
            case R.id.add_video_delete://删除
                // The dialog message is built from the row's visible "video N" label; if that view
                // cannot be found, no dialog is shown.
                TextView viewByPosition = (TextView) this.mJssBaseQuickAdapter.getViewByPosition(position, R.id.video_num);
                if (viewByPosition != null) {
                    showDeleteDialog(String.format(getString(R.string.delete_file_name), viewByPosition.getText().toString()), position);
                }
                break;
            case R.id.preview_tv://预览
                AddVideoBean item = this.mJssBaseQuickAdapter.getItem(position);
                // Preview only runs for entries already bound to a media id.
                if (item != null && !TextUtils.isEmpty(item.getMediaId())) {
                    startPlay(item);
                }
                break;
        }
    }

    /**
     * Asks MediaService for the play URLs of the entry's media id and plays them fullscreen. The
     * progress indicator shown before the request is dismissed in both the result and the error
     * callback.
     */
    private void startPlay(AddVideoBean item) {
        MediaService mediaService = new MediaService();
        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String tag, int requestCode, String data) {
                dismiss();
                // Results under other tags are ignored, apart from dismissing the progress
                // indicator.
                if ("videoplayurl".equals(tag)) {
                    CommonBean<List<VideoListPlayUrl>> commonBean = GsonUtils.fromJson(data, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> videoListPlayUrl = commonBean.getContentObject();
                    // An empty URL list opens no player.
                    if (!videoListPlayUrl.isEmpty()) {
                        PreviewVideoPlayer previewVideoPlayer = new PreviewVideoPlayer(_mActivity);
                        // The player title is the name the user typed, and the starting clarity
                        // comes from SetConfig.
                        previewVideoPlayer.startFullscreen(_mActivity, videoListPlayUrl, item.getInputVideoName(), SetConfig.getDefaultClarity(_mActivity));

                    }
                }
            }

            @Override
            public void onError(String type, int requestCode, String data) {
                ToastUtil.initToast(data);
                dismiss();
            }
        });

        showProgress();

        mediaService.videoplayurl(item.getMediaId());
    }

    /**
     * 移动选项
     */
    private void moveUpItem(int position) {
        // The top row cannot move up. Otherwise the two entries' videoNumbers are swapped and the
        // list is re-sorted by AddVideoBean's natural order, so the two trade places whenever that
        // order follows videoNumber.
        if (position == 0) {//置顶则无需移动
            return;
        }
        List<AddVideoBean> data = this.mJssBaseQuickAdapter.getData();
        int pos1Num, pos2Num;
        pos1Num = data.get(position).getVideoNumber();
        pos2Num = data.get(position - 1).getVideoNumber();
        data.get(position).setVideoNumber(pos2Num);
        data.get(position - 1).setVideoNumber(pos1Num);
        Collections.sort(data);
        this.mJssBaseQuickAdapter.notifyItemMoved(position, position - 1);
        // Rebinding both rows refreshes their "video N" labels, which come from the layout
        // position.
        this.mJssBaseQuickAdapter.notifyItemRangeChanged(position - 1, 2);
    }

    private void moveDownItem(int position) {
        // The last row cannot move down; the rest mirrors moveUpItem with the row below.
        if (position == this.mJssBaseQuickAdapter.getItemCount() - 1) {
            return;
        }
        List<AddVideoBean> data = this.mJssBaseQuickAdapter.getData();
        int pos1Num, pos2Num;
        pos1Num = data.get(position).getVideoNumber();
        pos2Num = data.get(position + 1).getVideoNumber();
        data.get(position).setVideoNumber(pos2Num);
        data.get(position + 1).setVideoNumber(pos1Num);
        Collections.sort(data);
        this.mJssBaseQuickAdapter.notifyItemMoved(position, position + 1);
        this.mJssBaseQuickAdapter.notifyItemRangeChanged(position, 2);
    }

    /**
     * Removes one entry and keeps the remaining numbers consecutive. Every number above the
     * deleted one drops by one: deleting number 2 from 1,2,3,4 leaves 1,2,3.
     */
    private void deleteVideoPosition(int deletePosition) {
        List<AddVideoBean> data = this.mJssBaseQuickAdapter.getData();
        AddVideoBean addVideoBean = data.get(deletePosition);
        int deleteVideoNumber = addVideoBean.getVideoNumber();//要删除的位置
        int listSize = data.size();
        for (int i = 0; i < listSize; i++) {
            int videoNumber = data.get(i).getVideoNumber();
            if (videoNumber > deleteVideoNumber) {
                data.get(i).setVideoNumber(videoNumber - 1);
            }
        }
        // The entry is removed by identity, using the object fetched before the renumbering loop.
        data.remove(addVideoBean);
        Collections.sort(data);
        this.mJssBaseQuickAdapter.notifyItemRemoved(deletePosition);
        // Rebinds from the removed position onward, because every row after it has a new "video N"
        // label. For example, with 4 rows and position 1 deleted, the range starts at 1 with a
        // count of 3.
        this.mJssBaseQuickAdapter.notifyItemRangeChanged(deletePosition, listSize - deletePosition);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row body behaves like tapping its name field: it enters edit mode only when no
        // row is being edited.
        notifyItemToEditerMode(adapter, view, position);
        notifyRightTitleColor();
    }

    /**
     * Both buttons refresh the confirm colour, since deleting may empty the list or remove the row
     * that was in edit mode.
     */
    private void showDeleteDialog(String msg, int position) {
        DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
        deleteDialog.setMsg(msg);
        deleteDialog.setNegativeButton(getString(R.string.cancel), (DialogInterface.OnClickListener) (dialog, which) -> {
            dialog.dismiss();
            notifyRightTitleColor();
        });
        deleteDialog.setPositiveButton(getString(R.string.delete), (DialogInterface.OnClickListener) (dialog, which) -> {
            // Uses the position captured when the dialog was opened.
            deleteVideoPosition(position);
            notifyRightTitleColor();
            dialog.dismiss();
        });
        deleteDialog.show();
    }

    /**
     * While any row is already in edit mode the tap is ignored, which keeps a single row in edit
     * mode at a time.
     */
    private void notifyItemToEditerMode(BaseQuickAdapter adapter, View view, int position) {
        if (!isItemEditor()) {
            AddVideoBean itemData = (AddVideoBean) adapter.getItem(position);
            if (itemData != null && !itemData.isTheEditor()) {
                itemData.setTheEditor(true);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // A fullscreen video player consumes the back press first.
        if (Jzvd.backPress()) {
            return true;
        }

        //判断当前页面是否存在更改
        if (isChangerData()) {
            // Unsaved changes show the keep dialog and consume the back press; otherwise the base
            // class handles it.
            showKeepDialog();
            return true;
        } else {
            return super.onBackPressedSupport();
        }

    }

    /**
     * 判断是否有更改过数据
     */
    private boolean isChangerData() {

        // For a new chapter, any typed name or any entry counts as a change.
        if (mAddChapterBean == null) {//新增章节
            if (!TextUtils.isEmpty(mSectionName.getText().toString())) {
                return true;//新增章节名称有了
            }
            return !mJssBaseQuickAdapter.getData().isEmpty();
        }

        // Chapter with neither list nor name: a typed name counts as a change. A single entry
        // still without a media id does not, and an empty list falls through to false.
        if (mAddChapterBean.getVideoList() == null
                && TextUtils.isEmpty(mAddChapterBean.getChapterName())) {

            if (!TextUtils.isEmpty(mSectionName.getText().toString())) {
                return true;//新增章节名称有了
            } else {
                if (!mJssBaseQuickAdapter.getData().isEmpty()) {//列表有数据
                    if (mJssBaseQuickAdapter.getData().size() == 1 && TextUtils.isEmpty(mJssBaseQuickAdapter.getData().get(0).getMediaId())) {//只有一项且媒体库不存在
                        return false;
                    } else {
                        return true;
                    }
                }
            }

        } else if (mAddChapterBean.getVideoList() == null
                && !TextUtils.isEmpty(mAddChapterBean.getChapterName())) {
            //章节名称有数据
            if (mJssBaseQuickAdapter.getData().isEmpty()) {
                // Chapter with a name but no list: any entry, or a name different from the stored
                // one, counts as a change.
                if (!mAddChapterBean.getChapterName().equals(mSectionName.getText().toString())) {
                    return true;
                }
            } else {
                return true;
            }
        } else if (mAddChapterBean.getVideoList() != null
                && TextUtils.isEmpty(mAddChapterBean.getChapterName())) {
            //视频列表有数据
            if (TextUtils.isEmpty(mSectionName.getText().toString())) {
                // Chapter with a list but no name: any typed name, or a list that is not equal to
                // the stored one, counts as a change.
                if (!mAddChapterBean.getVideoList().equals(mJssBaseQuickAdapter.getData())) {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            // Chapter with both: a change in either the list or the name counts.
            if (!mJssBaseQuickAdapter.getData().equals(mAddChapterBean.getVideoList())) {
                return true;
            }
            //名称不相同
            if (!mAddChapterBean.getChapterName().equals(mSectionName.getText().toString())) {
                return true;
            }
        }

        return false;

    }

    /**
     * "Not keep" leaves without saving. "Keep" needs a chapter name and then goes through
     * keepOrSave's checks, and the dialog closes even when those checks fail.
     */
    private void showKeepDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
        deleteDialog.setMsg(getString(R.string.keep_the_editor));
        deleteDialog.setNegativeButton(getString(R.string.not_keep), (DialogInterface.OnClickListener) (dialog, which) -> {
            dialog.dismiss();
            pop();
        });
        deleteDialog.setPositiveButton(getString(R.string.keep), (DialogInterface.OnClickListener) (dialog, which) -> {
            if (TextUtils.isEmpty(mSectionName.getText().toString())) {
                ToastUtil.initToast(getString(R.string.fill_in_chapter_name));
            } else {
                keepOrSave();
            }
            dialog.dismiss();
        });
        deleteDialog.show();
    }

    /**
     * 保存或正常按钮点击
     */
    private void keepOrSave() {

        // 如果列表没有内容
        if (mJssBaseQuickAdapter == null || mJssBaseQuickAdapter.getData().isEmpty()) {
            // Saving from the keep dialog needs at least one entry, and every entry must have a
            // chosen video; otherwise a toast is shown and nothing is saved.
            ToastUtil.initToast("请插入视频");
            return;
        }

        // 如果列表有未传的视频
        List<AddVideoBean> mData = mJssBaseQuickAdapter.getData();
        boolean isClass = false;
        for (AddVideoBean addVideoBean : mData) {
            if (TextUtils.isEmpty(addVideoBean.getMediaId())) {
                isClass = true;
                break;
            }
        }
        if (isClass) {
            ToastUtil.initToast("请插入视频");
            return;
        }

        // 点击保存
        save();
    }

    /**
     * Writes the charge flag, normalises sizes, clears edit flags, stores the name and list into
     * the chapter, and returns it as RESULT_OK before popping.
     */
    private void save() {

        //判断是否存在章节显示
        if (mTvChapterCharge.getVisibility() == View.VISIBLE && mAddChapterBean != null) {
            //存在更改状态,保存
            if (mTvChapterCharge.getSwitchIsChecked()) {//收费
                // Checked means charged and is stored as 0; unchecked is stored as 1, matching how
                // initView reads the flag.
                mAddChapterBean.setIsCharge(0);
            } else {//免费
                mAddChapterBean.setIsCharge(1);
            }
        }

        Bundle bundle = new Bundle();

        List<AddVideoBean> mData = mJssBaseQuickAdapter.getData();
        for (AddVideoBean addVideoBean : mData) {
            //判断是否存在KB或者MB
            if (addVideoBean.getSizeString().contains("MB") || addVideoBean.getSizeString().contains("KB")) {
                // Drops the last two characters as the unit, so "12MB" becomes "12" and "350 KB"
                // becomes "350".
                addVideoBean.setSizeString(addVideoBean.getSizeString().substring(0, addVideoBean.getSizeString().length() - 2).trim());
            }
            // Clearing every editor flag means the returned entries never reopen in edit mode.
            addVideoBean.setTheEditor(false);
        }

        // With no incoming chapter the bundle stays empty, and the caller receives RESULT_OK
        // without a chapter.
        if (mAddChapterBean != null) {
            mAddChapterBean.setChapterName(mSectionName.getText().toString());
            mAddChapterBean.setVideoList(mData);
            bundle.putSerializable(RESULT_DATA_KEY, mAddChapterBean);
        }
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only successful results with data from the video picker are handled.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        if (requestCode == SELECT_VIDEO_CODE) {//选择视频回调
            try {
                CloudVideoInfo videoInfo = (CloudVideoInfo) data.getSerializable("result_date_key");
                if (videoInfo != null) {
                    // The chosen video fills the first entry in edit mode; if no row is being
                    // edited, the result is dropped.
                    List<AddVideoBean> mData = this.mJssBaseQuickAdapter.getData();
                    int size_ = mData.size();
                    for (int i = 0; i < size_; i++) {
                        AddVideoBean addVideoBean = mData.get(i);
                        if (addVideoBean.isTheEditor()) {
                            addVideoBean.setMediaId(videoInfo.getMediaId());
                            addVideoBean.setTitle(videoInfo.getVideoName());
                            addVideoBean.setDurationSecond(videoInfo.getVideoDurationString());
                            addVideoBean.setVideoUrl(videoInfo.getVideoCoverPic());

                            if (!TextUtils.isEmpty(videoInfo.getSizeStr())) {
                                // A size string gets "MB" appended, for example "12" becomes
                                // "12MB", which save strips again. Without one, the raw byte count
                                // is formatted by convertFileSize.
                                addVideoBean.setSizeString(videoInfo.getSizeStr().concat("MB"));
                            } else {
                                addVideoBean.setSizeString(StringUtils.convertFileSize(videoInfo.getVideoSize()));
                            }
                            // Replacing the item at position i also refreshes that row, so the
                            // thumbnail and details appear.
                            this.mJssBaseQuickAdapter.setData(i, addVideoBean);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the result is printed and swallowed, leaving the list
                // as it was.
                e.printStackTrace();
            }
            Log.d("", "");
        }
    }
}
