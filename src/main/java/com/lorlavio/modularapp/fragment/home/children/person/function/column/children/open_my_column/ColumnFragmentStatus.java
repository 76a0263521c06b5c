/*
 * Runs one step of opening a column, collecting a job-title record and an occupation record before
 * moving on. Fields from the previous step arrive as a JSON string and are loaded into params.
 * Each record comes from a sub-screen opened with startForResult, and its Bean fields are merged
 * into params in onFragmentResult. A row's selected flag marks that record as done, and the
 * toolbar action is enabled only once both rows are selected. Moving on registers this fragment
 * with JssFragmentCallbackManager under TAG and passes params, as JSON, to
 * ColumnFragmentStatusInCompleteSuper.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnFragmentJobTitle;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.common.ColumnFragmentOccupation;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column.callback.JssFragmentCallbackManager;

import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The selected state of jobTitle and occupation is the only record of which sub-screens have
 * returned a result.
 */
public class ColumnFragmentStatus extends JssBaseFragment implements View.OnClickListener {  //开通专栏，第二步

    /**
     * TAG is the key for both addJssFragmentCallback and removeJssFragmentCallback, so both calls
     * must use this same value.
     */
    private static final String TAG = ColumnFragmentStatus.class.getSimpleName();
    protected CommonToolBar mToolbar;
    protected SuperTextView jobTitle, occupation;
    protected TextView lateMoment;
    /**
     * Holds the previous step's fields plus the job-title and occupation fields. It is serialized
     * to JSON each time the next screen is started.
     */
    private Map<String, String> params = new ArrayMap<>();
    /**
     * onFragmentResult compares against these request codes, so the two values must stay
     * different.
     */
    public static int JOB_TITLE_CODE = 200, OCCUPATION_CODE = 300;
    /**
     * These are the Bundle keys under which the sub-screens are expected to put their Bean.
     */
    public static String JOB_TITLE_KEY = "jobTitle", OCCUPATION_KEY = "occupation";


    /**
     * The JSON string is stored under the key "json", which onCreate reads back.
     */
    public static ColumnFragmentStatus newInstance(String json) {
        Bundle args = new Bundle();
        ColumnFragmentStatus fragment = new ColumnFragmentStatus();
        args.putString("json", json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String json = arguments.getString("json");
            // A null or empty string leaves params empty. Otherwise every parsed entry is copied
            // in through the raw Map type.
            if (!TextUtils.isEmpty(json)) {
                Map map = GsonUtils.fromJson(json, Map.class);
                params.putAll(map);
            }
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_column_second_step;
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mToolbar = (CommonToolBar) rootView.findViewById(R.id.mToolBar);
        mToolbar.setRightTitle("下一步");
        // The action starts disabled and is enabled only in onFragmentResult, once both rows are
        // selected.
        mToolbar.setRightTitleEnble(false);
        mToolbar.setRightTitleListener(v -> onRightTitleListener());
        mToolbar.setNavigationOnClickListener(v -> {
            // Leaving by the back arrow drops this fragment's registration before popping.
            JssFragmentCallbackManager.getInstance().removeJssFragmentCallback(TAG);
            onBackPressedSupport();
        });

        jobTitle = (SuperTextView) rootView.findViewById(R.id.jobTitle);
        occupation = (SuperTextView) rootView.findViewById(R.id.occupation);
        occupation.setOnClickListener(this);
        jobTitle.setOnClickListener(this);

        lateMoment = (TextView) rootView.findViewById(R.id.lateMoment);
        lateMoment.setOnClickListener(this);
    }

    /**
     * The fragment registers itself before the next screen starts, so later steps can reach it
     * through the manager.
     */
    protected void onRightTitleListener() {
        JssFragmentCallbackManager.getInstance().addJssFragmentCallback(TAG, this);
        start(ColumnFragmentStatusInCompleteSuper.newInstance(GsonUtils.toJson(params)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jobTitle:
                // After a result has been accepted, tapping the row again only shows a toast, so
                // that record cannot be replaced from this screen.
                if (jobTitle.isSelected()) {
                    ToastUtil.initToast("已提交...");
                    return;
                }
                startForResult(ColumnFragmentJobTitle.newInstance(), JOB_TITLE_CODE);
                break;
            case R.id.occupation:
                if (occupation.isSelected()) {
                    ToastUtil.initToast("已提交...");
                    return;
                }
                startForResult(ColumnFragmentOccupation.newInstance(), OCCUPATION_CODE);
                break;
            // This path goes to the next screen whether or not either row is selected, and it
            // sends the same params as the toolbar action.
            case R.id.lateMoment:
                JssFragmentCallbackManager.getInstance().addJssFragmentCallback(TAG, this);
                start(ColumnFragmentStatusInCompleteSuper.newInstance(GsonUtils.toJson(params)));
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A cancelled result or a missing Bundle leaves params and both rows unchanged.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        if (requestCode == JOB_TITLE_CODE) {
            // The row is marked and selected even if the Bean is null. In that case none of the
            // three professional fields are added to params.
            jobTitle.setRightString("已提交");
            ColumnFragmentJobTitle.Bean serializable = (ColumnFragmentJobTitle.Bean) data.getSerializable(JOB_TITLE_KEY);
            if (serializable != null) {
                params.put("professionalName", serializable.getProfessionalName());
                params.put("professionalUrl", serializable.getProfessionalUrl());
                params.put("professionalUnit", serializable.getProfessionalUnit());
            }
            jobTitle.setSelected(true);
        }
        if (requestCode == OCCUPATION_CODE) {
            occupation.setRightString("已提交");
            ColumnFragmentOccupation.Bean serializable = (ColumnFragmentOccupation.Bean) data.getSerializable(OCCUPATION_KEY);

            if (serializable != null) {
                params.put("qualificationName", serializable.getQualificationName());
                params.put("qualificationUrl", serializable.getQualificationUrl());
                params.put("qualificationOrg", serializable.getQualificationOrg());
            }
            occupation.setSelected(true);
        }

        // The action is only ever enabled here, never disabled. For example, returning a job title
        // first leaves it off, and returning the occupation next turns it on.
        if (jobTitle.isSelected() && occupation.isSelected()) {
            mToolbar.setRightTitleEnble(true);
            mToolbar.setRightTitleColor(R.color.yellow);
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Forwards straight to the support delegate's start.
        getSupportDelegate().start(toFragment);
    }
}
