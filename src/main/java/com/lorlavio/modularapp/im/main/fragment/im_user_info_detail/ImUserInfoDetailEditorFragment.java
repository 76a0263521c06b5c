/*
 * Edit screen for the current user's profile. It shows a UserInfoBean taken from the fragment
 * arguments and lets the user change four things by typing: nickname, motto, school and
 * description. Sex, living place, star sign and emotional state are chosen in picker activities,
 * and a new cropped avatar can be picked from the album. Every change is written both to the local
 * bean, which fillData renders, and to the user object from JssUserManager's token, which is what
 * gets saved. The save button uploads any picked avatar, runs local sensitive-word checks, then
 * calls LoginService.updateUser; success pops the screen, and each failure path re-enables the
 * button.
 */
package com.lorlavio.modularapp.im.main.fragment.im_user_info_detail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allen.library.SuperTextView;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoAddress;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.PermissionUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.SelectSexActivity;
import com.lorlavio.modularapp.im.main.activity.SelectSignActivity;
import com.lorlavio.modularapp.im.main.activity.SelectemotionActivity;
import com.lorlavio.modularapp.im.main.selectaddress.SelectProvinceActivity;
import com.lorlavio.modularapp.live.util.ScreenUtil;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as click handler, text-change callback, upload listener and update-result
 * listener, so all four callback paths read and write the same fields.
 */
