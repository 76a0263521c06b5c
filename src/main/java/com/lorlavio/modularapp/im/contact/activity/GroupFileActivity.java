/*
 * Hosts one MessageNewHistoryActivity fragment, built from timeid and teacherUserId, in
 * mContainerLayout. Back presses pop fragments while more than one is on the back stack; the last
 * one finishes the activity and clears the temporary crop folder.
 */
package com.lorlavio.modularapp.im.contact.activity;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import cn.finalteam.toolsfinal.io.FileUtils;

import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.activity.MessageNewHistoryActivity;

import java.io.File;
import java.io.IOException;

public class GroupFileActivity extends JssBaseAppActivity {
    String timeid;
    String teacherUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file);
        // timeid and teacherUserId are read here, so they must be set before onCreate reaches this
        // line; if they are not, they are still null.
        loadRootFragment(R.id.mContainerLayout, MessageNewHistoryActivity.newInstance(timeid,teacherUserId));
    }

    @Override
    public void onBackToFirstFragment() {
        onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
            // The deletion runs on a separate thread so that file work does not hold up the
            // finish; a failure is only printed.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        FileUtils.deleteDirectory(new File(Constant.TEMPLE_CROP_FILE_DIRS));//清理SD中临时裁剪图片
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
