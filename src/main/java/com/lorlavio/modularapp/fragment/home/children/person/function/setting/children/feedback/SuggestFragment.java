/*
 * Suggestion form: the user picks a type from a popup menu, writes content and contact details,
 * attaches up to four images, then submits. The images live in a horizontal list of FileNode
 * items. While fewer than four images are chosen, its last entry is an empty placeholder showing
 * the add button, and filled entries show a preview plus an edit menu. Submitting uploads each
 * entry that has a local path through UploadUtil. onSucceed swaps in the uploaded node, and
 * onFailed flags the batch. onComplete, unless a failure was flagged, gathers the network paths
 * and sends the form through LoginService, whose answer arrives in onResult or onError. Submit is
 * enabled only while checkInfo passes, rechecked after each text edit.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Album;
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
import java.util.List;

public class SuggestFragment extends JssBaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, CropImageFragment22.CropImageFragmentCallback, UploadListener, LoginResultListener {
    /**
     * Sends the feedback; its result listener is set to this fragment in onCreate.
     */
    private LoginService loginService = new LoginService();

    private SuperTextView suggest_type;
    /**
     * Order value of the chosen type menu item, sent as the type; stays 0 until the user picks
     * one.
     */
    private int suggest_type_index;

    private EditText suggest_content;
    private EditText contact_way;

    private RTextView submit;

    private RecyclerView mRecyclerView;
    private JssBaseQuickAdapter<FileNode> mAdapter;

    /**
     * Container handed to showLoading, showLoadSuccess and showLoadFailed to show the request
     * state.
     */
    private View packed;

    /**
     * Set by the first onFailed of an upload run so later failures and onComplete do nothing;
     * reset in uploadImage before each run.
     */
    private boolean uploadFailed;

    public static SuggestFragment newInstance() {

        Bundle args = new Bundle();

        SuggestFragment fragment = new SuggestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here, before any submit can reach feedbackidea.
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_suggest;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.pageBack).setOnClickListener(v -> pop());
        ((TextView) view.findViewById(R.id.pageTitle)).setText("建议反馈");


        packed = view.findViewById(R.id.packed);

        suggest_type = view.findViewById(R.id.suggest_type);

        // The popup is anchored on the row's right text, which also shows the chosen type title.
        TextView rightTextView = suggest_type.getRightTextView();

        suggest_type.setOnClickListener(view1 -> jumpToFunSuggest(rightTextView));

        suggest_content = view.findViewById(R.id.suggest_content);

        contact_way = view.findViewById(R.id.contact_way);
        // Both text fields share one watcher, so editing either one recomputes whether submit is
        // enabled.
        contact_way.addTextChangedListener(TextInputListener);

        suggest_content.addTextChangedListener(TextInputListener);

        mRecyclerView = view.findViewById(R.id.mRecyclerView);

        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        mRecyclerView.setHasFixedSize(true);
        // The images are laid out as a horizontal strip of cells.
        LinearLayoutManager mLineaerLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLineaerLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity, DividerItemDecoration.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.list_divider_w_10dp);
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(itemDecoration);

        (mAdapter = new JssBaseQuickAdapter<FileNode>(R.layout.fragment_suggest_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, FileNode node) {
                super.convert(holder, node);
                // An empty path marks the placeholder, which shows only the add button; a filled
                // entry hides it and shows its local image. The registered child views route taps
                // to onItemChildClick.
                holder
                        .setVisible(R.id.select_avatar, TextUtils.isEmpty(node.getFilePath()))

                        .setVisible(R.id.present_layout, !TextUtils.isEmpty(node.getFilePath()))
                        .setImageLocalUrl(R.id.being_up_load, node.getFilePath())


                        .addOnClickListener(R.id.select_avatar)

                        .addOnClickListener(R.id.image_revise)
                        .addOnClickListener(R.id.being_up_load)
                ;


            }
        }).bindToRecyclerView(mRecyclerView);

        // The list starts as one placeholder so the add button is visible.
        mAdapter.addData(new FileNode());

        mAdapter.setOnItemChildClickListener(this);

        // Submit stays disabled until both text fields hold text; the watcher updates it from then
        // on.
        submit.setEnabled(false);
        submit.setClickable(false);
    }

    private void jumpToFunSuggest(TextView tag) {

        PopupMenu popup = new PopupMenu(_mActivity, tag);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.fragment_suggest_type, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // getOrder returns the item's orderInCategory from the menu resource, and that
                // number is what gets sent as the type.
                suggest_type_index = item.getOrder();
                suggest_type.setRightString(item.getTitle());
                return false;
            }
        });
        popup.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (checkInfo()) {
                    showLoading(packed);
                    // Images go up first; the form itself is sent only from onComplete once the
                    // uploads finish.
                    uploadImage(mAdapter.getData());
                } else {
                    showMessage("请完善故障信息");
                }
                break;
        }
    }


    private void uploadImage(List<FileNode> oldDatas) {
        // Only entries with a local file path are uploaded, so the placeholder is skipped.
        List<FileNode> filePath = new ArrayList<>();
        for (int i = 0; i < oldDatas.size(); i++) {
            FileNode storageFile = oldDatas.get(i);
            if (!TextUtils.isEmpty(storageFile.getFilePath())) {
                filePath.add(storageFile);
            }
        }
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(filePath);
        uploadUtil.setUploadListener(this);
        // Reset before starting so a failure from an earlier attempt does not block this one.
        uploadFailed = false;
        uploadUtil.start();
    }


    private boolean checkInfo() {
        // Content and contact must both be non-empty; the type and the images are optional.
        if (TextUtils.isEmpty(CommonUtil.getText(suggest_content))) {
            return false;
        }
        if (TextUtils.isEmpty(CommonUtil.getText(contact_way))) {
            return false;
        }

        return true;
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        switch (view.getId()) {
            case R.id.being_up_load:

                // Tapping a filled image's preview replaces that image in place: the pick is
                // copied into the existing node, which keeps its position as index.
                Album
                        .image(_mActivity) // Image selection.
                        .singleChoice()
                        .withFreeCrop() // Image capture function.
                        .withCompressSize(500) // File size is less than 500KB.
                        .camera(false) // To capture pictures, use Camera.
                        .columnCount(4) // Define the number of data items per line.
                        .widget(
                                Widget.newDarkBuilder(_mActivity)
                                        .title("选择图片")
                                        .build())
                        .onResult(fileNodes -> {
                            // An empty result leaves the entry unchanged.
                            if (fileNodes.size() > 0) {
                                List<FileNode> mAdapterData = mAdapter.getData();
                                FileNode oldNode = mAdapterData.get(position);
                                oldNode.copy(fileNodes.get(0));
                                oldNode.setIndex(position);
                                mAdapter.setData(position, oldNode);
                            }
                        })
                        .onCancel(result -> {

                        })
                        .start();
                break;

            case R.id.image_revise:


                // The menu listener keeps the tapped position, so replace, delete and crop act on
                // that entry.
                PopupMenu popup = new PopupMenu(_mActivity, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.break_down_fragment_resetting, popup.getMenu());
                popup.setOnMenuItemClickListener(new OnMenuItemClickListener(position));
                popup.show();


                break;

            case R.id.select_avatar:
                // Without storage read permission, a prompt is shown first; "允许" opens the picker
                // and "禁止" does nothing.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder dialog;
                    // Above Lollipop the builder gets an explicit alert dialog theme.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        dialog = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    } else {
                        dialog = new AlertDialog.Builder(_mActivity);
                    }
                    dialog.setTitle("提示");
                    dialog.setMessage("财乎应用需要访问您的相册权限,用于存储照片文件等");
                    dialog.setPositiveButton("允许", (dialog1, which) -> {
                        Album
                                .image(_mActivity) // Image selection.
                                .singleChoice()
                                .withFreeCrop() // Image capture function.
                                .withCompressSize(500) // File size is less than 500KB.
                                .camera(false) // To capture pictures, use Camera.
                                .columnCount(4) // Define the number of data items per line.
                                .widget(
                                        Widget.newDarkBuilder(_mActivity)
                                                .title("选择图片")
                                                .build())
                                .onResult(fileNodes -> {
                                    // The pick fills the last entry, which is the placeholder. If
                                    // the list is still under four entries, a fresh placeholder is
                                    // appended; e.g. one image plus placeholder becomes two images
                                    // plus placeholder. At four entries none is added, which caps
                                    // the strip at four images. The list then scrolls to its last
                                    // entry.
                                    if (fileNodes.size() > 0) {
                                        List<FileNode> mAdapterData = mAdapter.getData();
                                        FileNode oldNode = mAdapterData.get(mAdapterData.size() - 1);
                                        oldNode.copy(fileNodes.get(0));
                                        mAdapter.setData(mAdapterData.size() - 1, oldNode);

                                        if (mAdapterData.size() < 4) {
                                            FileNode newNode = new FileNode();
                                            newNode.setIndex(mAdapterData.size() - 1);
                                            mAdapter.addData(newNode);
                                        }
                                        mRecyclerView.scrollToPosition(mAdapterData.size() - 1);
                                    }
                                })
                                .onCancel(result -> {

                                })
                                .start();
                    });
                    dialog.setNegativeButton("禁止", (dialog12, which) -> {
                    });
                    dialog.show();
                } else {
                    // Same flow as the "允许" branch, used when the permission is already granted.
                    Album
                            .image(_mActivity) // Image selection.
                            .singleChoice()
                            .withFreeCrop() // Image capture function.
                            .withCompressSize(500) // File size is less than 500KB.
                            .camera(false) // To capture pictures, use Camera.
                            .columnCount(4) // Define the number of data items per line.
                            .widget(
                                    Widget.newDarkBuilder(_mActivity)
                                            .title("选择图片")
                                            .build())
                            .onResult(fileNodes -> {
                                if (fileNodes.size() > 0) {
                                    List<FileNode> mAdapterData = mAdapter.getData();
                                    FileNode oldNode = mAdapterData.get(mAdapterData.size() - 1);
                                    oldNode.copy(fileNodes.get(0));
                                    mAdapter.setData(mAdapterData.size() - 1, oldNode);

                                    if (mAdapterData.size() < 4) {
                                        FileNode newNode = new FileNode();
                                        newNode.setIndex(mAdapterData.size() - 1);
                                        mAdapter.addData(newNode);
                                    }
                                    mRecyclerView.scrollToPosition(mAdapterData.size() - 1);
                                }
                            })
                            .onCancel(result -> {

                            })
                            .start();
                }
                break;
        }
    }

    @Override
    public void onCroppedRegionSaved(FileNode fileNode) {
        // The crop screen hands back a node carrying the index set before it was started, and that
        // index picks the entry to replace.
        mAdapter.setData(fileNode.getIndex(), fileNode);
    }

    /**
     * Menu listener bound to one list position, captured when the popup is created.
     */
    private class OnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int position;

        public OnMenuItemClickListener(int position) {
            this.position = position;
        }

        public boolean onMenuItemClick(MenuItem item) {
            // The crop case checks this node for null before using it.
            FileNode node = mAdapter.getItem(position);
            switch (item.getItemId()) {
                case R.id.select_img:
                    // Replacing from this menu opens the picker without the crop and size options
                    // the other pickers use.
                    Album.image(_mActivity)
                            .singleChoice()
                            .camera(false)
                            .columnCount(4)
                            .widget(
                                    Widget.newDarkBuilder(_mActivity)
                                            .title("选择图片")
                                            .build()
                            )
                            .onResult(fileNodes -> {
                                if (fileNodes.size() > 0) {
                                    List<FileNode> mAdapterData = mAdapter.getData();
                                    FileNode oldNode = mAdapterData.get(position);
                                    oldNode.copy(fileNodes.get(0));
                                    mAdapter.setData(position, oldNode);
                                }
                            })
                            .onCancel(result -> {

                            })
                            .start();
                    break;
                case R.id.delete_img:
                    // With four images and no placeholder, an empty node is appended first, so after
                    // the removal the list still holds four entries.
                    if (mAdapter.getData().size() >= 4 && !TextUtils.isEmpty(mAdapter.getData().get(mAdapter.getData().size() - 1).getFilePath())) {
                        mAdapter.addData(new FileNode());
                    }
                    // Without the extra placeholder, removal just shrinks the list; e.g. three
                    // entries with the placeholder last become two, with the placeholder still
                    // last.
                    mAdapter.remove(position);
                    break;
                case R.id.crop_img:
                    if (node != null) {
                        // The index is stored on the node so onCroppedRegionSaved knows which
                        // entry to replace.
                        node.setIndex(position);
                        CropImageFragment22 fragment = CropImageFragment22.newInstance(node);
                        fragment.setCallback(SuggestFragment.this);
                        start(fragment);
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Matches the uploaded node to a list entry by local file path and replaces the first match,
     * so that entry carries the network path later read in onComplete.
     */
    @Override
    public void onSucceed(FileNode node) {
        List<FileNode> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            FileNode src_node = data.get(i);
            if (src_node.getFilePath().equals(node.getFilePath())) {
                mAdapter.setData(i, node);
                break;
            }
        }
    }

    @Override
    public void onFailed(String code, String resultCode, String errorMessage) {
        // Only the first failure of a run shows the failed state and a toast.
        if (!uploadFailed) {
            uploadFailed = true;
            showLoadFailed(packed);
            ToastUtil.initToast("" + errorMessage);
        }
    }

    @Override
    public void onComplete() {
        // Nothing is sent if any upload in this run failed.
        if (uploadFailed) {
            return;
        }
        String userId = JssUserManager.getUserToken().getUserId();
        List<FileNode> data = mAdapter.getData();
        List<String> imageUrl = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            FileNode node = data.get(i);
            Log.d("columnBean", "node: " + node.getFileNetPath());

            // Entries without a network path, such as the placeholder, are left out of the image
            // list.
            if (!TextUtils.isEmpty(node.getFileNetPath())) {
                imageUrl.add(node.getFileNetPath());
            }
        }
        Log.d("onComplete", "breakdown_time: " + suggest_type.getRightString());


        // The type index is sent as a string and the images as an array, which is empty when none
        // were attached.
        loginService.feedbackidea(userId, "" + suggest_type_index, CommonUtil.getText(suggest_content), CommonUtil.getText(contact_way), imageUrl.toArray(new String[imageUrl.size()]));
    }

    /**
     * Upload progress is not shown.
     */
    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onResult(String code, int resultCode, String message) {
        // Only answers tagged "feedbackidea" are handled; other codes are ignored.
        if ("feedbackidea".equals(code)) {
            showLoadSuccess(packed);
            ToastUtil.initToast("发送成功");
            pop();
        }
    }

    @Override
    public void onError(String code, int resultCode, String message) {
        if ("feedbackidea".equals(code)) {
            showLoadFailed(packed);
            ToastUtil.initToast("" + message);
            // On error the screen shows the message and also closes.
            pop();
        }
    }

    /**
     * Recomputes the submit button state after each edit of either text field.
     */
    private TextWatcher TextInputListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
            boolean available = checkInfo();
            submit.setEnabled(available);
            submit.setClickable(available);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


}