public class ImUserInfoDetailEditorFragment extends JssBaseFragment implements
        View.OnClickListener,
        TextChangeListener.OnCompleteListener, UploadListener, LoginResultListener {

    /**
     * Passed to startActivityForResult in onClick and matched in onActivityResult; the four values
     * must stay distinct so each result reaches its own case.
     */
    public final static int SELECT_SEX_REQUESTCODE = 1;
    public final static int LIVE_IN_REQUESTCODE = 2;
    public final static int START_SIGN_REQUESTCODE = 3;
    public final static int EMOTIONAL_STATE_REQUESTCODE = 4;

    /**
     * A single watcher shared by all four edit fields; it reports back through isComplete once
     * onCreate registers this fragment.
     */
    private TextChangeListener textChangeListener = new TextChangeListener();

    /**
     * Read once when the fragment is constructed; its getUser() object is what sendData submits,
     * so every edit is mirrored into it as well as into bean.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private ImageView user_avatar//头像
            , select_picture_btn//选择图片
            ;
    private EditText user_nick_tv//昵称
            , signing//签名
            , academic//学校
            , person_describe//个人描述
            ;
    /**
     * Picker rows; their right-hand text shows the chosen value or a placeholder through
     * presentSelect.
     */
    private SuperTextView liveIn//居住的地方
            , select_sex//性别
            , select_start_sign//星座
            , select_emotional_state//情感状态
            ;
    private TextView rightTitleTv;
    /**
     * Counter labels for the description and motto fields, rewritten by both fillData and
     * isComplete.
     */
    private TextView personDescribeTv;
    private TextView signingTv;

    /**
     * Profile copy that the screen renders, read from the "bean" argument in onCreate; when
     * newInstance got null there is no such argument and this stays null.
     */
    private UserInfoBean bean;


    /**
     * The bean is stored under "bean" only when non-null, and onCreate reads it back from the same
     * key.
     */
    public static ImUserInfoDetailEditorFragment newInstance(UserInfoBean bean) {
        Bundle args = new Bundle();
        ImUserInfoDetailEditorFragment fragment = new ImUserInfoDetailEditorFragment();
        if (bean != null) {
            args.putSerializable("bean", bean);
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();//当Activity重新创建时候回恢复数据,可在bundle中获取
        if (data != null) {
            bean = (UserInfoBean) data.getSerializable("bean");
        }
        // Registered here, before initView attaches textChangeListener to the fields, so the first
        // text callback already has a target.
        textChangeListener.setOnCompleteListener(this);
        // loginService is a field initializer declared further down, so it already exists when
        // onCreate runs; this routes updateUser outcomes to onResult and onError.
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_im_user_info_detail_editor;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        CommonToolBar commonToolBar=rootView.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle("编辑资料");
        commonToolBar.setRightViewBg(R.drawable.btn_yellow);
        commonToolBar.setRightTitle("保存");
        rightTitleTv=commonToolBar.getRightTitleTv();
        rightTitleTv.setTextColor(ContextCompat.getColor(_mActivity,R.color.white));
        // Wrapping the save label and padding it 14dp at the sides and 6dp top and bottom makes
        // the yellow background fit around the text.
        ViewGroup.LayoutParams layoutParams=rightTitleTv.getLayoutParams();
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        rightTitleTv.setLayoutParams(layoutParams);
        rightTitleTv.setPadding(
                CommonUtil.dip2px(14),
                CommonUtil.dip2px(6),
                CommonUtil.dip2px(14),
                CommonUtil.dip2px(6)
        );
        // The save button; uploadImage disables it, and onFailed, onError and the sensitive-word
        // checks in sendData enable it again.
        rightTitleTv.setOnClickListener(view1 -> uploadImage());
        // Back pops without calling sendData.
        commonToolBar.setNavigationListener(view1 -> pop());
        personDescribeTv = rootView.findViewById(R.id.personDescribeTv);
        signingTv = rootView.findViewById(R.id.signingTv);
        user_avatar = rootView.findViewById(R.id.user_avatar);
        select_picture_btn = rootView.findViewById(R.id.select_picture_btn);
        user_nick_tv = rootView.findViewById(R.id.user_nick_tv);//昵称
        signing = rootView.findViewById(R.id.signing);//签名
        academic = rootView.findViewById(R.id.academic);//学校
        person_describe = rootView.findViewById(R.id.person_describe);//个人描述
        //居住的地方
        liveIn = rootView.findViewById(R.id.liveIn);
        select_sex = rootView.findViewById(R.id.select_sex);//性别
        select_start_sign = rootView.findViewById(R.id.select_start_sign);//星座
        select_emotional_state = rootView.findViewById(R.id.select_emotional_state);//情感状态

        //居住的地方,需要重新定制样式,宽度为屏幕宽度的0.4,最多2行
        AppCompatTextView liveInTextView = liveIn.getRightTextView();
        ViewGroup.LayoutParams liveInTextViewParams = liveInTextView.getLayoutParams();
        liveIn.measure(0, 0);
        // If ScreenUtil.screenWidth is 1080, the right text gets (int)(1080 * 0.4) = 432 and wraps
        // within it to at most two lines.
        liveInTextViewParams.width = (int) (ScreenUtil.screenWidth * 0.4);
        liveInTextView.setLayoutParams(liveInTextViewParams);
        liveInTextView.setGravity(Gravity.RIGHT | Gravity.END);
        liveInTextView.setMaxLines(2);

        // fillData runs before setListener, so its initial setText calls happen before
        // textChangeListener is attached; the receiver registered here is removed in onDestroy.
        fillData();
        setListener();
        registerReceiver();
    }

    @Override
    public void onClick(View v) {
        // The avatar button opens the album directly; the other four rows start a picker whose
        // answer comes back to onActivityResult under the matching request code.
        int id = v.getId();
        if (id == R.id.select_picture_btn) {
            pickUpToAvatar();
        } else if (id == R.id.select_sex) {
            Intent intent = new Intent(_mActivity, SelectSexActivity.class);
            startActivityForResult(intent, SELECT_SEX_REQUESTCODE);
        } else if (id == R.id.liveIn) {
            Intent intent = new Intent(_mActivity, SelectProvinceActivity.class);
            startActivityForResult(intent, LIVE_IN_REQUESTCODE);
        } else if (id == R.id.select_start_sign) {
            Intent intent = new Intent(_mActivity, SelectSignActivity.class);
            startActivityForResult(intent, START_SIGN_REQUESTCODE);
        } else if (id == R.id.select_emotional_state) {
            Intent intent = new Intent(_mActivity, SelectemotionActivity.class);
            startActivityForResult(intent, EMOTIONAL_STATE_REQUESTCODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is applied; each case copies the picked value into
        // both bean and the token's user.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                UserInfoBean userInfoBean = userToken.getUser();
                switch (requestCode) {
                    case SELECT_SEX_REQUESTCODE://性别
                        // Falls back to bean's current sex when the extra is missing.
                        int sex = data.getIntExtra("sex", this.bean.getSex());
                        bean.setSex(sex);
                        userInfoBean.setSex(sex);
                        break;
                    case LIVE_IN_REQUESTCODE://居住的城市
                        String[] arrName = data.getStringArrayExtra("arrName");
                        String province = "";
                        String city = "";
                        String area = "";

                        // A null array returns before fillData, leaving both copies unchanged.
                        // Missing trailing entries stay empty: a two-element array {province,
                        // city} leaves area as "".
                        if (arrName == null) {
                            return;
                        }

                        if (arrName.length >= 1) {
                            province = arrName[0];
                        }
                        if (arrName.length >= 2) {
                            city = arrName[1];
                        }
                        if (arrName.length >= 3) {
                            area = arrName[2];
                        }

                        UserInfoAddress info = this.bean.getAddress();
                        info.setProvince(province);
                        info.setCity(city);
                        info.setArea(area);

                        // The same three values go to the token's address so the saved profile
                        // matches what the screen shows.
                        UserInfoAddress infoToke = userInfoBean.getAddress();
                        infoToke.setProvince(province);
                        infoToke.setCity(city);
                        infoToke.setArea(area);
                        break;
                    case START_SIGN_REQUESTCODE://星座
                        // getStringExtra gives null when the extra is absent; presentSelect then
                        // shows that row's placeholder, because it treats null as empty.
                        String xingzuo = data.getStringExtra("xingzuo");
                        bean.setStarSign(xingzuo);
                        userInfoBean.setStarSign(xingzuo);
                        break;
                    case EMOTIONAL_STATE_REQUESTCODE://情感状态
                        String ganq = data.getStringExtra("ganq");
                        bean.setEmotionalState(ganq);
                        userInfoBean.setEmotionalState(ganq);
                        break;
                }

                // Reached for any request code, including one no case matches, so the screen is
                // always redrawn from bean here.
                fillData();
            }
        }

    }

    @Override
    public void isComplete() {
        UserInfoBean userToke = userToken.getUser();

        String nick = CommonUtil.getText(user_nick_tv);
        userToke.setNick(nick);
        bean.setNick(nick);

        String motto = CommonUtil.getText(signing);
        userToke.setMotto(motto);
        bean.setMotto(motto);
        signingTv.setText(MessageFormat.format("签名（{0}/20）", motto.length()));

        String school = CommonUtil.getText(academic);
        userToke.setSchool(school);
        bean.setSchool(school);

        String description = CommonUtil.getText(person_describe);
        userToke.setDescription(description);
        bean.setDescription(description);
        personDescribeTv.setText(MessageFormat.format("个人说明（{0}/200）", description.length()));

    }

    @Override
    public void onDestroy() {
        // Removes the local receiver registered from initView.
        super.onDestroy();
        unRegisterReceiver();
    }

    private void registerReceiver() {
        // Accepts address selections sent as a local broadcast with this action; mReceiver applies
        // them the same way as the LIVE_IN_REQUESTCODE result.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select_address_callback_action");
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(mReceiver);
    }

    /**
     * Mirrors the LIVE_IN_REQUESTCODE branch of onActivityResult. It splits arrName into province,
     * city and area, writes them to both address objects, and redraws; a null array returns
     * without redrawing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            UserInfoBean userInfoBean = userToken.getUser();

            if ("select_address_callback_action".equals(intent.getAction())) {

                String[] arrName = intent.getStringArrayExtra("arrName");

                String province = "";
                String city = "";
                String area = "";

                if (arrName == null) {
                    return;
                }

                if (arrName.length >= 1) {
                    province = arrName[0];
                }
                if (arrName.length >= 2) {
                    city = arrName[1];
                }
                if (arrName.length >= 3) {
                    area = arrName[2];
                }

                UserInfoAddress info = bean.getAddress();
                info.setProvince(province);
                info.setCity(city);
                info.setArea(area);

                UserInfoAddress infoToke = userInfoBean.getAddress();
                infoToke.setProvince(province);
                infoToke.setCity(city);
                infoToke.setArea(area);


                fillData();
            }

        }
    };

    private void setListener() {
        select_picture_btn.setOnClickListener(this);
        select_sex.setOnClickListener(this);
        liveIn.setOnClickListener(this);
        select_start_sign.setOnClickListener(this);
        select_emotional_state.setOnClickListener(this);

        user_nick_tv.addTextChangedListener(textChangeListener);//昵称
        signing.addTextChangedListener(textChangeListener);//签名
        academic.addTextChangedListener(textChangeListener);//学校
        person_describe.addTextChangedListener(textChangeListener);//个人描述

        person_describe.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Redraws every view from bean, never from the token's user. The counters use each field's
     * length after setText, so a null motto gives 签名（0/20）.
     */
    private void fillData() {
        ViewCompat.setTransitionName(user_avatar, _mActivity.getString(R.string.image_transition));
        GlideApp.with(_mActivity)
                .load(bean.getHeadUrl())
                .circleCrop()
                .placeholder(R.mipmap.ic_default_specia_head)
                .into(user_avatar);

        user_nick_tv.setText(bean.getNick());

        signing.setText(bean.getMotto());
        signingTv.setText(MessageFormat.format("签名（{0}/20）", signing.length()));

        academic.setText(bean.getSchool());//学校
        person_describe.setText(bean.getDescription());

        personDescribeTv.setText(MessageFormat.format("个人说明（{0}/200）", person_describe.length()));

        //居住的地方
        presentSelect(bean.getAddressStr(), liveIn);

        presentSelect(bean.getSexStr(), select_sex);//性别

        presentSelect(bean.getStarSign(), select_start_sign);//星座

        presentSelect(bean.getEmotionalState(), select_emotional_state);//情感状态

    }

    /**
     * Null or empty values show the grey 请选择 placeholder; anything else is shown in black.
     */
    private void presentSelect(String liveInStr, SuperTextView view) {
        if (TextUtils.isEmpty(liveInStr)) {
            view.setRightString("请选择")
                    .setRightTextColor(ContextCompat.getColor(_mActivity, R.color.gray_999999));
        } else {
            view.setRightString(liveInStr)
                    .setRightTextColor(ContextCompat.getColor(_mActivity, R.color.black));
        }

    }


    /**
     * Avatar picked in the album but not yet uploaded; uploadImage uploads it only when non-null,
     * otherwise saving goes straight to sendData.
     */
    private FileNode pickUpTempAvatar = null;

    private void pickUpToAvatar() {
        // Without both storage permissions this only shows an explanation dialog; the album opens
        // on a later tap, once both are granted.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            AlertDialog.Builder dialog;
            //判断版本大于21
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                dialog = new AlertDialog.Builder(_mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
            } else {
                dialog = new AlertDialog.Builder(_mActivity);
            }

            // 双按钮对话框
            dialog.setTitle("为了正常使用app上传图片功能");
            dialog.setMessage("需要访问您的相机和相册的存储权限");
            dialog.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Requested through the activity with request code 1; nothing in this fragment
                    // handles the answer, so the user taps the avatar button again after granting.
                    ActivityCompat.requestPermissions(_mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            });

            dialog.setNegativeButton("禁止", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.show();

        } else {//已授权
            //选择图片
            Album.image(_mActivity) // 选择图片。
                    .singleChoice()
                    .withCrop(true)
                    .withCompressSize(50)
                    .withCropMaxSize(100,100)
                    .camera(true)
                    .columnCount(4) // 指定列数。
                    .widget(Widget.newDarkBuilder(_mActivity).title("选择图片").build()
                    )
                    .onResult(result -> {
                        // An empty result keeps any earlier pick.
                        if (result.isEmpty()) {
                            return;
                        }

                        AlbumFile albumFile = result.get(0);
                        // The album file is copied into a FileNode, the form UploadUtil takes. The
                        // preview loads from the local path, while bean keeps its old headUrl
                        // until onSucceed.
                        pickUpTempAvatar = new FileNode();
                        pickUpTempAvatar.copy(albumFile);
                        //显示头像
                        GlideApp.with(_mActivity)
                                .load(pickUpTempAvatar.getPath())
                                .circleCrop()
                                .into(user_avatar);
                    })
                    .onCancel(result -> {
                        // The user canceled the operation.
                    })
                    .start();
        }
    }

    private void uploadImage() {
        // Disabled first so a second tap cannot start a parallel save while an upload or update is
        // pending.
        rightTitleTv.setEnabled(false);
        if (pickUpTempAvatar == null) {
            sendData();
            return;
        }

        // Uploads a one-element list; onSucceed stores the network path and continues to sendData,
        // while onFailed ends the save.
        List<FileNode> filePath = new ArrayList<>();
        filePath.add(pickUpTempAvatar);

        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(filePath);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    private LoginService loginService = new LoginService();

    private void sendData() {
        // Validates and submits the token's user, which holds every edit mirrored from the fields
        // and pickers. A non-empty nickname, motto or description stops the save with a toast and
        // a re-enabled button when StringUtil.checkLocalAntiSpam returns null or empty for it.
        // Only when all three pass does updateUser run, with its outcome arriving in onResult or
        // onError.
        UserInfoBean userInfoBean = userToken.getUser();

        if (!TextUtils.isEmpty(userInfoBean.getNick()) &&
                TextUtils.isEmpty(StringUtil.checkLocalAntiSpam(userInfoBean.getNick()))) {
            ToastHelper.showToast(getContext(), "\"昵称\"包含敏感字,请修改后重新保存");
            rightTitleTv.setEnabled(true);
            return;
        }

        if (!TextUtils.isEmpty(userInfoBean.getMotto()) &&
                TextUtils.isEmpty(StringUtil.checkLocalAntiSpam(userInfoBean.getMotto()))) {
            ToastHelper.showToast(getContext(), "\"签名\"包含敏感字,请修改后重新保存");
            rightTitleTv.setEnabled(true);
            return;
        }

        if (!TextUtils.isEmpty(userInfoBean.getDescription()) &&
                TextUtils.isEmpty(StringUtil.checkLocalAntiSpam(userInfoBean.getDescription()))) {
            ToastHelper.showToast(getContext(), "\"个人说明\"包含敏感字,请修改后重新保存");
            rightTitleTv.setEnabled(true);
            return;
        }

        loginService.updateUser(userInfoBean);
    }

    @Override
    public void onFailed(String filePath, String fileName, String msg) {
        // An upload failure is logged and shown, and save is enabled again. sendData is not
        // called, so the profile is not sent.
        Log.d("BaseFragment", "HomeFragment: refreshContent" + msg);
        ToastHelper.showToast(_mActivity, "头像上传失败");
        rightTitleTv.setEnabled(true);
    }

    /**
     * Progress and completion are not shown; onSucceed and onFailed carry the outcome.
     */
    @Override
    public void onProgress(long currentLength, long totalLength) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSucceed(FileNode file) {
        // Stores the uploaded file's network path in both the token's user and bean, so the
        // submitted profile and any later fillData use the new avatar.
        UserInfoBean userInfoBean = userToken.getUser();
        userInfoBean.setHeadUrl(file.getFileNetPath());
        bean.setHeadUrl(userInfoBean.getHeadUrl());
        //走到这儿的时候代表有头像上传并且文件上传成功
        sendData();
    }

    @Override
    public void onResult(String method, int code, String msg) {
        // Only the updateUser result is handled: it hands RESULT_OK with DATA=true back, pops this
        // fragment and shows a toast. The button stays disabled because the screen is leaving.
        if ("updateUser".equals(method)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("DATA", true);
            setFragmentResult(Activity.RESULT_OK, bundle);
            pop();
            ToastHelper.showToast(getContext(), "更新成功");
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        // Shows the returned message and re-enables save so the user can retry; errors for other
        // methods are ignored.
        if ("updateUser".equals(method)) {
            ToastHelper.showToast(_mActivity, msg);
            rightTitleTv.setEnabled(true);
        }
    }
}
