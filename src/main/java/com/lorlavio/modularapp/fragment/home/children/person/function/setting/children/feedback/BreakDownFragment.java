/*
 * Collects a fault report (an editable time, a description, a contact and up to four images),
 * uploads the images and sends the report through LoginService. The adapter holds the images as
 * FileNode items, and while fewer than four are chosen a trailing node with no file path serves as
 * the add slot; every picker and the crop screen edit nodes in place by position. Submit is
 * enabled only while both text fields are non-empty. Submitting uploads the nodes that have a
 * local path; onComplete then reads the uploaded addresses back from the adapter and calls
 * feedbackmalfunction, whose reply pops this fragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.toolsfinal.DateUtils;

import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.ruffian.library.widget.RTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.CropImageFragment22;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BreakDownFragment extends JssBaseFragment implements
        BaseQuickAdapter.OnItemChildClickListener, CropImageFragment22.CropImageFragmentCallback, View.OnClickListener, UploadListener, LoginResultListener {

    /**
     * Delivers feedbackmalfunction replies to onResult and onError; the listener is attached in
     * onCreate, before any submit can happen.
     */
    private LoginService loginService = new LoginService();

    /**
     * Creates the page with an empty argument bundle; nothing in this fragment reads arguments.
     */
    public static BreakDownFragment newInstance() {
        Bundle args = new Bundle();
        BreakDownFragment fragment = new BreakDownFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loginService.setLoginResultListener(this);

    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_break_down;
    }

    /**
     * Holds the fault time as its right-hand string, and onComplete sends that string unchanged,
     * so the initial value and the picker must use the same format pattern.
     */
    SuperTextView breakdown_time;
    private EditText breakdown_string;
    private EditText contact_way;

    /**
     * The view passed to showLoading and the later load-state calls while a submission is in
     * flight.
     */
    private View packed;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        view.findViewById(R.id.pageBack).setOnClickListener(v -> pop());
        TextView title = view.findViewById(R.id.pageTitle);
        title.setText("故障反馈");

        packed = view.findViewById(R.id.packed);

        breakdown_time = view.findViewById(R.id.breakdown_time);
        // Defaults to the current time, formatted with the same pattern as a picker selection.
        breakdown_time.setRightString(DateUtils.format(new Date(), "y-M-d HH:mm:ss"));

        // A new picker is built on each tap, with all six fields from year to second shown; only
        // onTimeSelect writes the row, so cancelling keeps the current value.
        breakdown_time.setOnClickListener(v -> {

            // 时间选择器
            final TimePickerView pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    breakdown_time.setRightString(DateUtils.format(date, "y-M-d HH:mm:ss"));
                }
            })
                    .setType(new boolean[]{true, true, true, true, true, true})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setTitleSize(18)//标题文字大小
                    .setContentTextSize(14)
                    .setTitleText("时间选择")//标题文字
                    .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(true)//是否循环滚动
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                    .setCancelColor(Color.BLACK)//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .build();

            // The picker opens at the present moment, not at the value already shown in the row.
            Calendar cal = Calendar.getInstance();
            pvTime.setDate(cal);
            pvTime.show();


        });


        breakdown_string = view.findViewById(R.id.breakdown_string);
        contact_way = view.findViewById(R.id.contact_way);
        // Both fields share one watcher, so editing either one rechecks both through checkInfo.
        contact_way.addTextChangedListener(TextInputListener);
        breakdown_string.addTextChangedListener(TextInputListener);

        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);


        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // Images scroll horizontally, separated by list_divider_w_10dp when that drawable
        // resolves, otherwise by DividerItemDecoration's default divider.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.HORIZONTAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.list_divider_w_10dp);
        if (dividerDrawable != null) {
            itemDecoration.setDrawable(dividerDrawable);
        }
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new JssBaseQuickAdapter<FileNode>(R.layout.fragment_breakdown_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, FileNode item) {
                super.convert(helper, item);

                // A node without a file path shows only the select_avatar add tile; a node with a
                // path shows present_layout with its image, and taps on that image or on
                // image_revise go to onItemChildClick.
                helper.setVisible(R.id.select_avatar, TextUtils.isEmpty(item.getFilePath()))
                        .setVisible(R.id.present_layout, !TextUtils.isEmpty(item.getFilePath()))
                        .setImageLocalUrl(R.id.being_up_load, item.getFilePath())
                        .addOnClickListener(R.id.select_avatar)
                        .addOnClickListener(R.id.image_revise)
                        .addOnClickListener(R.id.being_up_load);
            }
        };

        // The adapter is bound before the seed node is added, so the add slot appears at once.
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Seeds the list with one empty node, the initial add slot.
        FileNode fileNode = new FileNode();
        mAdapter.addData(fileNode);

        mAdapter.setOnItemChildClickListener(this);

        // Submit starts disabled and is turned on only by the watcher, once both text fields have
        // content.
        submit.setEnabled(false);
        submit.setClickable(false);


    }

    /**
     * 信息输入框监听
     */
    private TextWatcher TextInputListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled and clickable are toggled together from the same check, matching the initial
            // disabled state.
            boolean isCheck = checkInfo();
            submit.setEnabled(isCheck);
            submit.setClickable(isCheck);
        }
    };

    private ImageReviseFragment reviseFragment;
    private JssBaseQuickAdapter<FileNode> mAdapter;
    private RecyclerView mRecyclerView;

    private RTextView submit;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Routes taps inside an image item: image_revise opens the edit menu for that position,
        // being_up_load replaces the image at that position, and select_avatar fills the trailing
        // add slot.
        switch (view.getId()) {
            case R.id.image_revise:
                PopupMenu popupMenu = new PopupMenu(_mActivity, view);
                popupMenu.getMenuInflater().inflate(R.menu.break_down_fragment_resetting, popupMenu.getMenu());
                // The position is captured now, and the chosen action is applied to whatever node
                // sits at that index when the user picks it.
                popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener(position));
                popupMenu.show();
                break;
            case R.id.being_up_load:
                Album.image(_mActivity) // Image selection.
                        .singleChoice()
                        .withFreeCrop()
                        .withCompressSize(500)
                        .camera(false)
                        .columnCount(4)
                        .widget(Widget.newDarkBuilder(_mActivity)
                                .title("选择图片")  // Title.
                                .build())
                        .onResult(result -> {
                            // Only the first picked file is used; the tapped node is overwritten
                            // in place and its index refreshed, so the list length does not
                            // change.
                            if (result.size() > 0) {
                                AlbumFile item = result.get(0);

                                List<FileNode> dataes = mAdapter.getData();
                                FileNode fileNode = dataes.get(position);
                                fileNode.copy(item);
                                fileNode.setIndex(position);
                                mAdapter.setData(position, fileNode);
                            }
                        })
                        .onCancel(result -> {
                        })
                        .start();

                break;
            case R.id.select_avatar:
                // The storage permission decides whether an explanation dialog comes before the
                // picker.
                int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(_mActivity);
                    }
                    builder.setTitle("提示");
                    builder.setMessage("财乎应用需要访问您的相册权限,用于存储照片文件等");

                    // The positive button goes straight to the same picker as the granted branch;
                    // the negative button only closes the dialog.
                    builder.setPositiveButton("允许", (dialogInterface, i) -> {
                        Album.image(_mActivity) // Image selection.
                                .singleChoice()
                                .withFreeCrop()
                                .withCompressSize(500)
                                .camera(false)
                                .columnCount(4)
                                .widget(Widget.newDarkBuilder(_mActivity)
                                        .title("选择图片")  // Title.
                                        .build())
                                .onResult(result -> {
                                    // Same fill-and-append steps as the granted branch below.
                                    if (result.size() > 0) {
                                        AlbumFile item = result.get(0);
                                        List<FileNode> dataes = mAdapter.getData();
                                        FileNode fileNode = dataes.get(dataes.size() - 1);
                                        fileNode.copy(item);

                                        mAdapter.setData(dataes.size() - 1, fileNode);

                                        if (dataes.size() < 4) {
                                            FileNode eanpty = new FileNode();
                                            eanpty.setIndex(dataes.size() - 1);
                                            mAdapter.addData(eanpty);
                                        }
                                        //让RecyclerView滚动到指定的Item位置
                                        mRecyclerView.scrollToPosition(dataes.size() - 1);
                                    }
                                })
                                .onCancel(result -> {
                                })
                                .start();
                    });

                    builder.setNegativeButton("禁止", (dialogInterface, i) -> {

                    });
                    builder.show();
                } else {
                    Album.image(_mActivity) // Image selection.
                            .singleChoice()
                            .withFreeCrop()
                            .withCompressSize(500)
                            .camera(false)
                            .columnCount(4)
                            .widget(Widget.newDarkBuilder(_mActivity)
                                    .title("选择图片")  // Title.
                                    .build())
                            .onResult(result -> {
                                // Fills the last node, which is the empty add slot, then appends a
                                // new slot while the list holds fewer than four. Trace: one empty
                                // node is filled, size 1 < 4, so a slot is added and size becomes
                                // 2; when the fourth node is filled, size 4 is not below 4, so no
                                // slot is added and four images is the cap.
                                if (result.size() > 0) {
                                    AlbumFile item = result.get(0);
                                    List<FileNode> dataes = mAdapter.getData();
                                    FileNode fileNode = dataes.get(dataes.size() - 1);
                                    fileNode.copy(item);

                                    mAdapter.setData(dataes.size() - 1, fileNode);

                                    if (dataes.size() < 4) {
                                        FileNode eanpty = new FileNode();
                                        eanpty.setIndex(dataes.size() - 1);
                                        mAdapter.addData(eanpty);
                                    }
                                    //让RecyclerView滚动到指定的Item位置
                                    mRecyclerView.scrollToPosition(dataes.size() - 1);
                                }
                            })
                            .onCancel(result -> {
                            })
                            .start();
                }

                break;
            default:
                break;
        }
    }

    //定义PopupMenu点击事件
    private class OnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int position;

        public OnMenuItemClickListener(int position) {
            this.position = position;
        }


        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the crop branch uses this node, and it skips the crop when the lookup gives
            // null.
            FileNode fileNode = mAdapter.getItem(position);

            switch (item.getItemId()) {
                case R.id.select_img:
                    // Replaces the image at the menu's position; unlike the other pickers it sets
                    // no crop or compress options and never appends an add slot.
                    Album.image(_mActivity) // Image selection.
                            .singleChoice()
                            .camera(false)
                            .columnCount(4)
                            .widget(Widget.newDarkBuilder(_mActivity)
                                    .title("选择图片")  // Title.
                                    .build())
                            .onResult(result -> {
                                if (result.size() > 0) {
                                    AlbumFile item1 = result.get(0);

                                    List<FileNode> dataes = mAdapter.getData();
                                    FileNode node = dataes.get(position);
                                    node.copy(item1);
                                    mAdapter.setData(position, node);
                                }
                            })
                            .onCancel(result -> {
                            })
                            .start();
                    break;
                case R.id.crop_img:
                    if (fileNode != null) {
                        // The index is set right before cropping because onCroppedRegionSaved
                        // writes the cropped node back at that index.
                        fileNode.setIndex(position);
                        CropImageFragment22 reviseFragment = CropImageFragment22.newInstance(fileNode);
                        reviseFragment.setCallback(BreakDownFragment.this);
                        BreakDownFragment.this.start(reviseFragment);
                    }
                    break;
                // When the last node holds an image no empty slot exists. An empty slot is
                // appended first, so one remains after the removal: 4 → 5 → 4.
                case R.id.delete_img:
                    int size = mAdapter.getData().size();
                    if (!TextUtils.isEmpty(mAdapter.getData().get(size - 1).getFilePath())) {
                        mAdapter.addData(new FileNode());
                    }

                    mAdapter.remove(position);
                    break;
            }
            return false;
        }
    }


    @Override
    public void onCroppedRegionSaved(FileNode item) {
        // Called back by the crop screen; stores the returned node at the index it carries, which
        // the crop_img branch set.
        mAdapter.setData(item.getIndex(), item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Rechecked here as well as in the watcher; images are optional, so a report with
                // no chosen image still goes on to the upload step.
                if (checkInfo()){
                    showLoading(packed);
                    uploadImage(mAdapter.getData());
                }else {
                    showMessage("请完善故障信息");
                }
                break;
        }
    }

    private boolean checkInfo() {
        return !TextUtils.isEmpty(CommonUtil.getText(breakdown_string)) && !TextUtils.isEmpty(CommonUtil.getText(contact_way));
    }


    private void uploadImage(List<FileNode> iamges) {
        // Reset before each upload, so a failure from an earlier submit does not block this one.
        uploadFailed = false;
        List<FileNode> updateFileNodes = new ArrayList<>();


        //上传已选图片
        for (int i = 0; i < iamges.size(); i++) {
            FileNode fileNode = iamges.get(i);
            String filePath = fileNode.getFilePath();
            // Add slots have no path and are left out, so only chosen images are passed to
            // UploadUtil.
            if (!TextUtils.isEmpty(filePath)) {
                updateFileNodes.add(fileNode);
            }
        }

        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(updateFileNodes);
        uploadUtil.setUploadListener(this);
        // UploadUtil reports back through this fragment's UploadListener methods, and the
        // submission continues in onComplete.
        uploadUtil.start();


    }

    @Override
    public void onProgress(long progress, long max) {

    }

    @Override
    public void onSucceed(FileNode fileNode) {
        List<FileNode> fileNodes = mAdapter.getData();

        for (int i = 0; i < fileNodes.size(); i++) {
            FileNode fileNode1 = fileNodes.get(i);

            // Matches the uploaded node to an adapter item by local path and swaps it in, so that
            // onComplete can later read its network path from the adapter; only the first match is
            // replaced.
            if (fileNode1.getFilePath().equals(fileNode.getFilePath())) {
                mAdapter.setData(i, fileNode);
                break;
            }
        }
    }

    @Override
    public void onFailed(String filePath, String errCode, String errMsg) {
        // Only records the failure; the message and the stop happen in onComplete.
        uploadFailed = true;
    }

    /**
     * A single failed image is enough to make onComplete abort the whole submission.
     */
    private boolean uploadFailed;

    @Override
    public void onComplete() {
        // On any failure, showLoadSuccess is called on packed and nothing is sent, so the fields
        // keep their text for another try.
        if (uploadFailed) {
            showLoadSuccess(packed);
            showMessage("图片上传失败");
            return;
        }
        // The report is sent under the current token's user id.
        String userId = JssUserManager.getUserToken().getUserId();

        List<FileNode> fileNodes = mAdapter.getData();
        List<String> imageAddress = new ArrayList<>();

        // Collects network paths from the adapter, not from the upload list; nodes without one,
        // such as the add slot, are skipped.
        for (int i = 0; i < fileNodes.size(); i++) {
            FileNode fileNode1 = fileNodes.get(i);

            if (!TextUtils.isEmpty(fileNode1.getFileNetPath())){
                imageAddress.add(fileNode1.getFileNetPath());
            }
        }

        Log.d("onComplete","breakdown_time: "+breakdown_time.getRightString());

        // The address list becomes a String array in adapter order; with no images it is empty.
        loginService.feedbackmalfunction(userId, breakdown_time.getRightString(), CommonUtil.getText(breakdown_string), CommonUtil.getText(contact_way), imageAddress.toArray(new String[imageAddress.size()]));

    }

    @Override
    public void onResult(String type, int status, String message) {
        // Only the feedbackmalfunction reply is handled, and on it the page closes after a toast.
        if ("feedbackmalfunction".equals(type)) {
            showLoadSuccess(packed);
            ToastUtil.initToast("发送成功");
            pop();
        }
    }

    @Override
    public void onError(String type, int errorCode, String message) {
        // Errors of this type also close the page, after a toast with the server message; the
        // empty-string prefix turns a null message into the text "null".
        if ("feedbackmalfunction".equals(type)) {
            showLoadFailed(packed);
            ToastUtil.initToast("" + message);
            pop();
        }
    }
}
