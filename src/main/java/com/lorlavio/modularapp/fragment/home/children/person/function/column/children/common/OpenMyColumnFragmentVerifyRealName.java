/*
 * Collects the data needed to open a column under real-name verification: a user name, an ID card
 * number and three uploaded ID photos, all gathered in params under the *_key names. Text edits
 * reach isComplete through changeListener, and finished uploads reach onNetPath. Both re-run
 * checkInfo without tips and enable the next-step button once every field passes. Tapping next
 * step checks again with a tip, then sendData asks the service for a type id. onResult stores that
 * reply as spcolumnId and submits params with addSpColumn, and the addSpcolumn reply calls the
 * sendDataDone hook.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.AutoEditTextView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;

import java.util.Map;
import java.util.WeakHashMap;

public class OpenMyColumnFragmentVerifyRealName extends JssBaseFragment implements View.OnClickListener, JssUpLoadPanel.JssUpLoadPanelCallBack, TextChangeListener.OnCompleteListener, SpecialResultListener {


    /**
     * Reports back through onResult and onError; this fragment is registered as its listener in
     * onCreate and removed in onDestroy.
     */
    protected SpecialService service = new SpecialService();
    /**
     * Keys under which params holds the three image URLs, the user name and the ID number;
     * checkInfo reads these keys and addSpColumn receives the whole map.
     */
    protected String idCardUrl_key = "idCardUrl";
    protected String idCardFrontUrl_key = "idCardFrontUrl";
    protected String idCardBackUrl_key = "idCardBackUrl";
    protected String specialColumnUserName_key = "spcolumnUserName";
    protected String idCardCode_key = "idCardCode";
    /**
     * One listener serves both text fields, and its completion callback is this fragment's
     * isComplete.
     */
    protected TextChangeListener changeListener = new TextChangeListener();
    /**
     * Request body built in steps: fixed fields in onCreate, user input in isComplete and
     * onNetPath, and spcolumnId in onResult just before submission.
     */
    protected Map<String, String> params = new WeakHashMap<>();


    protected JssUpLoadPanel idCardUrl;
    protected JssUpLoadPanel idCardFrontUrl;
    protected JssUpLoadPanel idCardBackUrl;

    protected AutoEditTextView mUserName;
    protected AutoEditTextView mIdCardNumber;

    protected TextView mNextStep;

    /**
     * Read once when the fragment object is built; onCreate calls getUser() on it for the userId
     * field.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    protected String spColumnId = "";

    public static JssBaseFragment newInstance() {
        return new OpenMyColumnFragmentVerifyRealName();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_open_my_column_verify_real_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        changeListener.setOnCompleteListener(this);
        UserInfoBean user = userInfo.getUser();
        service.setSpecialResultListener(this);
        // Fixed fields are put once here, so they are in params before any input arrives; both
        // type fields are sent as "0".
        params.put("userId",user.getUserId());
        params.put("spcolumnType","0");
        params.put("idCardType","0");

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        Toolbar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When nested in a parent fragment, back pops the parent; otherwise this fragment
                // pops itself.
                JssBaseFragment parentFragment = (JssBaseFragment) getParentFragment();
                if (parentFragment!=null){
                    parentFragment.pop();

                }else{
                    pop();
                }
            }
        });

        mNextStep = rootView.findViewById(R.id.next_step);
        mNextStep.setOnClickListener(this);

        mUserName = rootView.findViewById(R.id.userName);
        mIdCardNumber = rootView.findViewById(R.id.id_card_number);

        // Both fields share the listener, so an edit in either one re-reads both fields in
        // isComplete.
        mUserName.addTextChangedListener(changeListener);
        mIdCardNumber.addTextChangedListener(changeListener);

        // Each panel gets this fragment as host and callback; onNetPath tells the panels apart by
        // their view ids, so those ids must match the case labels there.
        idCardUrl = this.rootView.findViewById(R.id.idCardUrl);
        idCardUrl.setCurrentFragment(this);
        idCardUrl.setJssUpLoadPanelCallBack(this);
        idCardFrontUrl = this.rootView.findViewById(R.id.idCardFrontUrl);
        idCardFrontUrl.setCurrentFragment(this);
        idCardFrontUrl.setJssUpLoadPanelCallBack(this);
        idCardBackUrl = this.rootView.findViewById(R.id.idCardBackUrl);
        idCardBackUrl.setCurrentFragment(this);
        idCardBackUrl.setJssUpLoadPanelCallBack(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step:
                // Checked again with tips shown, because the button can stay enabled after a field
                // that once passed is cleared.
                boolean b = checkInfo(true);
                if (b) {
                    sendData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * First of two requests: addSpColumn is only sent from onResult after the getTypeId reply
     * arrives. Subclasses may override this.
     */
    protected void sendData() {
        service.getTypeId("spColumn");
    }

    /**
     * Runs every check in order, and each failure overwrites tips, so the tip shown comes from the
     * last failing check in code order. Example: with the name empty and the front photo missing,
     * the front-photo tip is shown. Returns false if any check fails.
     */
    private boolean checkInfo(boolean isHaveTips) {
        boolean b = true;
        String tips = "";
        String specialColumnUserName = params.get(specialColumnUserName_key);

        if (specialColumnUserName != null
                && specialColumnUserName.length() > 0) {

        } else {
            b = false;
            tips = "请输入专栏用户姓名";
        }
        String idCardCode = params.get(idCardCode_key);
        // Requires at least 15 characters, so a 14-character entry fails; the length() > 0 test is
        // implied by the second one.
        if (idCardCode != null
                && idCardCode.length() > 0 && idCardCode.length() >= 15) {

        } else {
            b = false;
            tips = "请输入身份证件号码";
        }
        String idCardBackUrl = params.get(this.idCardBackUrl_key);
        if (idCardBackUrl != null
                && idCardBackUrl.length() > 0) {

        } else {
            b = false;
            tips = "请上传身份证反面图片";
        }

        String idCardFrontUrl = params.get(this.idCardFrontUrl_key);
        if (idCardFrontUrl != null
                && idCardFrontUrl.length() > 0) {

        } else {
            b = false;
            tips = "请上传身份证正面图片";
        }
        String idCardUrl = params.get(this.idCardUrl_key);
        if (idCardUrl != null
                && idCardUrl.length() > 0) {

        } else {
            b = false;
            tips = "请上传手持身份证照片";
        }

        // Callers from the text and upload callbacks pass false, so no tip pops up while the user
        // is still filling in.
        if (isHaveTips) {
            if (tips.length() > 0) {
                showMessage(tips);
            }
        }
        return b;
    }

    /**
     * The local path is ignored; only the uploaded network URL is stored and checked.
     */
    @Override
    public void onNativePath(int id, String path) {

    }

    @Override
    public void onNetPath(int id, String path) {
        switch (id) {
            case R.id.idCardUrl:
                params.put(idCardUrl_key, path);
                break;
            case R.id.idCardFrontUrl:
                params.put(idCardFrontUrl_key, path);
                break;
            case R.id.idCardBackUrl:
                params.put(idCardBackUrl_key, path);
                break;
            default:
                break;
        }

        // This only ever enables the button; nothing here disables it again, which is why the
        // click handler checks again.
        boolean isComplete = checkInfo(false);
        if (isComplete) {
            mNextStep.setTextColor(getResources().getColor(R.color.brown_DDB888));
            mNextStep.setClickable(true);
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener, the panels and the service from this fragment so none of them
        // calls back into it after destruction, then empties params.
        changeListener.setOnCompleteListener(null);
        idCardUrl.setJssUpLoadPanelCallBack(null);
        idCardUrl.setCurrentFragment(null);
        idCardFrontUrl.setJssUpLoadPanelCallBack(null);
        idCardFrontUrl.setCurrentFragment(null);
        idCardBackUrl.setJssUpLoadPanelCallBack(null);
        idCardBackUrl.setCurrentFragment(null);
        mUserName.removeTextChangedListener(changeListener);
        mIdCardNumber.removeTextChangedListener(changeListener);
        service.setSpecialResultListener(null);
        params.clear();


    }

    @Override
    public void isComplete() {
        // Called on each text change; both fields are read fresh and stored, then completeness is
        // checked without tips.
        String userName = CommonUtil.getText(mUserName);

        params.put(specialColumnUserName_key,userName);
        String idCardNumber = CommonUtil.getText(mIdCardNumber);

        params.put(idCardCode_key,idCardNumber);
        boolean isComplete = checkInfo(false);
        if (isComplete) {
            mNextStep.setTextColor(getResources().getColor(R.color.brown_DDB888));
            mNextStep.setClickable(true);
        }

    }

    @Override
    public void onResult(String type, int status, String msg) {
        // Every reply is toasted, including the getTypeId reply whose msg carries the id.
        ToastUtil.initToast(msg);
        if ("addSpcolumn".equals(type)) {
            sendDataDone();
        }

        if ("getTypeId".equals(type)) {
            // The getTypeId reply's msg is taken as the column id and added to params before the
            // whole map is submitted.
            spColumnId=msg;
            params.put("spcolumnId", spColumnId);
            service.addSpColumn(params);
        }


    }

    /**
     * Empty hook run after the addSpcolumn reply; subclasses override it to continue.
     */
    protected void sendDataDone() {

    }

    @Override
    public void onError(String type, int status, String msg) {
        // Failures are only toasted; params keep their values, so tapping next step again re-runs
        // both requests.
        ToastHelper.showToast(_mActivity, msg);
    }
}
