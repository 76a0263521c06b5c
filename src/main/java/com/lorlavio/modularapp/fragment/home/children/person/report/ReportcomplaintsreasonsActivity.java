/*
 * Lets the user file a complaint about a user or group described by a ReportBean taken from the
 * launching intent. The complaint needs a text description, can carry up to eight images and, for
 * non-group complaints, shows a switch that adds the target to the IM blacklist or removes it.
 * Submitting first uploads the chosen images through UploadUtil. The UploadListener callbacks
 * write the returned nodes back into the adapter list, and onComplete then reads their network
 * paths to build the request sent through SpecialService. The result comes back in onResult or
 * onError, and the screen closes on success. While fewer than eight images are chosen, the adapter
 * list ends in an empty entry that acts as the add-image slot.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Album;
import com.example.jssalbum.api.widget.Widget;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedcomplaintPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.CropImageFragment22;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance receives the SpecialService results, the image-list child clicks, the crop callback
 * and the upload callbacks; onCreate, uploadImage and the crop menu action register it for these.
 */
public class ReportcomplaintsreasonsActivity extends JssBaseAppActivity implements SpecialResultListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, CropImageFragment22.CropImageFragmentCallback, UploadListener, LoginResultListener {
    /**
     * Holds the image entries. An entry with an empty file path renders as the add button, and a
     * filled entry renders as a preview with edit and replace targets.
     */
    private JssBaseQuickAdapter<FileNode> mAdapter;
    private EditText mEtReport;
    private RecyclerView mRecyclerView;
    /**
     * Complaint target and reason read from the intent. onCreate reads it for the type label, and
     * every blacklist call and the final request use its scenesId.
     */
    private ReportBean reportBean;
    private SuperTextView blackSwitch;
    /**
     * Created on first use and reused afterwards; showvipPwdDialog replaces its listener on each
     * call.
     */
    private PublicbouncedcomplaintPopup vippublicbouncedPopup;
    /**
     * Sends the complaint. Its results reach onResult and onError because onCreate registers this
     * activity as its listener.
     */
    private SpecialService specialService = new SpecialService();

