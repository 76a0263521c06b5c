/*
 * Collects a qualification name, its issuing organisation and an uploaded certificate image, then
 * either submits them through the service or returns them to the previous fragment. The edit
 * fields and the upload panel fill one Bean. Text changes go through isComplete and finished
 * uploads go through onNetPath, and both end in checkInfo, which installs the submit logic on the
 * toolbar only when all three values are present. A service result tagged "qualification" returns
 * the Bean under OCCUPATION_KEY and pops, the same as the offline path. onDestroy detaches every
 * listener and the upload panel.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.ColumnFragmentStatus;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;

import java.io.Serializable;

public class ColumnFragmentOccupation extends JssBaseFragment implements TextChangeListener.OnCompleteListener, SpecialResultListener, JssUpLoadPanel.JssUpLoadPanelCallBack {
    /**
     * Used only as a switch. When it is non-empty the service is called, but the column id
     * actually sent comes from JssUserManager's ColumnBean, not from this field.
     */
    protected String spColumnId = "";
    /**
     * Starts with all three strings empty, so checkInfo keeps submit grey until each is filled.
     */
    private Bean bean = new Bean();
    private TextChangeListener listener = new TextChangeListener();
    /**
     * Held through the ISpecialService interface; onCreate points its results at this fragment.
     */
    private ISpecialService service = new SpecialService();

    private EditText qualificationName;
    private TextView qualificationName_tv;
    private EditText qualificationOrg;
    private TextView qualificationOrg_tv;
    private JssUpLoadPanel professional;
    private CommonToolBar mToolbar;

    /**
     * The empty Bundle only makes getArguments non-null.
     */
    public static JssBaseFragment newInstance() {
        JssBaseFragment personFragment = new ColumnFragmentOccupation();
        Bundle bundle = new Bundle();
        personFragment.setArguments(bundle);
        return personFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener.setOnCompleteListener(this);
        service.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_column_occupation;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        View headerLine = view.findViewById(R.id.header_line);
        headerLine.setVisibility(View.GONE);
        mToolbar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        // checkInfo later sets this label's colour and click action.
        mToolbar.setRightTitle("提交");
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressedSupport();
        });

        qualificationName = (EditText) view.findViewById(R.id.qualificationName);
        qualificationName_tv = (TextView) view.findViewById(R.id.qualificationName_tv);
        qualificationOrg = (EditText) view.findViewById(R.id.qualificationOrg);
        qualificationOrg_tv = (TextView) view.findViewById(R.id.qualificationOrg_tv);
        professional = (JssUpLoadPanel) view.findViewById(R.id.professional);
        // Warning labels start hidden; isComplete shows them only for non-empty text that
        // stringFilter rejects.
        qualificationName_tv.setVisibility(View.GONE);
        qualificationOrg_tv.setVisibility(View.GONE);
        qualificationName.addTextChangedListener(listener);
        qualificationOrg.addTextChangedListener(listener);
        CommonUtil.setEditTextInputSpace(qualificationName);
        CommonUtil.setEditTextInputSpace(qualificationOrg);
        // setFilters replaces each field's whole InputFilter array, leaving a single 12-character
        // cap. Longer input is truncated as it is typed or pasted.
        qualificationName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        qualificationOrg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        // The panel gets this fragment and reports uploads to onNetPath. onDestroy clears both
        // links.
        professional.setCurrentFragment(this);
        professional.setJssUpLoadPanelCallBack(this);
    }

    @Override
    public void isComplete() {
        // Runs on every text change in either field. Each field is copied into the Bean and its
        // warning label is toggled; an empty field hides its label because checkInfo handles
        // emptiness.
        bean.qualificationName = CommonUtil.getText(qualificationName);
        if (!TextUtils.isEmpty(bean.qualificationName) && !CommonUtil.stringFilter(bean.qualificationName)) {
            qualificationName_tv.setVisibility(View.VISIBLE);
        } else {
            qualificationName_tv.setVisibility(View.GONE);
        }

        bean.qualificationOrg = CommonUtil.getText(qualificationOrg);
        if (!TextUtils.isEmpty(bean.qualificationOrg) && !CommonUtil.stringFilter(bean.qualificationOrg)) {
            qualificationOrg_tv.setVisibility(View.VISIBLE);
        } else {
            qualificationOrg_tv.setVisibility(View.GONE);
        }
        checkInfo();
    }

    @Override
    public void onResult(String TAG, int status, String message) {
        ToastUtil.initToast(message);
        // Only the "qualification" tag closes the screen with a result; every tag still shows its
        // message as a toast.
        if ("qualification".equals(TAG)) {
            submittedSucceed();
        }
    }

    protected void submittedSucceed() {
        Bundle bundle = new Bundle();
        if (bean != null)
            bundle.putSerializable(ColumnFragmentStatus.OCCUPATION_KEY, bean);
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }

    @Override
    public void onError(String tag, int status, String message) {
        // Failures only show a toast, and the armed submit action stays in place for another try.
        ToastUtil.initToast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.setOnCompleteListener(null);
        qualificationName.removeTextChangedListener(listener);
        qualificationOrg.removeTextChangedListener(listener);
        service.setSpecialResultListener(null);
        // Clears the panel's references to this fragment and its callback, alongside the text and
        // service listeners.
        professional.setCurrentFragment(null);
        professional.setJssUpLoadPanelCallBack(null);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The server path of the finished upload becomes qualificationUrl, which is the third input
     * checkInfo needs. The status argument is unused.
     */
    @Override
    public void onNetPath(int status, String path) {
        bean.qualificationUrl = path;
        checkInfo();
    }

    /**
     * Local file paths do not affect completeness and are discarded.
     */
    @Override
    public void onNativePath(int status, String path) {

    }

    private void checkInfo() {
        // For example, a typed name and organisation with no upload leave qualificationUrl as "",
        // which turns the action grey and removes its listener.
        if (bean.qualificationUrl.length() > 0 && bean.qualificationOrg.length() > 0 && bean.qualificationName.length() > 0) {
            mToolbar.setRightTitleColor(R.color.yellow);
            // A new lambda replaces the old listener on every check. It validates, then either
            // calls the service or returns the Bean, always reading the Bean at tap time.
            mToolbar.setRightTitleListener(v -> {
                // Filter failures are re-tested at tap time because the enabling check only looks
                // at length. The warning label's text becomes the message shown.
                if (!CommonUtil.stringFilter(bean.qualificationName)) {
                    showMessage(CommonUtil.getText(qualificationName_tv));
                    return;
                }

                if (!CommonUtil.stringFilter(bean.qualificationOrg)) {
                    showMessage(CommonUtil.getText(qualificationOrg_tv));
                    return;
                }

                if (!TextUtils.isEmpty(spColumnId)) {
                    // The user id and column id both come from the stored ColumnBean. The
                    // request's outcome arrives later in onResult or onError.
                    ColumnBean columnBean = JssUserManager.getColumnBean();
                    service.qualification(
                            columnBean.getUserId(), columnBean.getSpcolumnId(),
                            bean.qualificationName, bean.qualificationUrl,
                            bean.qualificationOrg
                    );
                } else {
                    // Offline path: the Bean is returned as a Serializable under OCCUPATION_KEY
                    // with nothing sent.
                    Bundle bundle = new Bundle();
                    if (bean != null)
                        bundle.putSerializable(ColumnFragmentStatus.OCCUPATION_KEY, bean);
                    setFragmentResult(RESULT_OK, bundle);
                    pop();
                }
            });
        } else {
            mToolbar.setRightTitleColor(R.color.gray_2);
            mToolbar.setRightTitleListener(null);
        }
    }

    /**
     * Serializable so that the result Bundle can carry it. The outer fragment sets its private
     * fields directly.
     */
    public static class Bean implements Serializable {
        private String qualificationName = "";
        private String qualificationOrg = "";
        private String qualificationUrl = "";

        public String getQualificationName() {
            return qualificationName;
        }

        public void setQualificationName(String qualificationName) {
            this.qualificationName = qualificationName;
        }

        public String getQualificationOrg() {
            return qualificationOrg;
        }

        public void setQualificationOrg(String qualificationOrg) {
            this.qualificationOrg = qualificationOrg;
        }

        public String getQualificationUrl() {
            return qualificationUrl;
        }

        public void setQualificationUrl(String qualificationUrl) {
            this.qualificationUrl = qualificationUrl;
        }
    }
}
