/*
 * Collects the details for an invoice request on one order, lets the user attach up to five
 * images, uploads them and then submits the request. Three checkboxes choose a mode stored in
 * selecttype. The mode decides which sections are shown and which fields onClick requires. A valid
 * submit uploads every image that has a local path through UploadUtil, whose callbacks swap in the
 * uploaded nodes and record any failure. When the upload completes, onComplete builds the shared
 * param map and calls GET_INVOICE. The pay service answers through onResult, which shows the
 * success view and posts an event, or through onError, which shows the server response.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.jssalbum.Action;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.CropImageFragment22;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the submit button, the image list's item children, pay results, the
 * two ID-card upload panels, crop results and uploads, so every callback below writes into this
 * instance's shared fields.
 */
public class PublishinvoiceSettingFragment extends JssBaseFragment implements CropImageFragment22.CropImageFragmentCallback, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, PayResultListener, JssUpLoadPanel.JssUpLoadPanelCallBack, CompoundButton.OnCheckedChangeListener , UploadListener {
    private CommonToolBar mCommonToolBar;
    private SuperButton				mPublishArticleBtn;

    private RecyclerView mRecyclerView;
    /**
     * Holds the attached images. A trailing node with an empty local path serves as the add slot,
     * and adding through that slot stops at five nodes.
     */
    private JssBaseQuickAdapter<FileNode> mAdapter;
    /**
     * Shown only in mode 0; modes 1 and 2 hide it.
     */
    private LinearLayout priceSettingLayout;
    private CheckBox cb_course_charge;
    private CheckBox cb_unit;
    private CheckBox cb_receipt;

    private LinearLayout flattype;
    private View viewflattype;
    private LinearLayout paragraph;
    private View Viewparagraph;
    private EditText et_paragraph;

    private LinearLayout shenfenzh;
    private View shenfenzhview;

    private EditText et_identity;

    private LinearLayout fapiaott;
    private View viewfapiaott;
       private EditText  et_courseus;
      private EditText et_name;
       private EditText et_iphone;
       private EditText et_site;
       private EditText et_mailbox;
    /**
     * Created in onCreate with this fragment as its result listener; onComplete uses it to send
     * the invoice request.
     */
    private IPayService iPayService;
    private static String IS_EDIT_KEY = "is_edit_key";
    /**
     * Read from the arguments under IS_EDIT_KEY and sent as orderId; stays null when the fragment
     * is created without arguments.
     */
    private String isEdit;
    private LinearLayout layout;
    private ScrollView scroll;
    /**
     * Success view that onResult shows after GET_INVOICE returns, in place of layout and scroll.
     */
    private LinearLayout chengong;
    // 0: cb_course_charge, 1: cb_unit, 2: cb_receipt
    private int selecttype=0;

