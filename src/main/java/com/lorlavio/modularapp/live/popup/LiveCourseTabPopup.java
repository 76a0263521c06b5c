/*
 * Bottom sheet that shows one course tab's content. onCreate puts a table fragment for the given
 * tab id into the sheet's container through the host activity's fragment manager. The title is
 * shown only when a tab name was given.
 */
package com.lorlavio.modularapp.live.popup;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.core.BottomPopupView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.fragment.course.LiveImpromptuTableFragment;

public class LiveCourseTabPopup extends BottomPopupView {
    private FragmentActivity mFragmentContext;
    private String mCsTabId;
    private String mTabName;

    public LiveCourseTabPopup(@NonNull Context context,  String mTabName,String mCsTabId) {
        super(context);
        this.mTabName = mTabName;
        this.mCsTabId = mCsTabId;
        // The cast requires a FragmentActivity context; any other context makes construction throw
        // ClassCastException.
        this.mFragmentContext = (FragmentActivity) context;
    }

    /**
     * Leaves the tab name null, so onCreate hides the title view.
     */
    public LiveCourseTabPopup(@NonNull Context context, String mCsTabId) {
        super(context);
        this.mCsTabId = mCsTabId;
        this.mFragmentContext = (FragmentActivity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_course_tab_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvLiveTabName = findViewById(R.id.tv_live_tab_name);
        FragmentManager fragmentManager = mFragmentContext.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in layout_live_content before adding the new one,
        // so the container holds only this tab's table.
        fragmentTransaction.replace(R.id.layout_live_content, LiveImpromptuTableFragment.newInstance(mCsTabId));
        fragmentTransaction.commit();
        if(TextUtils.isEmpty(mTabName)){
            tvLiveTabName.setVisibility(GONE);
        }else {
            tvLiveTabName.setVisibility(VISIBLE);
            tvLiveTabName.setText(mTabName);
        }
    }
}
