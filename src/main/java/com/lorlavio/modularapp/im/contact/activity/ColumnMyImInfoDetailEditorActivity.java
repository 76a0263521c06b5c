/*
 * Lets the signed-in user edit their profile: initDatas fills the views from the cached user, and
 * each tap in onClick opens a picker screen, a text editor screen, the theme fragment or the
 * album. Avatar and address changes go to the server at once through loginService.updateUser, and
 * its onResult saves the token and runs the USER_INFO_UPDATE callback. Text edits returned to
 * onActivityResult only change the views. EventBus messages and a local broadcast carrying the
 * chosen address also feed in, so both are registered in onCreate and released in onDestroy.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allen.library.SuperTextView;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoAddress;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.StyleUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor.ChangThemeFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.SelectSexActivity;
import com.lorlavio.modularapp.im.main.activity.SelectSignActivity;
import com.lorlavio.modularapp.im.main.activity.SelectemotionActivity;
import com.lorlavio.modularapp.im.main.selectaddress.SelectProvinceActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnMyImInfoDetailEditorActivity extends UI implements LoginResultListener, View.OnClickListener, UploadListener {

    private TextView headeratar;
    private TextView sp_column_short_content;
    private SuperTextView nick;
    private SuperTextView school;
    private SuperTextView status_tv;
    private SuperTextView fallow_ship;
    private SuperTextView market;
    private ImageView header_avatar, them_url_avatar;
    private SuperTextView xingzuo;
    private UserInfoBean user;
    private List<FileNode> imagePathFromAlbum = new ArrayList<>();
    /**
     * Read once when the activity is built. Every edit below reads the user from this token, and
     * onResult saves this same token, so it must stay the object the edits went into.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * Reused for every accepted address broadcast, which overwrites its three parts and attaches
     * it to the user again.
     */
    UserInfoAddress address = new UserInfoAddress();
    private LoginService loginService = new LoginService();
    /**
     * Gate for the address broadcast. Opening the address picker sets it true, and the first
     * matching broadcast clears it, so repeats are ignored until the next pick. It starts true, so
     * a broadcast that arrives before any tap is also accepted once.
     */
    private boolean select_address_callbacl_action_flag = true;

    /**
     * The single-top flag means that starting this activity while it is already on top reuses that
     * instance instead of stacking a second copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ColumnMyImInfoDetailEditorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_column_myim_info_detail_editor);
        EventBus.getDefault().register(this);
        // The listener must be set before any updateUser call, or onResult would never save the
        // token.
        loginService.setLoginResultListener(this);
        findViews();
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select_address_callback_action");
        // Only broadcasts with this action reach mReceiver; the address picker's result comes back
        // this way rather than through onActivityResult.
        LocalBroadcastManager.getInstance(ColumnMyImInfoDetailEditorActivity.this).registerReceiver(mReceiver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) {
            return;
        }
        // Re-reads the user from JssUserManager rather than from this token, puts it into
        // userToken, refreshes the theme image and sends the user to the server.
        if (message.message == CallbackType.USER_INFO_UPDATE) {
            UserInfoBean user = JssUserManager.getUserToken().getUser();
            userToken.setUser(user);
            them_url_avatar.setImageResource(StyleUtil.getStyleDrawble(user.getThemeUrl2()));
            loginService.updateUser(user);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0 to 7 match those passed in onClick. Null data, as from a screen closed
        // without a reply, is skipped, and unknown codes fall through the switch. No branch calls
        // updateUser, so these edits only change the views.
        switch (requestCode) {
            case 0:// 格言
                if (data != null) {
                    String geyan = data.getExtras().getString("geyan");
                    headeratar.setText(geyan);
                }
                break;
            case 1:// 性别
                if (data != null) {
                    int type = data.getExtras().getInt("sex");
                    // Sex codes: 1 shows 男 and 2 shows 女; any other value leaves the current text
                    // as it is.
                    if (type == 1) {
                        fallow_ship.setCenterString("男");
                    } else if (type == 2) {
                        fallow_ship.setCenterString("女");
                    }
                }
                break;
            case 2:// 星座
                if (data != null) {
                    String xingzuo = data.getExtras().getString("xingzuo");
                    this.xingzuo.setCenterString(xingzuo);
                }
                break;
            case 3:// 感情
                if (data != null) {
                    String ganq = data.getExtras().getString("ganq");
                    market.setCenterString(ganq);
                }
                break;
            // Code 4 is handled by mReceiver, so nothing is read from data here.
            case 4:// 地址，由广播回传
                break;
            case 5:// 昵称
                if (data != null) {
                    // The nickname, school and description editors return their text under the
                    // same extra key as the motto editor.
                    String geyan = data.getExtras().getString("geyan");
                    nick.setCenterString(geyan);
                }
                break;
            case 6:// 学校
                if (data != null) {
                    String geyan = data.getExtras().getString("geyan");
                    school.setCenterString(geyan);
                }
                break;
            case 7:// 描述
                if (data != null) {
                    String geyan = data.getExtras().getString("geyan");
                    sp_column_short_content.setText(geyan);
                }
                break;
        }
    }

    /**
     * Binds every view and click target, then fills them through initDatas; the views must exist
     * before initDatas runs, so that call stays last.
     */
    protected void findViews() {
        them_url_avatar = findViewById(R.id.them_url_avatar);
        header_avatar = findViewById(R.id.header_avatar);
        MaterialButton chang_theme_img = findViewById(R.id.chang_theme_img);
        ImageButton fanhui = findViewById(R.id.fanhui);
        headeratar = findViewById(R.id.headeratar);
        sp_column_short_content = findViewById(R.id.sp_column_short_content);
        nick = findViewById(R.id.nick);
        school = findViewById(R.id.school);
        status_tv = findViewById(R.id.status_tv);
        fallow_ship = findViewById(R.id.fallow_ship);
        SuperTextView sp_column_short_tv = findViewById(R.id.sp_column_short_tv);
        market = findViewById(R.id.market);
        xingzuo = findViewById(R.id.xingzuo);
        chang_theme_img.setOnClickListener(this);
        header_avatar.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        headeratar.setOnClickListener(this);
        nick.setOnClickListener(this);
        status_tv.setOnClickListener(this);
        school.setOnClickListener(this);
        xingzuo.setOnClickListener(this);
        fallow_ship.setOnClickListener(this);
        sp_column_short_tv.setOnClickListener(this);
        market.setOnClickListener(this);
        initDatas();
    }

    private void uploadImage(List<FileNode> imagePathFromAlbum) {
        // A new UploadUtil is made for each call. This activity is its listener, so the result
        // arrives in onSucceed or the other UploadListener methods.
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(imagePathFromAlbum);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailed(String s, String s1, String s2) {

    }

    @Override
    public void onSucceed(FileNode node) {
        // Replaces the picked local file with the uploaded node, so the list then holds exactly
        // one entry.
        imagePathFromAlbum.clear();
        imagePathFromAlbum.add(node);
        UserInfoBean user = userToken.getUser();
        userToken.setUser(user);
        // The new head URL is the uploaded file's network path; updateUser sends it, and onResult
        // then saves userToken.
        user.setHeadUrl(node.getFileNetPath());
        loginService.updateUser(user);
    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.chang_theme_img:
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", ChangThemeFragment.TAG);
                EmptyActivity.entry(ColumnMyImInfoDetailEditorActivity.this, bundle);
                break;
            case R.id.fanhui:
                finish();
                break;
            case R.id.header_avatar:
                // Single choice with cropping. The result handler clears the list, wraps each
                // AlbumFile in a FileNode, previews the first one and starts the upload.
                Album.image(ColumnMyImInfoDetailEditorActivity.this).singleChoice().withCrop(true).withCompressSize(50).withCropMaxSize(100, 100)
                        .camera(true).columnCount(4).widget(Widget.newDarkBuilder(ColumnMyImInfoDetailEditorActivity.this)
                                .title("选择图片")
                                .build()).onResult(result -> {
                    imagePathFromAlbum.clear();
                    for (AlbumFile file : result) {
                        FileNode fileNode = new FileNode();
                        fileNode.copy(file);
                        imagePathFromAlbum.add(fileNode);
                    }

                    // Shows the local file as a round avatar right away, before the upload
                    // finishes.
                    GlideApp.with(getBaseContext()).load(imagePathFromAlbum.get(0).getPath()).circleCrop().into(header_avatar);
                    uploadImage(imagePathFromAlbum);
                }).onCancel(result -> {
                }).start();
                break;
            case R.id.headeratar:
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, ChildNickNameActivity.class);
                intent.putExtra("title", "编辑我的格言");
                // The editor is seeded with the current value from the token. Its reply comes back
                // to onActivityResult under code 0; the other editors below use 7, 5 and 6.
                intent.putExtra("content", userToken.getUser().getMotto());
                startActivityForResult(intent, 0);
                break;
            case R.id.sp_column_short_tv:
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, ChildNickNameActivity.class);
                intent.putExtra("title", "个性说明");
                intent.putExtra("content", userToken.getUser().getDescription());
                startActivityForResult(intent, 7);
                break;
            case R.id.nick:
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, ChildNickNameActivity.class);
                intent.putExtra("title", "编辑昵称");
                intent.putExtra("content", userToken.getUser().getNick());
                startActivityForResult(intent, 5);
                break;
            case R.id.school:
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, ChildNickNameActivity.class);
                intent.putExtra("title", "编辑学校");
                intent.putExtra("content", userToken.getUser().getSchool());
                startActivityForResult(intent, 6);
                break;
            case R.id.fallow_ship:// 性别
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, SelectSexActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.xingzuo:// 星座
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, SelectSignActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.market:// 感情状态
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, SelectemotionActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.status_tv:// 选择地址
                // Re-arms the receiver so that the next address broadcast is accepted.
                select_address_callbacl_action_flag = true;
                intent = new Intent(ColumnMyImInfoDetailEditorActivity.this, SelectProvinceActivity.class);
                startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("onReceive", "onReceive: ");
            // Both the action and the flag must match. Clearing the flag first means one pick
            // yields one update.
            if ("select_address_callback_action".equals(intent.getAction()) && select_address_callbacl_action_flag) {
                select_address_callbacl_action_flag = false;
                String[] arrName = intent.getStringArrayExtra("arrName");
                // The array must hold at least three names, for province, city and area; for
                // example {"A", "B", "C"} is shown as "A-B-C".
                String provinceCityArea = arrName[0] + "-" + arrName[1] + "-" + arrName[2];
                status_tv.setCenterString(provinceCityArea);
                UserInfoBean user = userToken.getUser();
                address.setProvince(arrName[0]);
                address.setCity(arrName[1]);
                address.setArea(arrName[2]);
                user.setAddress(address);
                // Unlike the text fields, the address is sent to the server at once.
                loginService.updateUser(user);
            }
        }
    };

    /**
     * Copies the cached user into the views. The address line is only built when an address
     * exists; otherwise the view keeps its layout text. The default avatar shows as a placeholder
     * while the head URL loads.
     */
    private void initDatas() {
        user = userToken.getUser();
        nick.setCenterString(user.getNick());
        headeratar.setText(user.getMotto());
        school.setCenterString(user.getSchool());
        if (user.getSex() == 1) {
            fallow_ship.setCenterString("男");
        } else if (user.getSex() == 2) {
            fallow_ship.setCenterString("女");
        }
        market.setCenterString(user.getEmotionalState());
        xingzuo.setCenterString(user.getStarSign());
        sp_column_short_content.setText(user.getDescription());
        if (user.getAddress() != null) {
            UserInfoAddress address = user.getAddress();
            String computer = address.getProvince() + "-" + address.getCity() + "-" + address.getArea();
            status_tv.setCenterString(computer);
        }
        GlideApp.with(getBaseContext())
                .load(user.getHeadUrl())
                .circleCrop()
                .placeholder(R.mipmap.nim_avatar_default)
                .into(header_avatar);
        them_url_avatar.setImageResource(StyleUtil.getStyleDrawble(user.getThemeUrl2()));
    }

    @Override
    public void onResult(String funcName, int code, String msg) {
        // Only a completed updateUser is acted on. The token is saved locally and the
        // USER_INFO_UPDATE callback is run with true.
        if ("updateUser".equals(funcName)) {// 修改用户信息
            JssUserManager.saveUserToken(userToken);
            JssCallbackManager.getInstance().getCallback(CallbackType.USER_INFO_UPDATE).executeCallback(true);
        }
    }

    @Override
    public void onError(String funcName, int code, String msg) {
        if ("updateUser".equals(funcName)) {// 修改用户信息

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both registrations made in onCreate; leaving either in place would keep this
        // activity referenced after it is destroyed.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(ColumnMyImInfoDetailEditorActivity.this).unregisterReceiver(mReceiver);
    }
}