    /**
     * Puts the given string in the arguments bundle so it is kept when the fragment is recreated;
     * onCreate reads it back into isEdit.
     */
    public static PublishinvoiceSettingFragment newInstance(String isEdit) {
        Bundle args = new Bundle();
        args.putString(IS_EDIT_KEY, isEdit);
        PublishinvoiceSettingFragment fragment = new PublishinvoiceSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set here, before any submit can happen, so GET_INVOICE replies reach
        // this fragment's onResult and onError.
        iPayService = new PayService();
        iPayService.setPayResultListener(this);
        Bundle arguments = getArguments();
        if (null != arguments) {
            isEdit = arguments.getString(IS_EDIT_KEY);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_invoice_setting;
    }
    /**
     * Checks the fields the current mode requires and stops at the first gap with a toast. Only
     * when every check passes does it start the image upload; the request itself is sent later
     * from onComplete.
     */
    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener; any other id falls through with
        // no effect.
        int i = v.getId();
            if (i == R.id.publish_course_btn) {
                // The invoice title is required in modes 0 and 1 only, since mode 2 hides its
                // section.
                if(selecttype != 2){
                    if (CommonUtil.isEmpty(et_courseus.getText().toString())){
                        ToastHelper.showToast(_mActivity, "发票抬头必填");
                        return;
                    }
                }
            // Mode 0 also requires the ID number, and mode 1 the tax number. Example: selecttype 1
            // with title, tax number, email and name filled passes even with the ID field empty.
            if(selecttype ==0){
                if (CommonUtil.isEmpty(et_identity.getText().toString())){
                    ToastHelper.showToast(_mActivity, "身份证号必填");
                    return;
                }
            }
            if(selecttype ==1){
                if (CommonUtil.isEmpty(et_paragraph.getText().toString())){
                    ToastHelper.showToast(_mActivity, "税号必填");
                    return;
                }
            }
            // Email and customer name are required in every mode; phone and address are not
            // checked.
            if (CommonUtil.isEmpty(et_mailbox.getText().toString())){
                ToastHelper.showToast(_mActivity, "邮箱地址必填");
                return;
            }
            if (CommonUtil.isEmpty(et_name.getText().toString())){
                ToastHelper.showToast(_mActivity, "客户名字必填");
                return;
            }
                    // Passes the whole adapter list, including the empty add slot, which
                    // uploadImage filters out.
                    uploadImage(mAdapter.getData());
        }
    }

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
        ArrayList<String> resultSet = Durban.parseResult(data);
        String file = "file://" + resultSet.get(0);
        Log.d("onActivityResult", "file: " + file);
        notifyPublishBtn();
    }
}
    @Override
    public void onResult(String API_NAME, int status, String response) {
        // Only GET_INVOICE replies are handled, whatever the status; other API names are ignored.
        if (API_NAME.equals("GET_INVOICE")) {
        // Hides the form and its scroll view, shows the success view, then posts an INVOICE
        // message on the default EventBus for any subscriber.
        chengong.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        scroll.setVisibility(View.GONE);
        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.INVOICE));
    }

    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();

    }

    /**
     * The fragment's own map for its lifetime, which no reply clears (HttpManager's shared one is
     * cleared on every reply). The ID-card URLs from onNetPath and every field from onComplete
     * accumulate here, so values from an earlier submit stay until overwritten.
     */
    Map<String, String> param = new HashMap<>();
    /**
     * Keys under which onNetPath stores the two ID-card upload URLs in param. They go out with the
     * request alongside the fields added in onComplete.
     */
    protected String idCardFrontUrl_key = "cardUrlF";
    protected String idCardBackUrl_key = "cardUrlB";
    private boolean isHaveSelectedFromAlbum;

    /**
     * Shows the server's response text as a toast when GET_INVOICE fails. The form stays visible,
     * so the user can submit again.
     */
    @Override
    public void onError(String API_NAME, int status, String response) {
        if (API_NAME.equals("GET_INVOICE")) {
                ToastHelper.showToast(_mActivity, response);
        }
    }

    @Override
    public void onNativePath(int viewId, String path) {

    }

    /**
     * Receives an uploaded URL from one of the ID-card panels, keyed by that panel's view id; any
     * other id leaves param unchanged.
     */
    @Override
    public void onNetPath(int viewId, String path) {
        switch (viewId) {
            case R.id.idCardFrontUrl:
                param.put(idCardFrontUrl_key, path);
                break;
            case R.id.idCardBackUrl:
                param.put(idCardBackUrl_key, path);
                break;
        }
        isHaveSelectedFromAlbum = !isHaveSelectedFromAlbum;
        notifyPublishBtn();
    }

    /**
     * Binds the views and sets up the image list and the three mode checkboxes. It also registers
     * this fragment with the navigation button and the two ID-card panels.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mCommonToolBar = view.findViewById(R.id.mToolBar);
        mCommonToolBar.setCenterTitle("申请开票");
        mCommonToolBar.setBackgroundResource(R.color.white);
        layout = view.findViewById(R.id.layout);
        scroll = view.findViewById(R.id.scroll);
        chengong = view.findViewById(R.id.chengong);
        et_courseus = view.findViewById(R.id.et_courseus);

        paragraph = view.findViewById(R.id.paragraph);
        flattype = view.findViewById(R.id.flattype);
        viewflattype = view.findViewById(R.id.viewflattype);
         Viewparagraph =view.findViewById(R.id.Viewparagraph);
        shenfenzhview = view.findViewById(R.id.shenfenzhview);
        et_paragraph = view.findViewById(R.id.et_paragraph);

        shenfenzh = view.findViewById(R.id.shenfenzh);
        et_identity = view.findViewById(R.id.et_identity);
        fapiaott = view.findViewById(R.id.fapiaott);
        viewfapiaott = view.findViewById(R.id.viewfapiaott);
        //客户信息
        et_name = view.findViewById(R.id.et_name);
        et_iphone = view.findViewById(R.id.et_iphone);
        et_site = view.findViewById(R.id.et_site);
        et_mailbox = view.findViewById(R.id.et_mailbox);
        mPublishArticleBtn = view.findViewById(R.id.publish_course_btn);
        mPublishArticleBtn.setOnClickListener(this);
        priceSettingLayout = view.findViewById(R.id.priceSettingLayout);
        cb_course_charge = view.findViewById(R.id.cb_course_charge);
        cb_unit = view.findViewById(R.id.cb_unit);
        cb_receipt = view.findViewById(R.id.cb_receipt);
        // Matches selecttype's default of 0. setChecked does not fire the click listener below, so
        // the visibility at start comes from the layout and not from the mode handler.
        cb_course_charge.setChecked(true);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(_mActivity, DividerItemDecoration.HORIZONTAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(_mActivity, R.drawable.list_divider_w_10dp);
        if (null != dividerDrawable) {
            divider.setDrawable(dividerDrawable);
        }
        mRecyclerView.addItemDecoration(divider);
        // Each node shows the add button when its local path is empty, and otherwise shows the
        // preview with its edit controls. The three child click ids are routed to
        // onItemChildClick.
        mAdapter = new JssBaseQuickAdapter<FileNode>(R.layout.fragment_breakdown_item_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, FileNode item) {
                super.convert(helper, item);
                helper.setVisible(R.id.select_avatar, TextUtils.isEmpty(item.getFilePath()))
                        .setVisible(R.id.present_layout, !TextUtils.isEmpty(item.getFilePath()))
                        .setImageLocalUrl(R.id.being_up_load, item.getFilePath())
                        .addOnClickListener(R.id.select_avatar)
                        .addOnClickListener(R.id.image_revise)
                        .addOnClickListener(R.id.being_up_load);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Seeds the list with one empty node so the add slot is shown before any image is picked.
        FileNode mFileNode = new FileNode();
        mAdapter.addData(mFileNode);
        mAdapter.setOnItemChildClickListener(this);
        // The three handlers make the boxes act as a single choice. Each checks its own box,
        // unchecks the other two, sets the sections for its mode and clears every text field, so
        // input typed under one mode is not sent under another. Clicking the box that is already
        // checked still clears the fields.
        cb_course_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_course_charge.setChecked(true);
                cb_unit.setChecked(false);
                cb_receipt.setChecked(false);
                // Mode 0 shows the ID number, image and invoice title sections and hides the tax
                // sections.
                shenfenzh.setVisibility(View.VISIBLE);
                shenfenzhview.setVisibility(View.VISIBLE);
                priceSettingLayout.setVisibility(View.VISIBLE);
                fapiaott.setVisibility(View.VISIBLE);
                viewfapiaott.setVisibility(View.VISIBLE);
                flattype.setVisibility(View.GONE);
                viewflattype.setVisibility(View.GONE);
                paragraph.setVisibility(View.GONE);
                Viewparagraph.setVisibility(View.GONE);
                selecttype = 0;
                cb_unit.setText("");
                et_identity.setText("");
                et_name.setText("");
                et_iphone.setText("");
                et_site.setText("");
                et_mailbox.setText("");
                et_courseus.setText("");
                et_paragraph.setText("");
            }
        });
        cb_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_unit.setChecked(true);
                cb_course_charge.setChecked(false);
                cb_receipt.setChecked(false);
                // Mode 1 hides the ID number and image sections and shows the flattype, tax number
                // and title sections.
                shenfenzh.setVisibility(View.GONE);
                shenfenzhview.setVisibility(View.GONE);
                priceSettingLayout.setVisibility(View.GONE);
                flattype.setVisibility(View.VISIBLE);
                viewflattype.setVisibility(View.VISIBLE);

                fapiaott.setVisibility(View.VISIBLE);
                viewfapiaott.setVisibility(View.VISIBLE);
                paragraph.setVisibility(View.VISIBLE);
                Viewparagraph.setVisibility(View.VISIBLE);
                selecttype = 1;
                cb_unit.setText("");
                et_courseus.setText("");
                et_identity.setText("");
                et_name.setText("");
                et_iphone.setText("");
                et_site.setText("");
                et_mailbox.setText("");
                et_paragraph.setText("");
            }
        });
        cb_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_receipt.setChecked(true);
                cb_unit.setChecked(false);
                cb_course_charge.setChecked(false);
                // Mode 2 hides every optional section, which is why onClick skips the title check
                // for it.
                shenfenzh.setVisibility(View.GONE);
                shenfenzhview.setVisibility(View.GONE);
                priceSettingLayout.setVisibility(View.GONE);
                fapiaott.setVisibility(View.GONE);
                viewfapiaott.setVisibility(View.GONE);
                flattype.setVisibility(View.GONE);
                viewflattype.setVisibility(View.GONE);
                paragraph.setVisibility(View.GONE);
                Viewparagraph.setVisibility(View.GONE);
                selecttype =2;
                cb_unit.setText("");
                et_courseus.setText("");
                et_identity.setText("");
                et_name.setText("");
                et_iphone.setText("");
                et_site.setText("");
                et_mailbox.setText("");
                et_paragraph.setText("");
            }
        });
        // Inside a parent fragment, back is handed to the parent's onBackPressedSupport; otherwise
        // this fragment pops itself.
        mCommonToolBar.setNavigationListener(v -> {
            ISupportFragment parentFragment = (ISupportFragment) getParentFragment();
            if (null != parentFragment) {
                parentFragment.onBackPressedSupport();
            } else {
                pop();
            }
        });
        // The panels are looked up on rootView from the base class. Registering this fragment with
        // them lets their uploaded URLs arrive in onNetPath.
        idCardFrontUrl = rootView.findViewById(R.id.idCardFrontUrl);
        idCardFrontUrl.setCurrentFragment(this);
        idCardFrontUrl.setJssUpLoadPanelCallBack(this);
        idCardBackUrl = rootView.findViewById(R.id.idCardBackUrl);
        idCardBackUrl.setCurrentFragment(this);
        idCardBackUrl.setJssUpLoadPanelCallBack(this);
    }
    /**
     * Builds the addr value as a JSON object string, storing the three arguments under name,
     * mobile and address in that order. On a JSONException it prints the trace and returns the
     * object built so far.
     */
    private String Strbuder(String name,String sex,String Age){
        JSONObject json = new JSONObject();
        try {
            json.put("name",name);
            json.put("mobile",sex);
            json.put("address",Age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    private void notifyPublishBtn() {
    }

    /**
     * Uploads only nodes with a non-empty local path. Example: two images plus the add slot give a
     * list of two.
     */
    private void uploadImage(List<FileNode> data) {
        List<FileNode> filesList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            FileNode fileNode = data.get(i);
            if (!TextUtils.isEmpty(fileNode.getFilePath())) {
                filesList.add(fileNode);
            }
        }
        // Reset before each start so a failure from an earlier submit does not stop onComplete
        // this time.
        uploadFailed = false;
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(filesList);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    /**
     * Set by onFailed and read by onComplete, which skips the request when any file of the current
     * batch failed.
     */
    private boolean uploadFailed;

    /**
     * Any failed file marks the whole batch as failed and shows an upload-failure toast; the user
     * has to submit again.
     */
    @Override
    public void onFailed(String random, String errorCode, String errorMsg) {
        uploadFailed = true;
        ToastHelper.showToast(_mActivity, "图片上传失败");
    }

    /**
     * Writes the cropped node back at the index set on it before the crop fragment started, so it
     * replaces the image that was cropped.
     */
    @Override
    public void onCroppedRegionSaved(FileNode mCropFileNode) {
        mAdapter.setData(mCropFileNode.getIndex(), mCropFileNode);
    }

    /**
     * Handles the three child views of a list item: the preview replaces that image, the add
     * button fills the add slot, and the edit button opens a menu for that position.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.being_up_load:
                // Picks one image with free crop and compression and copies it into the node at
                // the clicked position. The node's index is kept equal to that position for later
                // crops.
                Album.image(_mActivity) // Image selection.
                        .singleChoice()
                        .withFreeCrop()
                        .withCompressSize(500)
                        .camera(true)
                        .columnCount(5)
                        .widget(
                                Widget.newDarkBuilder(_mActivity)
                                        .title("选择图片")
                                        .build()
                        )
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                if (result.size() > 0) {
                                    List<FileNode> data = mAdapter.getData();
                                    FileNode fileNode = data.get(position);
                                    fileNode.copy(result.get(0));
                                    fileNode.setIndex(position);
                                    mAdapter.setData(position, fileNode);
                                }
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {

                            }
                        })
                        .start();
                break;
            case R.id.select_avatar:
                // Copies the picked image into the last node, which is the add slot, then appends
                // a new empty slot while the list holds fewer than five nodes. Example: one filled
                // node plus the slot is size 2, under 5, so a third node is added; once the fifth
                // node is filled, no slot follows.
                Album.image(_mActivity) // Image selection.
                        .singleChoice()
                        .withFreeCrop()
                        .withCompressSize(500)
                        .camera(true)
                        .columnCount(5)
                        .widget(
                                Widget.newDarkBuilder(_mActivity)
                                        .title("选择图片")
                                        .build()
                        )
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                if (result.size() > 0) {
                                    List<FileNode> data = mAdapter.getData();
                                    FileNode fileNode = data.get(data.size() - 1);
                                    fileNode.copy(result.get(0));
                                    mAdapter.setData(data.size() - 1, fileNode);
                                    if (data.size() < 5) {
                                        FileNode mFileNode = new FileNode();
                                        mFileNode.setIndex(data.size() - 1);
                                        mAdapter.addData(mFileNode);
                                    }
                                    mRecyclerView.scrollToPosition(data.size() - 1);
                                }
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {

                            }
                        })
                        .start();
                break;
            case R.id.image_revise:
                PopupMenu mPopupMenu = new PopupMenu(_mActivity, view);
                MenuInflater inflater = mPopupMenu.getMenuInflater();
                inflater.inflate(R.menu.break_down_fragment_resetting, mPopupMenu.getMenu());
                mPopupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener(position));
                mPopupMenu.show();
                break;
        }
    }

    /**
     * Remembers the position the menu was opened for, so the chosen action applies to that item
     * even though the menu returns later.
     */
    private class OnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private int position;

        public OnMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            FileNode node = mAdapter.getItem(position);
            switch (item.getItemId()) {
                case R.id.select_img:
                    // Unlike the list's own pickers, this one has no crop or compression step; the
                    // picked image is copied into the node at the menu's position.
                    Album.image(_mActivity) // Image selection.
                            .singleChoice()
                            .camera(true)
                            .columnCount(5)
                            .widget(
                                    Widget.newDarkBuilder(_mActivity)
                                            .title("选择图片")
                                            .build()
                            )
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    if (result.size() > 0) {
                                        List<FileNode> data = mAdapter.getData();
                                        FileNode fileNode = data.get(position);
                                        fileNode.copy(result.get(0));
                                        mAdapter.setData(position, fileNode);
                                    }
                                }
                            })
                            .onCancel(new Action<String>() {
                                @Override
                                public void onAction(@NonNull String result) {

                                }
                            })
                            .start();
                    break;
                case R.id.crop_img:
                    // Sets the node's index to its position so onCroppedRegionSaved can put the
                    // cropped result back in the same slot; a null item does nothing.
                    if (null != node) {
                        node.setIndex(position);
                        CropImageFragment22 mCropImageFragment = CropImageFragment22.newInstance(node);
                        mCropImageFragment.setCallback(PublishinvoiceSettingFragment.this);
                        start(mCropImageFragment);
                    }
                    break;
                case R.id.delete_img:
                    // At 5 items or more with no add slot, an empty node is appended before the
                    // removal, so an add slot is left after one image is gone. For example, 5
                    // filled nodes become 6, then 5 with the last one empty.
                    if (mAdapter.getData().size() >= 5 && !TextUtils.isEmpty(mAdapter.getData().get(mAdapter.getData().size() - 1).getFilePath())) {
                        FileNode mAddImg = new FileNode();
                        mAdapter.addData(mAddImg);
                    }
                    mAdapter.remove(position);
                    break;
            }
            // Returns false for every item, so the click is reported as not consumed.
            return false;
        }
    }

    protected JssUpLoadPanel idCardFrontUrl;
    protected JssUpLoadPanel idCardBackUrl;

    /**
     * Finds the first node whose local path equals the uploaded node's path and replaces it with
     * that node. onComplete later reads its network path.
     */
    @Override
    public void onSucceed(FileNode t) {
        List<FileNode> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            FileNode fileNode = data.get(i);
            if (fileNode.getFilePath().equals(t.getFilePath())) {
                mAdapter.setData(i, t);
                break;
            }
        }
    }

    /**
     * Upload progress is not shown.
     */
    @Override
    public void onProgress(long nowLength, long totalLength) {

    }

    @Override
    public void onComplete() {
        // Stops here after any upload failure in this batch, so no request is sent with a partial
        // image list.
        if (uploadFailed) {
            return;
        }
        List<FileNode> data = mAdapter.getData();
        String[] arr;
        List<String> listPictureFile = new ArrayList<>();
        // Wraps each network path in double quotes; nodes without one, such as the add slot, are
        // skipped.
        for (int i = 0; i < data.size(); i++) {
            FileNode fileNode = data.get(i);
            if (!TextUtils.isEmpty(fileNode.getFileNetPath())) {
                String s = "\"" + fileNode.getFileNetPath() + "\"";
                listPictureFile.add(s);
            }
        }


        // Every field is sent whatever the mode. Fields hidden by the mode go out as whatever they
        // hold, which is empty after a mode switch. invoiceType is always "0", and openType is
        // selecttype as text, for example "2" for cb_receipt.
        param.put("userId", JssUserManager.getUserToken().getUserId());
        param.put("taxNo", et_paragraph.getText().toString());
        param.put("orderId", isEdit);
        param.put("invoiceType", "0");
        param.put("openType", selecttype+"");
        param.put("title", et_courseus.getText().toString());
        param.put("addr", Strbuder(et_name.getText().toString(), et_iphone.getText().toString(),et_site.getText().toString()));
        param.put("email", et_mailbox.getText().toString());
        param.put("idCard",et_identity.getText().toString());
        // Joins the quoted paths with commas and drops the last comma. Example: paths a and b give
        // "a","b" for imgs and ["a","b"] for picToken; with no images, imgs is empty and picToken
        // is [].
        StringBuilder stringBuilders = new StringBuilder();
        arr = listPictureFile.toArray(new String[listPictureFile.size()]);
        for(String str:arr){
            stringBuilders.append(str).append(",");
        }
        if(stringBuilders.toString().endsWith(",")){
            stringBuilders.deleteCharAt(stringBuilders.toString().length()-1);
        }
        param.put("imgs",stringBuilders.toString());
        param.put("picToken","["+stringBuilders+"]");
        // Sends the accumulated param map, ID-card URLs included; the reply arrives in onResult or
        // onError.
        iPayService.GET_INVOICE(param);


    }

}
