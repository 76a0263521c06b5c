/*
 * Feedback menu screen: two rows open the fault-report and suggestion screens, and a contact row
 * opens a confirm dialog that leads to the phone dialer. The dialog is built lazily and cached in
 * mDialog. Either of its buttons dismisses it and clears the field, so the next tap builds a fresh
 * one. Confirming goes through checkPhone, which either dials at once or asks for CALL_PHONE first
 * and lets onRequestPermissionsResult finish the job.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

public class FeedbackFragment extends JssBaseFragment implements View.OnClickListener {

    private CommonDialog mDialog;
    /**
     * Request code that links the CALL_PHONE request made in checkPhone to its answer in
     * onRequestPermissionsResult.
     */
    private static final int CALL_PHONE_CODE = 1000;

    /**
     * Row ids; superTextViews is filled in initView at the same indices, so both arrays must keep
     * the same length and order.
     */
    private int[] superTextViewIds = new int[]{
            R.id.breakdown,
            R.id.suggest
    };

    private SuperTextView[] superTextViews = new SuperTextView[superTextViewIds.length];

    /**
     * Factory with an empty argument bundle; this screen reads no arguments.
     */
    public static FeedbackFragment newInstance() {

        Bundle args = new Bundle();

        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_feedback;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        View headerView = view.findViewById(R.id.jss_common_header_layout);
        headerView.setBackgroundResource(R.color.white);

        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle("意见反馈");
        // The toolbar's navigation button pops this fragment off the stack.
        commonToolBar.setNavigationListener(v -> pop());

        // Each row gets this fragment as its click listener, so onClick tells them apart by view
        // id.
        for (int i = 0; i < superTextViewIds.length; i++) {
            superTextViews[i] = view.findViewById(superTextViewIds[i]);
            superTextViews[i].setOnClickListener(this);
        }
        view.findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.breakdown:
                start(BreakDownFragment.newInstance());
                break;
            case R.id.suggest:
                start(SuggestFragment.newInstance());
                break;
            case R.id.tv_contact_us:
                initDialog();
                break;
        }
    }


    /**
     * 联系我们dialog
     */
    private void initDialog() {
        // Reuse the cached dialog while it exists; it is null only before first use or after one
        // of its buttons cleared it.
        if (mDialog == null) {
            mDialog = new CommonDialog.Builder(_mActivity, R.layout.fragment_answer_panel_dialog)
                    .addViewMessage(R.id.tv_hint_content, "呼叫010-00000000")
                    .addViewMessage(R.id.sureTv, "确定")
                    .addViewOnclick(R.id.cancel, (v) -> {
                        // Clearing mDialog after dismiss makes initDialog build a new dialog on
                        // the next tap instead of showing a dismissed one.
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }).addViewOnclick(R.id.sureTv, (v) -> {
                        // The number is handed to checkPhone before the dialog is dismissed and
                        // the field cleared.
                        checkPhone("010-00000000");
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }).build();
        }
        mDialog.show();
    }

    public void checkPhone(String phone) {
        try {
            // From Android M on, CALL_PHONE must be granted at runtime. When it is denied,
            // onRequestPermissionsResult opens the dialer after the user answers. Below M it is
            // granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Activity.checkSelfPermission exists only from API 23, which is why this call
                // sits inside the version guard.
                if (_mActivity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                    // The fragment's own requestPermissions is used so the answer is delivered to
                    // this fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
                } else {
                    callPhone(phone);
                }
            } else {
                callPhone(phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dial intent needs no permission, so the dialer opens whatever the user answered
        if (requestCode == CALL_PHONE_CODE) {
            try {
                // The requested number is not stored, so the same literal as in initDialog is
                // dialed here; the two must be kept in sync.
                callPhone("010-00000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void callPhone(String phone) {
        // Strip dashes so the tel: URI carries digits only, e.g. "010-1234" becomes "tel:0101234".
        phone = phone.replaceAll("-", "");
        // ACTION_DIAL only fills the number into the dialer; the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Both callers wrap this in try/catch, so a failure such as no app handling the dial
        // intent is only printed.
        startActivity(intent);
    }
}
