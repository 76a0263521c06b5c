/*
 * Edits the signed-in user's real name, nickname, motto and avatar. initView fills the inputs from
 * the cached token. Tapping the avatar opens a single-image picker with the camera allowed, then
 * uploads the chosen file; on success it stores the file's network path in the token's user and
 * redraws the round avatar. Submit copies the three text fields into that same user object and
 * sends it through LoginService. Only when the service reports success under "updateUser" is the
 * token saved and the USER_INFO_UPDATE callback fired with true.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.testing;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.example.jssalbum.Action;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.AutoEditTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RewriteUserInfoFragment extends JssBaseFragment implements LoginResultListener, View.OnClickListener, UploadListener {
    /**
     * Shared state: both the upload callback and submit write into userToken.getUser(), so an
     * avatar uploaded before submit is sent along with the text fields.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private LoginService loginService = new LoginService();
    private AutoEditTextView name;//真实姓名
    private AutoEditTextView nick;//昵称
    private AutoEditTextView motto;//座右铭
    private AppCompatSpinner sex;
    private ImageView headUrl;

    public static JssBaseFragment newInstance() {
        RewriteUserInfoFragment fragment = new RewriteUserInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance in onCreate, so updateUser replies reach onResult
        // and onError without registering again on each click.
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_rewrite_user_info;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.mToolbar);

        toolbar.setTitle("用户信息修改");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });

        name = view.findViewById(R.id.name);
        nick = view.findViewById(R.id.nick);
        motto = view.findViewById(R.id.motto);
        headUrl = view.findViewById(R.id.headUrl);
        sex = view.findViewById(R.id.sex);

        UserInfoBean user = userToken.getUser();
        name.setText(user.getUserName());
        nick.setText(user.getNick());
        motto.setText(user.getMotto());
        // The stored sex value is used directly as the spinner's item position: 1 selects the
        // second entry. The spinner's entries must therefore stay in the order the stored codes
        // expect.
        int sexPosition = user.getSex();

        sex.setSelection(sexPosition);

        motto.setText(user.getMotto());

        GlideApp.with(this)
                .load(user.getHeadUrl())
                .circleCrop()
                .into(headUrl);
        SuperButton submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        headUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Album.image(RewriteUserInfoFragment.this)
                        .singleChoice()
                        .camera(true)
                        .widget(Widget.newDarkBuilder(_mActivity).title("选择图片").build())
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(ArrayList<AlbumFile> result) {

                                // Each AlbumFile returned is copied into a FileNode, the unit
                                // UploadUtil takes; the loop converts every file in the result.
                                List<FileNode> ls = new ArrayList<>();
                                Log.d("onAction", "result: " + result.size());
                                for (AlbumFile albumFile : result) {
                                    FileNode fileNode = new FileNode();
                                    fileNode.copy(albumFile);

                                    ls.add(fileNode);
                                }
                                Log.d("onAction", "ls: " + ls.size());
                                // A new UploadUtil is made for each pick, and it reports back
                                // through this fragment's UploadListener methods.
                                UploadUtil uploadUtil = new UploadUtil();
                                uploadUtil.setFilePath(ls);
                                uploadUtil.setUploadListener(RewriteUserInfoFragment.this);
                                uploadUtil.start();

                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(String result) {

                            }
                        })
                        .start();
            }
        });
    }

    @Override
    public void onResult(String tag, int resultCode, String result) {

        if ("updateUser".equals(tag)) {
            ToastUtil.initToast(result);
            // Saves the token only after the server accepts the update. The edits were already
            // applied to the in-memory user in onClick, so on error they stay in memory but are
            // not saved.
            JssUserManager.saveUserToken(userToken);


            // Notifies the callback registered under USER_INFO_UPDATE, passing true.
            JssCallbackManager.getInstance()
                    .getCallback(CallbackType.USER_INFO_UPDATE)
                    .executeCallback(true);

        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMsg) {
        if ("updateUser".equals(tag)) {
            ToastUtil.initToast(errorMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Only name, nick and motto are read from the form. The avatar URL comes from an
                // earlier upload, and the whole user object is sent.
                String userName = CommonUtil.getText(name);
                UserInfoBean user = userToken.getUser();
                user.setUserName(userName);
                user.setNick(CommonUtil.getText(nick));
                user.setMotto(CommonUtil.getText(motto));

                userToken.setUser(user);

                loginService.updateUser(user);

                break;
        }
    }

    /**
     * The progress, completion and failure callbacks do nothing, so a failed upload leaves the
     * avatar and head URL unchanged.
     */
    @Override
    public void onProgress(long currentLength, long count) {

    }

    @Override
    public void onSucceed(FileNode fileNode) {
        // Only image results (media type 1) change the avatar; other media types are ignored.
        int mediaType = fileNode.getMediaType();
        // 1 is the image media type
        if (mediaType == 1) {
            UserInfoBean userInfoBean = userToken.getUser();
            userInfoBean.setHeadUrl(fileNode.getFileNetPath());

            // The URL is already recorded in the user before this check, so it is kept even if the
            // view was destroyed during the upload. Only the redraw is skipped, because headUrl
            // needs a live view.
            if (getView() == null) {
                return;
            }
            GlideApp.with(this)
                    .load(userInfoBean.getHeadUrl())
                    .circleCrop()
                    .into(headUrl);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailed(String reason, String fileLocalPath, String fileIndex) {

    }

}
