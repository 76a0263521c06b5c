/*
 * Shows a local file inside the Tencent TBS file reader. start launches it from any context with
 * the path and extension as extras. onCreate finds the content frame and top bar, then opens the
 * file once the frame has been laid out. Teardown goes through destroy_2, which is guarded by
 * isDestroyed, so the reader is closed once whether onPause (while finishing) or onDestroy gets
 * there first. onConfigurationChanged resizes the reader to the screen minus the top bar.
 */
package com.lorlavio.modularapp.im.redpacket.session.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

public class PreviewActivity extends AppCompatActivity {

    static public void start(Context context, String filePath, String fileExt) {
        final Context app = context.getApplicationContext();
        Intent localIntent = new Intent(app, PreviewActivity.class);
        // The intent is started from the application context, not an activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("filePath", filePath);
        localIntent.putExtra("fileExt", fileExt);
        app.startActivity(localIntent);
    }

    private FrameLayout mFlRoot;
    private boolean isDestroyed=false;
    private RelativeLayout mRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        String filePath = getIntent().getStringExtra("filePath");
        String fileExt = getIntent().getStringExtra("fileExt");
        initView();
        openFile(filePath, fileExt);
    }

    private void initView() {
        mFlRoot = (FrameLayout) findViewById(R.id.content);
        mRl = (RelativeLayout) findViewById(R.id.reader_top);

    }

    private void openFile(String filePath, String fileExt) {
        ITbsReaderCallback callback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
                Log.i(UserProtocolFragment.TAG, "actionType=" + actionType + "，args=" + args + "，result=" + result);
                // The activity closes when the reader reports a Bundle whose typeId is 1; any
                // other action is only logged.
                if (args instanceof Bundle) {
                    int typeId = ((Bundle) args).getInt("typeId");
                    if (1 == typeId) {
                        finish();
                    }
                }
            }
        };
        final Bundle param = new Bundle();
        param.putString("filePath", filePath);
        param.putString("fileExt", fileExt);
        // The reader is given an app-specific "temp" directory under external files for its
        // working data.
        param.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());

        // Posting defers the open until after layout, so getHeight returns the frame's measured
        // height instead of 0.
        mFlRoot.post(new Runnable() {
            @Override
            public void run() {
                final int height = mFlRoot.getHeight();
                param.putInt("set_content_view_height", height);
                TbsFileInterfaceImpl.getInstance().openFileReader(PreviewActivity.this, param, callback, mFlRoot);
            }
        });
    }


    private void destroy_2() {
        // Both onPause and onDestroy can reach this method; the flag makes the second call return
        // without touching the reader again.
        if (isDestroyed) {
            return;
        }
        mFlRoot.removeAllViews();
        TbsFileInterfaceImpl.getInstance().closeFileReader();
        isDestroyed = true;

    }


    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, teardown runs here so the reader is released early, and the later
        // onDestroy call stops at the isDestroyed check.
        if (isFinishing()) {
            destroy_2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy_2();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The reader gets the full width and the height below the top bar; a 1080x2340 screen with
        // a 150px bar gives 1080x2190.
        int height = dm.heightPixels - mRl.getHeight();
        TbsFileInterfaceImpl.getInstance().onSizeChanged(width, height);
    }


}
