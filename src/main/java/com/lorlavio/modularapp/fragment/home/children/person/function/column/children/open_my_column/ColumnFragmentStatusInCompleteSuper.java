/*
 * Holds the final step of opening or reopening a column: an uploaded avatar plus name and
 * introduction text fields. Edits in both fields go through one TextChangeListener into
 * isComplete, which copies the text into params and recomputes whether the toolbar action is
 * enabled. A finished upload does the same through onSucceed. Submitting chooses between
 * SpecialService.reopening and addSpColumn, based on the flags of the stored ColumnBean. A
 * successful reply shows a dialog whose confirm button sets the stored status to 0, posts
 * COLUMN_INFO_UPDATE on EventBus and pops the screen. onDestroy detaches the listeners this
 * fragment registered.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as click, text-completion, service-result and upload listener, so all flows
 * share params and headUrl.
 */
public class ColumnFragmentStatusInCompleteSuper extends JssBaseFragment implements View.OnClickListener, TextChangeListener.OnCompleteListener, SpecialResultListener, UploadListener {

    private CommonToolBar mToolBar;
    private ImageView add_img;
    private EditText columnName, columnIntroduce;
    /**
     * A single watcher is attached to both EditTexts. Its completion callback is this fragment,
     * set in onCreate and cleared in onDestroy.
     */
    private TextChangeListener textChangeListener = new TextChangeListener();
    /**
     * Seeded from the previous step's JSON, then extended with "spcolumnName", "description",
     * "headUrl", "userId" and, when reopening, "spcolumnId".
     */
    private Map<String, String> params = new ArrayMap<>();
    private ISpecialService service = new SpecialService();
    /**
     * mRightTitleEnabled tests the length of headUrl, so an empty value means no avatar has been
     * uploaded yet.
     */
    private String headUrl = "";
    // The picked files, whose running uploads report to this fragment until onDestroy detaches them.
    private List<FileNode> uploadNodes = new ArrayList<>();

    /**
     * Stores the JSON string under "json" for onCreate to parse.
     */
    public static ColumnFragmentStatusInCompleteSuper newInstance(String json) {
        Bundle bundle = new Bundle();
        ColumnFragmentStatusInCompleteSuper fragmentStatusInCompleteSuper = new ColumnFragmentStatusInCompleteSuper();
        bundle.putString("json", json);
        fragmentStatusInCompleteSuper.setArguments(bundle);
        return fragmentStatusInCompleteSuper;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are set before the views exist. The watcher is attached to the fields
        // later, in initView.
        textChangeListener.setOnCompleteListener(this);
        service.setSpecialResultListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String json = arguments.getString("json");
            // The parsed entries are copied in through the raw Map type, with no emptiness check
            // on the string.
            Map map = GsonUtils.fromJson(json, Map.class);
            params.putAll(map);
        }
        Log.d("sendSpColumn", "params: " + params.toString());
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_status_in_complete_22;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        View headerLine = rootView.findViewById(R.id.header_line);
        headerLine.setVisibility(View.GONE);

        mToolBar = (CommonToolBar) rootView.findViewById(R.id.mToolBar);
        mToolBar.setRightTitle("完成");
        mToolBar.setNavigationListener(v -> pop());
        mToolBar.setRightTitleColor(R.color.right_title_color);
        // The action starts disabled, then mRightTitleEnabled sets the real state at the end of
        // initView. If headUrl survived from earlier, the action can come up enabled.
        mToolBar.setRightTitleEnble(false);

        columnName = (EditText) rootView.findViewById(R.id.columnName);
        columnIntroduce = (EditText) rootView.findViewById(R.id.columnIntroduce);

        add_img = (ImageView) rootView.findViewById(R.id.add_img);
        // The toolbar reports its right-title click to onClick, which tells it apart by the id
        // jss_toolbar_right_title_tv.
        mToolBar.setRightTitleListener(this);
        add_img.setOnClickListener(this);

        columnIntroduce.addTextChangedListener(textChangeListener);
        columnName.addTextChangedListener(textChangeListener);