    /**
     * Stores the bean under the "reportBean" key that onCreate reads back with
     * getSerializableExtra, so the key must match in both places.
     */
    public static void start(Context context, ReportBean userReportBean) {
        Intent intent = new Intent();
        intent.putExtra("reportBean", userReportBean);
        intent.setClass(context, ReportcomplaintsreasonsActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentnewp_report_layout);
        specialService.setSpecialResultListener(this);
        Toolbar mainToolbar = this.findViewById(R.id.mToolbar);
        blackSwitch = this.findViewById(R.id.blackSwitch);
        SuperTextView submit = findViewById(R.id.submit);
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent() != null) {
            reportBean = (ReportBean) getIntent().getSerializableExtra("reportBean");
        }
        TextView title = findViewById(R.id.tv_title);
        // With a bean whose desc is "spam" the title reads "投诉-spam"; without a bean the generic
        // report title is used.
        if (reportBean != null) {
            title.setText("投诉-" + reportBean.getDesc());
        } else {
            title.setText("举报");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects both empty and whitespace-only input: "  " passes the first check but
                // trims to empty. Nothing is uploaded until a description is present.
                if (TextUtils.isEmpty(mEtReport.getText()) || TextUtils.isEmpty(mEtReport.getText().toString().trim())) {
                    ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, "投诉描述不能为空哦~");
                    return;
                }
                // The upload starts only when Utils.isFastDoubleClick(1000) returns false, which
                // gates repeated taps on submit.
                if (!Utils.isFastDoubleClick(1000)) {
                    // Passes the whole list, including the empty add slot; uploadImage filters it
                    // out.
                    uploadImage(mAdapter.getData());
                }
            }
        });

        TextView report_type = this.findViewById(R.id.tv_report_type);
        mEtReport = this.findViewById(R.id.et_report_input);
        report_type.setText(reportBean.getDesc());

        mRecyclerView = this.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.list_divider_w_10dp);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new JssBaseQuickAdapter<FileNode>(R.layout.fragment_suggest_item_layout) {

            @Override
            protected void convert(JssBaseViewHolder helper, FileNode item) {
                super.convert(helper, item);
                // Whether the file path is empty decides how the entry looks: no path shows only
                // the add target, and a path shows the preview layout. Clicks on the three child
                // views reach onItemChildClick with the entry's position.
                helper.setVisible(R.id.select_avatar, TextUtils.isEmpty(item.getFilePath()))
                        .setVisible(R.id.present_layout, !TextUtils.isEmpty(item.getFilePath()))
                        .setImageLocalUrl(R.id.being_up_load, item.getFilePath())
                        .addOnClickListener(R.id.select_avatar)
                        .addOnClickListener(R.id.image_revise)
                        .addOnClickListener(R.id.being_up_load);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Seeds the list with one empty entry so the add slot shows before any image is chosen.
        mAdapter.addData(new FileNode());
        mAdapter.setOnItemChildClickListener(this);
        if (blackSwitch != null) {
            blackSwitch.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
                // restoringSwitch is true only while restoreSwitch sets the state from code, so
                // those changes start no blacklist call or dialog.
                if (!restoringSwitch) {
                    handleBlackList(buttonView, isChecked);
                }
            });
        }


        //群组投诉不显示拉黑开关
        if (!CommonUtil.isEmpty(reportBean.getType()) && reportBean.getType().contains("2")) {
            // The same contains("2") test selects the group request in onComplete, so a type such
            // as "12" also hides the switch.
            blackSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the chosen images. UploadUtil reports back through onSucceed, onFailed and
     * onComplete on this activity.
     */
    private void uploadImage(List<FileNode> fileNodeList) {
        List<FileNode> fileNodes = new ArrayList<>();
        for (int i = 0; i < fileNodeList.size(); i++) {
            FileNode fileNode = fileNodeList.get(i);
            // Only entries with a local path are uploaded, which drops the empty add slot. For
            // example, three images plus the slot send three nodes to UploadUtil.
            if (!TextUtils.isEmpty(fileNode.getFilePath())) {
                fileNodes.add(fileNode);
            }
        }
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(fileNodes);
        uploadUtil.setUploadListener(this);
        // Cleared before start so that a failure from an earlier attempt does not block this one.
        uploadFailed = false;
        uploadUtil.start();
    }

    /**
     * Set by onFailed when any file of the current upload fails, and checked in onComplete.
     */
    private boolean uploadFailed;
    private boolean restoringSwitch;

    // Sets the switch back without running the blacklist handler.
    private void restoreSwitch(boolean checked) {
        restoringSwitch = true;
        blackSwitch.setSwitchIsChecked(checked);
        restoringSwitch = false;
    }

    //黑名单弹窗
    public void showvipPwdDialog(String warnMessage, boolean isCheck) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedcomplaintPopup(this, warnMessage, "取消", "确定");
        }
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false).
                asCustom(vippublicbouncedPopup
                ).show();
        // The listener is set again on each call so the callbacks capture this call's isCheck.
        vippublicbouncedPopup.setMemberListener(new PublicbouncedcomplaintPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                //加入黑名单
                NIMClient.getService(FriendService.class).addToBlackList(reportBean.getScenesId()).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // On success the switch is set from the blacklist state the SDK reports
                        // after the call, not from the requested value.
                        boolean isFriend = NIMClient.getService(FriendService.class).isInBlackList(reportBean.getScenesId());
                        restoreSwitch(isFriend);
                        vippublicbouncedPopup.dismiss();
                        ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, "加入黑名单成功");

                    }

                    @Override
                    public void onFailed(int code) {
                        // Code 408 shows the network-unavailable string resource; any other code
                        // is shown as a raw number.
                        if (code == 408) {
                            ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, R.string.network_is_not_available);
                        } else {
                            ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, "on failed：" + code);
                        }
                        // Reverts to the state before the tap. isCheck is true on this path, so
                        // the switch goes back off.
                        restoreSwitch(!isCheck);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, "on exception：" + exception);
                        restoreSwitch(!isCheck);
                    }
                });

            }

            @Override
            public void onClickcancel() {
                // Cancelling leaves the blacklist unchanged and turns the switch back off.
                restoreSwitch(false);
            }
        });
    }

    /**
     * Runs when the user changes the switch. Turning it on only asks for confirmation, and the
     * blacklist call waits for the popup's confirm button. Turning it off removes the target at
     * once, with no prompt.
     */
    private void handleBlackList(CompoundButton compoundButton, boolean isCheck) {
        // 点击事件处理
        if (isCheck) {
            showvipPwdDialog("将TA加入黑名单后，将不能接收来自TA给你发送的任何信息", isCheck);
            return;
        } else {
            //移除黑名单
            NIMClient.getService(FriendService.class).removeFromBlackList(reportBean.getScenesId()).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // As in the add path, the switch follows the SDK's isInBlackList answer after
                    // the removal.
                    boolean isFriend = NIMClient.getService(FriendService.class).isInBlackList(reportBean.getScenesId());
                    restoreSwitch(isFriend);
                }

                @Override
                public void onFailed(int code) {
                    if (code == 408) {
                        ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, R.string.network_is_not_available);
                    } else {
                        ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, "on failed：" + code);
                    }
                    // isCheck is false on this path, so a failure turns the switch back on.
                    restoreSwitch(!isCheck);
                }

                @Override
                public void onException(Throwable exception) {
                    ToastHelper.showToast(ReportcomplaintsreasonsActivity.this, "on exception：" + exception);
                    restoreSwitch(!isCheck);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResult(String api, int statusCode, String response) {
        // Only the imcomplainAdd call is handled: the server's response text is shown and the
        // screen closes. Responses for other api names are ignored.
        if ("imcomplainAdd".equals(api)) {
            ToastHelper.showToast(this, response);
            finish();
        }
    }

    @Override
    public void onError(String api, int errorType, String message) {
        // On error the screen stays open with the entered text and images, so submit can be
        // pressed again, which repeats the upload.
        if ("imcomplainAdd".equals(api)) {
            ToastHelper.showToast(this, message);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Dispatches on the clicked child view. The add target picks a new image into the trailing
     * slot, the edit target opens a replace, crop and delete menu for that position, and the
     * preview itself picks a replacement for that position.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.select_avatar: {
                // Without read access the user first sees an explanation dialog. Its allow button
                // opens the same picker as the granted branch, and deny closes the dialog with no
                // further action.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder;
                    // Above Lollipop the dialog uses the AppCompat light alert theme.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle("提示");
                    builder.setMessage("财乎应用需要访问您的相册权限,用于上传照片文件等");
                    builder.setPositiveButton("允许", (DialogInterface dialog, int whichButton) -> {
                        // Picker settings: single choice, free crop, compress size 500, no camera,
                        // four columns.
                        Album.image(ReportcomplaintsreasonsActivity.this)
                                .singleChoice()
                                .withFreeCrop()
                                .withCompressSize(500)
                                .camera(false)
                                .columnCount(4)
                                .widget(
                                        Widget.newDarkBuilder(ReportcomplaintsreasonsActivity.this)
                                                .title("选择图片")
                                                .build()
                                )
                                .onResult(fileNodes -> {
                                    // Writes the picked image into the last entry, which is the
                                    // empty slot that was tapped. A new slot is appended only
                                    // while the list has fewer than eight entries. With six images
                                    // plus the slot (seven entries), a new image fills index 6 and
                                    // an eighth, empty entry is added. Filling that entry leaves
                                    // eight images and no slot.
                                    if (fileNodes.size() > 0) {
                                        List<FileNode> nodes = mAdapter.getData();
                                        FileNode fileNode = nodes.get(nodes.size() - 1);
                                        fileNode.copy(fileNodes.get(0));
                                        mAdapter.setData(nodes.size() - 1, fileNode);

                                        if (nodes.size() < 8) {
                                            FileNode temp = new FileNode();
                                            temp.setIndex(nodes.size() - 1);
                                            mAdapter.addData(temp);

                                        }
                                        mRecyclerView.scrollToPosition(nodes.size() - 1);
                                    }
                                })
                                .onCancel(result -> {
                                })
                                .start();
                    });
                    builder.setNegativeButton("禁止", (DialogInterface dialog, int whichButton) ->
                    {
                    });
                    builder.show();
                } else {
                    Album.image(this)
                            .singleChoice()
                            .withFreeCrop()
                            .withCompressSize(500)
                            .camera(false)
                            .columnCount(4)
                            .widget(
                                    Widget.newDarkBuilder(this)
                                            .title("选择图片")
                                            .build()
                            )
                            .onResult(fileNodes -> {
                                // Same slot-filling rule as the dialog branch above.
                                if (fileNodes.size() > 0) {
                                    List<FileNode> nodes = mAdapter.getData();
                                    FileNode fileNode = nodes.get(nodes.size() - 1);
                                    fileNode.copy(fileNodes.get(0));
                                    mAdapter.setData(nodes.size() - 1, fileNode);

                                    if (nodes.size() < 8) {
                                        FileNode temp = new FileNode();
                                        temp.setIndex(nodes.size() - 1);
                                        mAdapter.addData(temp);

                                    }
                                    mRecyclerView.scrollToPosition(nodes.size() - 1);
                                }
                            })
                            .onCancel(result -> {
                            })
                            .start();
                }
            }
            break;
            case R.id.image_revise: {
                PopupMenu menu = new PopupMenu(this, view);
                // 解析xml文件
                MenuInflater inflater = menu.getMenuInflater();
                inflater.inflate(R.menu.break_down_fragment_resetting, menu.getMenu());
                // The listener keeps the tapped entry's position, so each menu action works on
                // that entry.
                menu.setOnMenuItemClickListener(new OnMenuItemClickListener(position));
                menu.show();
            }
            break;
            case R.id.being_up_load:
                Album.image(this)
                        .singleChoice()
                        .withFreeCrop()
                        .withCompressSize(500)
                        .camera(false)
                        .columnCount(4)
                        .widget(
                                Widget.newDarkBuilder(this)
                                        .title("选择图片")
                                        .build()
                        ).onResult(fileNodes -> {
                    if (fileNodes.size() > 0) {
                        List<FileNode> nodes = mAdapter.getData();
                        // Replaces the image of the tapped entry in place and keeps its index. The
                        // list length and the trailing slot stay as they were.
                        FileNode fileNode = nodes.get(position);
                        fileNode.copy(fileNodes.get(0));
                        fileNode.setIndex(position);
                        mAdapter.setData(position, fileNode);
                    }
                })
                        .onCancel(result -> {
                        })
                        .start();
                break;
        }
    }

    /**
     * Handles the edit menu for one list position: replace, crop or delete.
     */
    private class OnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int position;

        public OnMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Read before the switch. Only the crop action uses it, and that action does nothing
            // when the adapter returns null.
            FileNode node = mAdapter.getItem(position);
            switch (item.getItemId()) {
                case R.id.select_img:
                    // This replacement picker is built without the free-crop and compress options
                    // that the other picker calls set.
                    Album.image(ReportcomplaintsreasonsActivity.this)
                            .singleChoice()
                            .camera(false)
                            .columnCount(4)
                            .widget(
                                    Widget.newDarkBuilder(ReportcomplaintsreasonsActivity.this)
                                            .title("选择图片")
                                            .build()
                            )
                            .onResult(fileNodes -> {
                                if (fileNodes.size() > 0) {
                                    List<FileNode> nodes = mAdapter.getData();
                                    FileNode fileNode = nodes.get(position);
                                    fileNode.copy(fileNodes.get(0));
                                    mAdapter.setData(position, fileNode);
                                }
                            })
                            .onCancel(result -> {
                            })
                            .start();
                    break;
                case R.id.crop_img:
                    if (node != null) {
                        node.setIndex(position);
                        // The entry, tagged with its position, goes to CropImageFragment22, with
                        // this activity registered as its callback.
                        CropImageFragment22 cropImageFragment = CropImageFragment22.newInstance(node);
                        cropImageFragment.setCallback(ReportcomplaintsreasonsActivity.this);
                        start(cropImageFragment);
                    }
                    break;
                case R.id.delete_img:
                    // When the last entry holds an image the list has no empty entry, so one is
                    // appended before removing; this lets the user pick again after deleting.
                    if (!TextUtils.isEmpty(mAdapter.getData().get(mAdapter.getData().size() - 1).getFilePath())) {
                        mAdapter.addData(new FileNode());
                    }
                    // With eight images and no slot, deleting index 2 first appends a slot to make
                    // nine entries. The removal then leaves seven images plus the slot.
                    mAdapter.remove(position);
                    break;
            }
            // Returning false reports the menu click as not consumed.
            return false;
        }
    }

    @Override
    public void onCroppedRegionSaved(FileNode fileNode) {

    }

    @Override
    public void onSucceed(FileNode fileNode) {
        List<FileNode> nodes = mAdapter.getData();
        for (int i = 0; i < nodes.size(); i++) {
            FileNode node = nodes.get(i);
            if (node.getFilePath().equals(fileNode.getFilePath())) {
                mAdapter.setData(i, fileNode);
                break;
            }
        }
    }

    @Override
    public void onFailed(String filePath, String fileType, String message) {
        // Only records the failure; the complaint is stopped later, in onComplete.
        uploadFailed = true;
    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onComplete() {
        // Runs once the upload is done, and builds the complaint from the network paths now held
        // by the list entries. A failed image stops the complaint, so it is not sent without it.
        if (uploadFailed) {
            ToastHelper.showToast(this, "图片上传失败");
            return;
        }
        // Entries without a network path, such as the trailing slot, are skipped.
        List<FileNode> nodes = mAdapter.getData();
        List<String> files = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            FileNode node = nodes.get(i);
            if (!TextUtils.isEmpty(node.getFileNetPath())) {
                files.add(node.getFileNetPath());
            }
        }
        Map param = HttpManager.getParam();
        // userId comes from the signed-in user's token.
        param.put("userId", JssUserManager.getUserToken().getUserId());
        //群组投诉 type=2
        if (!CommonUtil.isEmpty(reportBean.getType()) && reportBean.getType().contains("2")) {
            param.put("type", "2");
            // Group complaints send typeName as groupMgrId. Other complaints send type 1 and no
            // group field.
            param.put("groupMgrId", reportBean.getTypeName() + "");
        } else {
            param.put("type", "1");
        }
        param.put("beCmUserId", reportBean.getScenesId());
        // The reason id is sent as a string.
        param.put("reasonId", String.valueOf(reportBean.getId()));
        param.put("reasonContent", CommonUtil.getText(mEtReport));
        // Joins the paths with commas and trims the final comma: ["a.jpg", "b.jpg"] becomes
        // "a.jpg,b.jpg", and no images give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (String file : files) {
            stringBuilder.append(file).append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.toString().length() - 1);
        }
        param.put("cmImages", stringBuilder.toString());
        // The reply arrives in onResult or onError under the api name "imcomplainAdd".
        specialService.imcomplainAdd(param);
    }
}
