/*
 * Collects a real-name verification for opening a column: a Chinese-only name, a 15- or
 * 18-character ID number, agreement to the protocol, and three photos (hand-held ID, ID front, ID
 * back). Each text edit goes through changeListener into isComplete, which stores the values in
 * params and re-runs checkInfo to enable or grey out the next-step button. Submitting runs three
 * steps in a fixed order. sendData asks SpecialService for a type id, onResult stores that id and
 * calls upLoadImg, and onComplete copies the uploaded URLs into params. sendDataDone then
 * validates again and opens ColumnFragmentStatus with params serialized as JSON, so params is the
 * state shared by all of these callbacks.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Album;
import com.example.jssalbum.api.widget.Widget;
import com.example.jssalbum.wrapper.ImageSingleWrapper;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.AutoEditTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.VerifyRealNameNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.callback.JssFragmentCallbackManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.CropImageFragment22;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;

public class MyColumnFragmentVerifyRealNameSuper extends JssBaseFragment implements BaseQuickAdapter.OnItemChildClickListener, TextChangeListener.OnCompleteListener, SpecialResultListener, UploadListener {
    private static final String TAG = MyColumnFragmentVerifyRealNameSuper.class.getSimpleName();
    private View mRoot_view;
    protected TextView mNextStep;
    private JssBaseQuickAdapter<VerifyRealNameNode> mAdapter;
    protected RecyclerView mRecyclerView;
    private TextView id_card_number_tv, userName_tv;
    protected AutoEditTextView mUserName, mIdCardNumber;
    /**
     * Keys for the request map; each photo node carries one of the first three as its param key,
     * so onComplete knows where to store that node's uploaded URL.
     */
    protected String idCardUrl_key = "idCardUrl";
    protected String idCardFrontUrl_key = "idCardFrontUrl";
    protected String idCardBackUrl_key = "idCardBackUrl";
    protected String specialColumnUserName_key = "spcolumnUserName";
    protected String idCardCode_key = "idCardCode";
    protected TextChangeListener changeListener = new TextChangeListener();
    /**
     * Request body built up step by step: fixed fields in onCreate, name and ID number from
     * isComplete, the column id from onResult and the image URLs from onComplete.
     */
    protected Map<String, String> params = new ArrayMap<>();
    /**
     * Read once when the fragment is constructed; onCreate takes the user id from it.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    protected String spColumnId = "";
    /**
     * Mirrors the protocol checkbox; checkInfo fails while it is false.
     */
    Boolean isRead = false;
    /**
     * 放弃认证提示框
     */
    private CommonDialog commonDialog;

    protected SpecialService service = new SpecialService();

    public static MyColumnFragmentVerifyRealNameSuper newInstance() {
        Bundle args = new Bundle();
        MyColumnFragmentVerifyRealNameSuper fragment = new MyColumnFragmentVerifyRealNameSuper();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners are wired here, before initView attaches changeListener to the two input
        // fields, so the first text change already reaches isComplete.
        changeListener.setOnCompleteListener(this);
        UserInfoBean user = userInfo.getUser();
        service.setSpecialResultListener(this);

        // Fixed request fields, put once per fragment instance.
        params.put("userId", user.getUserId());
        params.put("spcolumnType", "0");
        params.put("idCardType", "0");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_column_verify_real_name22;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRoot_view = view.findViewById(R.id.root_view);
        final Toolbar mToolBar = view.findViewById(R.id.mToolBar);
        // The toolbar arrow shows the same abandon dialog as the system back key.
        mToolBar.setNavigationOnClickListener(v -> {
            navigationOnClickListener();
        });

        mNextStep = view.findViewById(R.id.next_step);
        // Validates with a toast message; only a fully valid form starts the three-step
        // submission.
        mNextStep.setOnClickListener(v -> {
            if (checkInfo(true)) {
                sendData();
            }
        });

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each row shows either the picker layout (no local file path yet) or the preview layout
        // (path set), never both. A missing title hides the title view. The picker, replace and
        // preview views report clicks to onItemChildClick.
        mAdapter = new JssBaseQuickAdapter<VerifyRealNameNode>(R.layout.fragment_my_column_verify_real_name22_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, VerifyRealNameNode item) {
                super.convert(holder, item);
                //动态添加标题
                holder.setText(R.id.title_text, item.getItemTitle())
                        //设置标题是否显示
                        .setVisible(R.id.title_text, !TextUtils.isEmpty(item.getItemTitle()))
                        .setImageResource(R.id.select_avatar, item.getSelect_avatar())
                        .setVisible(R.id.present_layout, !TextUtils.isEmpty(item.getFilePath()))
                        .setVisible(R.id.setting_layout, TextUtils.isEmpty(item.getFilePath()))
                        .setImageLocalUrl(R.id.being_up_load, item.getPath())
                        .addOnClickListener(R.id.ic_upload_avatar)
                        .addOnClickListener(R.id.image_revise)
                        .addOnClickListener(R.id.being_up_load);
            }
        };

        //头部
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_my_column_verify_real_name22_header_layout, mRecyclerView, false);
        id_card_number_tv = headerView.findViewById(R.id.id_card_number_tv);
        // Both hint labels start hidden; isComplete shows them, and checkInfo also reuses their
        // text as the toast message.
        id_card_number_tv.setVisibility(View.GONE);
        userName_tv = headerView.findViewById(R.id.userName_tv);
        userName_tv.setVisibility(View.GONE);
        mUserName = headerView.findViewById(R.id.userName);
        mIdCardNumber = headerView.findViewById(R.id.id_card_number);
        mUserName.addTextChangedListener(changeListener);
        mIdCardNumber.addTextChangedListener(changeListener);

        //footer
        View footerView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_my_column_verify_real_name22_footer_layout, mRecyclerView, false);
        TextView label = footerView.findViewById(R.id.lab_1);
        CheckBox checkBox = footerView.findViewById(R.id.check_box_status);
        // Only records the state; the button is not refreshed until the next text change or image
        // pick.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRead = isChecked;
            }
        });

        // Only the protocol title inside the sentence is coloured and clickable; tapping it opens
        // the web protocol page.
        JssSpannableString jssSpannableString = new JssSpannableString(_mActivity, "已同意《实名认证协议》");
        jssSpannableString.first("《实名认证协议》")
                .textColor(R.color.blue_00A0E9)
                .onClick(label, R.color.blue_00A0E9, () -> {
                    UserProtocolFragment userProtocolFragment = UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.VerifyName);
                    start(userProtocolFragment);
                    return Unit.INSTANCE;
                });

        label.setText(jssSpannableString);


        mAdapter.addHeaderView(headerView);
        mAdapter.addFooterView(footerView);
        mAdapter.bindToRecyclerView(mRecyclerView);

        //手持身份证
        VerifyRealNameNode jssVerifyRealNameItem1 = new VerifyRealNameNode();
        jssVerifyRealNameItem1.setItemTitle("上传手持身份证照片");
        jssVerifyRealNameItem1.setErrorTips("请上传手持身份证照片");
        jssVerifyRealNameItem1.setSelect_avatar(R.mipmap.img_hold_id);
        jssVerifyRealNameItem1.setParam_key(idCardUrl_key);
        mAdapter.addData(jssVerifyRealNameItem1);

        //身份证正面
        VerifyRealNameNode jssVerifyRealNameItem2 = new VerifyRealNameNode();
        jssVerifyRealNameItem2.setItemTitle("上传身份证正反面照片");
        jssVerifyRealNameItem2.setErrorTips("请上传身份证正面图片");
        jssVerifyRealNameItem2.setSelect_avatar(R.mipmap.img_id_front);
        jssVerifyRealNameItem2.setParam_key(idCardFrontUrl_key);
        mAdapter.addData(jssVerifyRealNameItem2);
        //身份证反面
        VerifyRealNameNode jssVerifyRealNameItem3 = new VerifyRealNameNode();
        // No title is set, so this row's title view is hidden and the back photo sits under the
        // front photo's heading.
        jssVerifyRealNameItem3.setSelect_avatar(R.mipmap.img_id_back);
        jssVerifyRealNameItem3.setParam_key(idCardBackUrl_key);
        jssVerifyRealNameItem3.setErrorTips("请上传身份证反面图片");
        mAdapter.addData(jssVerifyRealNameItem3);
        mAdapter.setOnItemChildClickListener(this);

    }

    /**
     * 左上角toolbar
     */
    protected void navigationOnClickListener() {
        // Both buttons dismiss the dialog and clear the field. "放弃" also unregisters this
        // fragment's callback under TAG, then pops the parent container if there is one, or else
        // pops this fragment alone.
        commonDialog = new CommonDialog
                .Builder(_mActivity, R.layout.prompt_dialog_2)
                .view(R.layout.prompt_dialog_2).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .addViewMessage(R.id.prompt_msg, "放弃实名认证将导致无法开通专栏")
                .addViewMessage(R.id.negative_btn, "取消").addViewOnclick(R.id.negative_btn, v -> {
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                        commonDialog = null;
                    }
                })
                .addViewMessage(R.id.positive_btn, "放弃")
                .addViewOnclick(R.id.positive_btn, v -> {
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                        commonDialog = null;
                    }
                    JssFragmentCallbackManager.getInstance().removeJssFragmentCallback(TAG);
                    JssBaseFragment parentFragment = ((JssBaseFragment) getParentFragment());
                    if (parentFragment != null) {
                        parentFragment.pop();
                    } else {
                        pop();
                    }
                })
                .build();
        commonDialog.show();
    }

    /**
     * 第一步 获取id
     */
    protected void sendData() {
        // Step one: the reply arrives in onResult on success or in onError on failure.
        showLoading(mRoot_view);
        service.getTypeId("spColumn");
    }

    private UploadUtil uploadUtil = new UploadUtil();

    /**
     * 第二步 上传图片
     */
    protected void upLoadImg() {
        // Step two: only nodes with a local file path are queued. The nodes themselves are passed
        // as FileNodes, so onSucceed and onComplete later read the result from the same objects.
        List<VerifyRealNameNode> data = mAdapter.getData();
        List<FileNode> mUploadNode = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            VerifyRealNameNode item = data.get(i);
            if (!TextUtils.isEmpty(item.getFilePath())) {
                mUploadNode.add(item);
            }
        }
        uploadUtil.setFilePath(mUploadNode);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    /**
     * 第三步上传完成最后一步提交
     */
    protected void sendDataDone() {
        // Step three: refreshes the button silently, then validates again with a toast. It
        // navigates only if every node has a network path; otherwise it returns without starting
        // the next page.
        changStatus(false);
        //检查所有数据是否填写正确,需要弹出提击信息
        if (checkInfo(true)) {
            //检查图片文件是否全部上传，文件全部上传成功跳转页面
            boolean isUploadImgDone = true;
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                VerifyRealNameNode item = mAdapter.getItem(i);
                if (item != null && TextUtils.isEmpty(item.getFileNetPath())) {
                    isUploadImgDone = false;
                    break;
                }
            }

            if (isUploadImgDone) {
                // Registered under TAG so that abandoning the flow from the dialog can remove it.
                JssFragmentCallbackManager.getInstance().addJssFragmentCallback(TAG, this);
                showLoadSuccess(mRecyclerView);
                String jsonObject = GsonUtils.toJson(params);
                Log.d("sendDataDone", "json keys: " + params.keySet());
                // Pops any ColumnFragmentStatus already on the stack before starting a fresh one
                // that carries the JSON.
                ColumnFragmentStatus columnFragmentStatus = findFragment(ColumnFragmentStatus.class);
                if (columnFragmentStatus != null) {
                    columnFragmentStatus.pop();
                }
                ColumnFragmentStatus columnFragmentStatus1 = ColumnFragmentStatus.newInstance(jsonObject);
                start(columnFragmentStatus1);
            }
        }
    }

    /**
     * 检查所有信息{是否填写完整/选择图片是否正确}
     *
     * @param isToast 是否弹框提示
     * @return boolean
     */
    private boolean checkInfo(boolean isToast) {
        // Every check runs, and each failure overwrites the message, so the toast shows the last
        // failing check. For example, an empty name together with an unchecked box shows the
        // protocol message.
        String toast = "";
        boolean isCanClick = true;
        //专栏姓名
        String specialColumnUserName = params.get(specialColumnUserName_key);
        if (TextUtils.isEmpty(specialColumnUserName)) {
            isCanClick = false;
            toast = "请输入专栏用户姓名";
        }

        // A missing name becomes the text "null" here, which fails the Chinese-only test, so this
        // check's message replaces the empty-name one. The ID number below behaves the same way.
        if (!CommonUtil.onlyHasChinese(specialColumnUserName + "")) {
            isCanClick = false;
            toast = CommonUtil.getText(userName_tv);
        }


        String idCardCode = params.get(idCardCode_key);
        if (TextUtils.isEmpty(idCardCode)) {
            isCanClick = false;
            toast = "请输入正确的身份证件号码不能为空";
        }

        if (!verifyIdCardNum(idCardCode + "")) {
            isCanClick = false;
            toast = CommonUtil.getText(id_card_number_tv);
        }
        //是否勾选隐私
        if (!isRead) {
            isCanClick = false;
            toast = "请先同意下方隐私协议";
        }

        //检查所有图片是否全部添加
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            VerifyRealNameNode item = mAdapter.getItem(i);
            if (item != null && TextUtils.isEmpty(item.getFilePath())) {
                isCanClick = false;
                toast = item.getErrorTips();
                break;
            }
        }

        // The result is returned whether or not a toast is shown; changStatus and the image
        // callbacks pass false to check silently.
        if (isToast && !TextUtils.isEmpty(toast)) {
            showMessage(toast);
        }
        return isCanClick;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The picker and the preview both open the same single-choice album with free crop, camera
        // and four columns. Replace opens the crop page for the node.
        switch (view.getId()) {
            case R.id.being_up_load:
            case R.id.ic_upload_avatar:
                // Without read-storage permission, an explanation dialog is shown first, and the
                // album opens only from its "允许" button.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alertbBuilder;
                    // On API 22 and above, the dialog gets the AppCompat light alert theme.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        alertbBuilder = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    } else {
                        alertbBuilder = new AlertDialog.Builder(_mActivity);
                    }
                    alertbBuilder.setTitle("提示");
                    alertbBuilder.setMessage("财乎应用需要访问您的相册权限,用于存储照片文件等");

                    alertbBuilder.setPositiveButton("允许", (dialog, which) -> {
                        ImageSingleWrapper album = Album.image(_mActivity)
                                .singleChoice()
                                .withFreeCrop()
                                .camera(true)
                                .columnCount(4)
                                .widget(Widget.newDarkBuilder(_mActivity).title("选择图片").build());
                        // Only the first picked item is used. It is copied into the node at the
                        // clicked position, and writing it back refreshes that row. The button is
                        // enabled if all checks now pass; this path never disables it.
                        album.onResult(result -> {
                                    if (result.size() > 0) {
                                        VerifyRealNameNode data = mAdapter.getData().get(position);
                                        data.copy(result.get(0));
                                        mAdapter.setData(position, data);
                                        if (checkInfo(false)) {
                                            mNextStep.setTextColor(getResources().getColor(R.color.brown_DDB888));
                                            mNextStep.setClickable(true);
                                        }
                                    }
                                })
                                .onCancel(result -> {
                                })
                                .start();

                    });
                    //拒绝选择的话
                    alertbBuilder.setNegativeButton("禁止", (dialog, which) -> {
                    });
                    alertbBuilder.show();
                    return;
                }
                ImageSingleWrapper album = Album.image(_mActivity)
                        .singleChoice()
                        .withFreeCrop()
                        .camera(true)
                        .columnCount(4)
                        .widget(Widget.newDarkBuilder(_mActivity).title("选择图片").build());
                album.onResult(result -> {
                            if (result.size() > 0) {
                                VerifyRealNameNode data = mAdapter.getData().get(position);
                                data.copy(result.get(0));
                                mAdapter.setData(position, data);
                                if (checkInfo(false)) {
                                    mNextStep.setTextColor(getResources().getColor(R.color.brown_DDB888));
                                    mNextStep.setClickable(true);
                                }
                            }
                        })
                        .onCancel(result -> {
                        })
                        .start();
                break;
            case R.id.image_revise:
                VerifyRealNameNode data = mAdapter.getData().get(position);
                CropImageFragment22 cropImageFragment22 = CropImageFragment22.newInstance(data);
                // The crop page hands back a node that replaces the row at the same position.
                cropImageFragment22.setCallback(newData -> mAdapter.setData(position, (VerifyRealNameNode) newData));
                start(cropImageFragment22);
                break;
        }

    }

    @Override
    public void isComplete() {
        // Runs after every text change in either field; both values go into params even when
        // invalid, so checkInfo can judge them.
        String user_name = CommonUtil.getText(mUserName);
        params.put(specialColumnUserName_key, user_name);
        // The name hint appears only for non-empty text that has a non-Chinese character; empty
        // text hides it.
        if (!TextUtils.isEmpty(user_name) && !CommonUtil.onlyHasChinese(user_name)) {
            userName_tv.setVisibility(View.VISIBLE);
        } else {
            userName_tv.setVisibility(View.GONE);
        }

        String id_number = CommonUtil.getText(mIdCardNumber);
        if (!TextUtils.isEmpty(id_number)) {
            // The ID hint is judged only at lengths 15 and 18; a 17-character entry hides the
            // hint, yet checkInfo still fails it. An empty field leaves the hint as it was.
            if (id_number.length() == 15 || id_number.length() == 18) {
                if (verifyIdCardNum(id_number)) {
                    id_card_number_tv.setVisibility(View.GONE);
                } else {
                    id_card_number_tv.setVisibility(View.VISIBLE);
                }
            } else {
                id_card_number_tv.setVisibility(View.GONE);
            }
        }
        params.put(idCardCode_key, id_number);
        changStatus(false);
    }

    /**
     * 更改按钮显示状态
     *
     * @param isToast 是否弹出toast
     */
    private void changStatus(boolean isToast) {
        // Green-brown and clickable when every check passes, grey and unclickable otherwise.
        boolean isDone = checkInfo(isToast);
        if (isDone) {
            mNextStep.setTextColor(_mActivity.getResources().getColor(R.color.brown_DDB888));
            mNextStep.setClickable(true);
        } else {
            mNextStep.setTextColor(_mActivity.getResources().getColor(R.color.gray_1));
            mNextStep.setClickable(false);
        }
    }

    /**
     * Any length other than 15 or 18 returns false, for example the 4-character "null".
     */
    private boolean verifyIdCardNum(String id_card_num) {
        boolean isTrue = false;
        if (id_card_num.length() == 15) {
            isTrue = CommonUtil.isIDCard15(id_card_num);
        } else if (id_card_num.length() == 18) {
            isTrue = CommonUtil.checkIDCard18(id_card_num);
        }
        return isTrue;
    }

    @Override
    public void onResult(String result, int responseCode, String id) {
        // Only the "getTypeId" reply is handled. Its id is kept in the field and in params before
        // the upload starts.
        if ("getTypeId".equals(result)) {
            spColumnId = id;
            params.put("spcolumnId", id);
            upLoadImg();
        }
    }

    @Override
    public void onError(String result, int responseCode, String message) {
        // Shows the service message and switches the root view to its failed state; the submission
        // stops here.
        ToastHelper.showToast(_mActivity, message);
        showLoadFailed(mRoot_view);
    }

    @Override
    public void start(ISupportFragment toFragment) {
        getSupportDelegate().start(toFragment);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Always consumes back, leaving the dialog to decide whether to leave.
        navigationOnClickListener();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "params: " + params.keySet());
        // Detaches every listener this fragment registered, so that late text, service or upload
        // callbacks stop reaching it. Then params is emptied.
        changeListener.setOnCompleteListener(null);
        mUserName.removeTextChangedListener(changeListener);
        mIdCardNumber.removeTextChangedListener(changeListener);
        service.setSpecialResultListener(null);
        uploadUtil.setUploadListener(null);
        // A running upload reports through its own node, so the nodes are detached too.
        for (FileNode fileNode : mAdapter.getData()) {
            fileNode.setUploadListener(null);
        }
        params.clear();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onFailed(String failed, String message, String uploadId) {
        // A failed upload shows the failed state on the list and logs the upload id.
        showLoadFailed(mRecyclerView);
        LogUtil.d(TAG, "onFailed: " + uploadId);
    }

    @Override
    public void onSucceed(FileNode file) {
        // Finds the row whose network path is set and whose local path matches the uploaded file.
        // Writing the same node back at its index refreshes that one row.
        List<VerifyRealNameNode> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            VerifyRealNameNode item = data.get(i);
            if (!TextUtils.isEmpty(item.getFileNetPath()) && item.getFilePath().equals(file.getFilePath())) {
                mAdapter.setData(i, item);
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        // Each uploaded node's URL is stored under its own key; for example, the front photo goes
        // under "idCardFrontUrl". sendDataDone then runs step three.
        List<VerifyRealNameNode> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            VerifyRealNameNode item = data.get(i);
            if (!TextUtils.isEmpty(item.getFileNetPath())) {
                params.put(item.getParam_key(), item.getFileNetPath());
            }
        }
        sendDataDone();
    }

}