        mRightTitleEnabled();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jss_toolbar_right_title_tv:
                sendSpColumn();
                break;
            case R.id.add_img:
                // The image's load state is set before the picker opens. The upload callbacks set
                // it again later.
                showLoadSuccess(add_img);
                // The picker returns one cropped and compressed image, with the limits given by
                // the album library's builder.
                Album.image(_mActivity)
                        .singleChoice()
                        .camera(true)
                        .withCrop(true)
                        .withCompressSize(50)
                        .withCropMaxSize(100, 100)
                        .columnCount(4)
                        .widget(Widget.newDarkBuilder(_mActivity)
                                .title("选择图片")
                                .build())
                        .onResult(result -> {
                            List<FileNode> fileNodeList = new ArrayList<>();
                            for (AlbumFile path : result) {
                                FileNode fileNode = new FileNode();
                                fileNode.copy(path);
                                fileNodeList.add(fileNode);
                            }
                            uploadImage(fileNodeList);
                        })
                        .start();
                break;
        }
    }

    private void uploadImage(List<FileNode> fileNodeList) {
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(fileNodeList);
        uploadUtil.setUploadListener(this);
        // Each pick's nodes are added to the list so onDestroy can detach them. The list is never
        // emptied.
        uploadNodes.addAll(fileNodeList);
        uploadUtil.start();
    }

    /**
     * userId comes from the user token. The length check runs after that put, so a rejected submit
     * still leaves userId in params.
     */
    private void sendSpColumn() {
        UserInfo userToken = JssUserManager.getUserToken();
        ColumnBean columnBean = JssUserManager.getColumnBean();
        params.put("userId", userToken.getUserId());
        // For example, an introduction of 151 characters shows the limit toast and nothing is
        // sent, while 150 characters pass.
        if (CommonUtil.getText(columnIntroduce).length() > 150) {
            ToastHelper.showToast(_mActivity, "专栏简介不能超过150字");
            return;
        }
        // The checks run in order: reopen first, then open, then cannot-open. If none of the three
        // flags holds, the tap does nothing.
        if (columnBean.canReOpenSpColumn()) {
            params.put("spcolumnId", columnBean.getSpcolumnId());
            service.reopening(params);
        } else if (columnBean.canOpenSpColumn()) {
            service.addSpColumn(params);
        } else if (columnBean.isCanNotOpen()) {
            ToastHelper.showToast(_mActivity, "当前用户无法开通专栏");
        }
    }

    @Override
    public void isComplete() {
        String columnTitle = CommonUtil.getText(columnName);
        String columnIntroduce = CommonUtil.getText(this.columnIntroduce);
        params.put("spcolumnName", columnTitle);
        params.put("description", columnIntroduce);
        mRightTitleEnabled();
    }

    @Override
    public void onResult(String tag, int code, String message) {
        // Opening and reopening both end in the same confirmation dialog, whatever the reply code.
        if ("addSpcolumn".equals(tag) || "reopening".equals(tag)) {
            dialog = new CommonDialog.Builder(_mActivity, R.layout.fragment_column_status_in_complete_dialog)
                    .view(R.layout.fragment_column_status_in_complete_dialog)
                    .addViewOnclick(R.id.to_be_sure, view -> {
                        ColumnBean columnBean = JssUserManager.getColumnBean();
                        // The status is set to 0 and the updated bean is saved before the event is
                        // posted, so receivers that read JssUserManager see the new status.
                        // Popping and dismissing follow.
                        columnBean.setStatus(0);
                        JssUserManager.saveColumnBean(columnBean);
                        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));

                        JssBaseFragment fragment = (JssBaseFragment) getParentFragment();
                        if (fragment != null) {
                            fragment.pop();
                        } else {
                            pop();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    @Override
    public void onError(String tag, int code, String message) {
        // Only "addSpcolumn" errors show a toast. Errors under any other tag, "reopening"
        // included, show nothing.
        if ("addSpcolumn".equals(tag)) {
            ToastUtil.initToast(message);
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    /**
     * The dialog is kept in a field so the confirm handler can dismiss it and clear the reference.
     */
    private CommonDialog dialog = null;

    @Override
    public void onFailed(String tag, String code, String message) {
        ToastUtil.initToast(message);
        showLoadFailed(add_img);
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onSucceed(FileNode fileNode) {
        // The path goes into headUrl and params before Glide loads it straight into add_img. The
        // action state is then recomputed, because the avatar is one of its three conditions.
        headUrl = fileNode.getFileNetPath();
        params.put("headUrl", "" + headUrl);
        showLoadSuccess(add_img);
        GlideApp.with(this)
                .load(headUrl)
                .circleCrop()
                .into(add_img);
        showLoadSuccess(add_img);
        mRightTitleEnabled();
    }

    @Override
    public void onComplete() {
    }

    /**
     * The action is enabled, and yellow, only while avatar, name and introduction are all present.
     * Example: avatar uploaded, name "A", empty introduction gives gray_2 and a disabled action.
     */
    private void mRightTitleEnabled() {
        String columnTitle = CommonUtil.getText(columnName);
        String columnIntroduce = CommonUtil.getText(this.columnIntroduce);
        boolean enable = headUrl.length() > 0 && columnTitle.length() > 0 && columnIntroduce.length() > 0;
        if (enable) {
            mToolBar.setRightTitleColor(R.color.yellow_3);
        } else {
            mToolBar.setRightTitleColor(R.color.gray_2);

        }
        mToolBar.setRightTitleEnble(enable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        params.clear();
        add_img.setOnClickListener(null);
        textChangeListener.setOnCompleteListener(null);
        service.setSpecialResultListener(null);
        for (FileNode fileNode : uploadNodes) {
            fileNode.setUploadListener(null);
        }
    }

}
