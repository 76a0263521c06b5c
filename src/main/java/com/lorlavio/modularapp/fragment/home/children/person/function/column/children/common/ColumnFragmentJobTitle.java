/*
 * Collects a job title, its issuing unit and an uploaded proof image, then either submits them
 * through SpecialService or hands them back to the previous fragment. Both edit fields and the
 * upload panel write into one Bean. Each text change runs isComplete and each finished upload runs
 * onNetPath, and both end in checkInfo, which arms or greys out the toolbar's right-hand action.
 * Submitting calls the service only when spColumnId is non-empty. Otherwise, and also after a
 * service result tagged "professional", the Bean is returned under JOB_TITLE_KEY and the fragment
 * pops.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.AutoEditTextView;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.ColumnFragmentStatus;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;

import java.io.Serializable;

public class ColumnFragmentJobTitle extends JssBaseFragment implements JssUpLoadPanel.JssUpLoadPanelCallBack, TextChangeListener.OnCompleteListener, SpecialResultListener {

    /**
     * Holds the three values that checkInfo tests. Each starts as an empty string, so the submit
     * action stays grey until all three have been filled.
     */
    private Bean bean = new Bean();
    /**
     * One listener is shared by both edit fields; once onCreate registers this fragment, the
     * listener reports changes through isComplete.
     */
    private TextChangeListener listener = new TextChangeListener();
    /**
     * Stays empty unless something sets it, and empty makes submitted return the Bean to the
     * caller instead of calling the service.
     */
    protected String spColumnId = "";
    protected AutoEditTextView professionalName;
    protected AutoEditTextView professionalUnit;
    private SpecialService service = new SpecialService();
    private CommonToolBar mToolbar;
    private TextView professionalName_Tv;
    private TextView professionalUnit_Tv;

    /**
     * The attached Bundle is empty, so getArguments returns a non-null object that has no keys.
     */
    public static JssBaseFragment newInstance() {
        JssBaseFragment personFragment = new ColumnFragmentJobTitle();
        Bundle bundle = new Bundle();
        personFragment.setArguments(bundle);
        return personFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes text-change and service callbacks to this fragment; onDestroy clears both
        // registrations.
        listener.setOnCompleteListener(this);
        service.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_column_job_title;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        super.initView(mRootView, savedInstanceState);
        View headerLine = mRootView.findViewById(R.id.header_line);
        headerLine.setVisibility(View.GONE);
        mToolbar = (CommonToolBar) mRootView.findViewById(R.id.mToolBar);
        // Only the label is set here; checkInfo later decides its colour and click listener.
        mToolbar.setRightTitle("提交");
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressedSupport();
        });
        JssUpLoadPanel jobTitlePanel = (JssUpLoadPanel) mRootView.findViewById(R.id.jobTitlePanel);
        // The panel is given the host fragment, and its path callbacks arrive at onNetPath and
        // onNativePath.
        jobTitlePanel.setCurrentFragment(ColumnFragmentJobTitle.this);
        jobTitlePanel.setJssUpLoadPanelCallBack(this);

        professionalUnit = (AutoEditTextView) mRootView.findViewById(R.id.professionalUnit);
        CommonUtil.setEditTextInputSpace(professionalUnit);
        professionalUnit.addTextChangedListener(listener);
        professionalName = (AutoEditTextView) mRootView.findViewById(R.id.professionalName);
        CommonUtil.setEditTextInputSpace(professionalName);
        professionalName.addTextChangedListener(listener);
        // setFilters replaces the field's whole InputFilter array. After this line the only filter
        // is a 12-character cap, so typing or pasting past 12 characters is cut off.
        professionalUnit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        professionalName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        professionalName_Tv = (TextView) mRootView.findViewById(R.id.professionalName_Tv);
        professionalUnit_Tv = (TextView) mRootView.findViewById(R.id.professionalUnit_Tv);
        // The warning labels stay hidden until isComplete finds non-empty text that
        // CommonUtil.stringFilter rejects.
        professionalName_Tv.setVisibility(View.GONE);
        professionalUnit_Tv.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onNetPath(int status, String path) {
        // The uploaded file's server path becomes professionalUrl. checkInfo re-runs because the
        // upload may be the last missing input. The status argument is not read.
        bean.professionalUrl = path;
        checkInfo();
    }

    /**
     * Local paths are ignored; only the server path from onNetPath counts toward completeness.
     */
    @Override
    public void onNativePath(int status, String path) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registrations made in onCreate and initView.
        listener.setOnCompleteListener(null);
        professionalUnit.removeTextChangedListener(listener);
        professionalName.removeTextChangedListener(listener);
        service.setSpecialResultListener(null);
    }

    /**
     * Copies both fields into the Bean on every change. Each field's warning label is shown only
     * when its text is non-empty and fails stringFilter. Empty text hides the label, because
     * checkInfo's length test already covers the empty case.
     */
    @Override
    public void isComplete() {
        bean.professionalName = CommonUtil.getText(professionalName);
        if (!TextUtils.isEmpty(bean.professionalName) && !CommonUtil.stringFilter(bean.professionalName)) {
            professionalName_Tv.setVisibility(View.VISIBLE);
        } else {
            professionalName_Tv.setVisibility(View.GONE);
        }

        bean.professionalUnit = CommonUtil.getText(professionalUnit);
        if (!TextUtils.isEmpty(bean.professionalUnit) && !CommonUtil.stringFilter(bean.professionalUnit)) {
            professionalUnit_Tv.setVisibility(View.VISIBLE);
        } else {
            professionalUnit_Tv.setVisibility(View.GONE);
        }
        checkInfo();
    }

    private void checkInfo() {
        // All three values must be non-empty. For example, with name and unit typed but no upload
        // yet, professionalUrl is "", so the action turns grey and its listener is removed.
        if (bean.professionalUrl.length() > 0 && bean.professionalName.length() > 0 && bean.professionalUnit.length() > 0) {
            mToolbar.setRightTitleColor(R.color.yellow);
            // Each call installs a fresh listener that replaces the previous one, and submitted
            // reads the Bean at tap time.
            mToolbar.setRightTitleListener(v -> {
                submitted();
            });
        } else {
            mToolbar.setRightTitleColor(R.color.gray_2);
            mToolbar.setRightTitleListener(null);
        }
    }

    private void submitted() {
        // The filter is checked again because checkInfo tests only length. The warning label's own
        // text is reused as the message, and the first failing field stops the submit.
        if (!CommonUtil.stringFilter(bean.professionalName)) {
            showMessage(CommonUtil.getText(professionalName_Tv));
            return;
        }

        if (!CommonUtil.stringFilter(bean.professionalUnit)) {
            showMessage(CommonUtil.getText(professionalUnit_Tv));
            return;
        }

        // With a column id, the data goes to the server and the fragment stays open until onResult
        // or onError arrives.
        if (!TextUtils.isEmpty(spColumnId)) {
            // The user id for the request comes from JssUserManager's stored user info, not from a
            // column bean.
            UserInfo userInfo = JssUserManager.getUserToken();
            service.professional(
                    userInfo.getUserId(), spColumnId,
                    bean.professionalName, bean.professionalUrl,
                    bean.professionalUnit
            );
        } else {
            // Without a column id, nothing is sent and the Bean travels back as a Serializable
            // result.
            Bundle bundle = new Bundle();
            if (bean != null)
                bundle.putSerializable(ColumnFragmentStatus.JOB_TITLE_KEY, bean);
            setFragmentResult(RESULT_OK, bundle);
            pop();
        }
    }

    /**
     * Every service result shows its message as a toast. Only the "professional" tag returns the
     * Bean and pops; any other tag leaves the screen open.
     */
    @Override
    public void onResult(String TAG, int status, String message) {
        ToastUtil.initToast(message);
        if ("professional".equals(TAG)) {
            submittedSucceed();
        }
    }

    protected void submittedSucceed() {
        Bundle bundle = new Bundle();
        if (bean != null)
            bundle.putSerializable(ColumnFragmentStatus.JOB_TITLE_KEY, bean);
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }

    @Override
    public void onError(String tag, int status, String message) {
        // Errors only show a toast. The toolbar listener is left unchanged, so the user can tap
        // submit again.
        ToastUtil.initToast(message);
    }

    /**
     * Serializable so that it can travel in a Bundle through putSerializable. The outer fragment
     * writes its private fields directly, and the accessors serve whoever reads the result.
     */
    public static class Bean implements Serializable {
        private String professionalUrl = "";
        private String professionalName = "";
        private String professionalUnit = "";

        public String getProfessionalUnit() {
            return professionalUnit;
        }

        public void setProfessionalUnit(String professionalUnit) {
            this.professionalUnit = professionalUnit;
        }

        public String getProfessionalUrl() {
            return professionalUrl;
        }

        public void setProfessionalUrl(String professionalUrl) {
            this.professionalUrl = professionalUrl;
        }

        public String getProfessionalName() {
            return professionalName;
        }

        public void setProfessionalName(String professionalName) {
            this.professionalName = professionalName;
        }
    }
}
