/*
 * Opens a chat message's file attachment in an outside viewer app, downloading it first when
 * needed. onCreate posts a non-cancelable spinner, then displayFile reads the message from the
 * intent and either calls openFile at once, when the attachment already has a local path, or asks
 * the messaging SDK to download it. statusObserver is registered in onCreate and removed in
 * onDestroy, and it waits for that message to reach transferred or fail. openFile dismisses the
 * spinner, picks a URI and MIME type from the extension, starts an ACTION_VIEW intent and
 * finishes. A failed download toasts and finishes, and every dialog change goes through the
 * main-looper handler.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.smtt.sdk.TbsReaderView;
import com.lorlavio.modularapp.util.app_up_grade.FileProviderHelper;

import java.io.File;

/**
 * Implements ReaderCallback for the embedded TbsReaderView and OnClickListener; neither callback
 * does anything here.
 */
public class FileDisplayActivity extends UI implements TbsReaderView.ReaderCallback, View.OnClickListener {

    /**
     * Set in actionStart to the caller's application context, so the static reference does not
     * hold on to an activity.
     */
    private static Context contexts;
    /**
     * Loaded from the EXTRA_DATA extra in displayFile; statusObserver compares every incoming
     * event against it.
     */
    private IMMessage message;
    /**
     * Attachment of message, cast and cached in openFile; its extension, MD5 and path decide the
     * URI and MIME type.
     */
    private FileAttachment msgAttachment;
    private TbsReaderView mTbsReaderView;

    /**
     * Created by a posted runnable and set to null after dismiss, so the null checks turn a second
     * dismiss into a no-op.
     */
    private ProgressDialog mProgressDialog;
    private TextView textname;
    /**
     * Overwritten in onCreate with the EXTRA_MENU extra, which is null if the extra is absent.
     */
    private String newpaurl="";
    private RelativeLayout rl_tbsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_display);
        // Binds rl_tbsView and textname before they are used below and in openFile.
        findViewById();

        newpaurl= getIntent().getStringExtra("EXTRA_MENU");
        mTbsReaderView=new TbsReaderView(this,this);
        rl_tbsView.addView(mTbsReaderView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posting queues the show on the main looper, and later dismisses are posted to the same
        // queue in order, so a dismiss posted by openFile even inside this onCreate still runs
        // after the dialog exists.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new ProgressDialog(FileDisplayActivity.this);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setTitle("正在下载文件...");
                mProgressDialog.show();
            }
        });
        displayFile();
        // Registration follows displayFile; on the download path the outcome is delivered through
        // this observer.
        registerObservers(true);
    }

    /**
     * 判断数据是否已下载好
     */
    private boolean isOriginDataHasDownloaded(IMMessage message) {
        // A non-empty local path counts as downloaded; the cast expects a FileAttachment and
        // throws for any other attachment type.
        return !TextUtils.isEmpty(((FileAttachment)message.getAttachment()).getPath());
    }

    /**
     * Private no-argument overload that binds views; it calls the framework findViewById(int) and
     * does not replace it.
     */
    private void findViewById(){
        textname = (TextView) findViewById(R.id.textname);
        rl_tbsView = (RelativeLayout) findViewById(R.id.rl_tbsView);
        //返回
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    private void openFile(){
        try {
            // Refreshed on each call, since openFile runs either from onCreate or from the
            // observer.
            msgAttachment = (FileAttachment) message.getAttachment();

            textname.setText(msgAttachment.getDisplayName());

            try {
                // Dismiss is posted rather than called directly so it runs after the show runnable
                // queued in onCreate.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
                // Extension matching is exact and case-sensitive, so "PDF" misses the pdf branch
                // and falls through to the generic wildcard branch. Each branch starts the viewer
                // and then finishes.
                if(msgAttachment.getExtension().equals("pptx")){
                    //pptx文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK starts the viewer in its own task, and GRANT_READ lets it read the
                    // content URI passed with the intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The URI is a fixed content prefix plus the attachment's MD5 and extension;
                    // for MD5 m it ends in "/m.pptx", naming the cached copy rather than the local
                    // path.
                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+".pptx");
                    intent.setDataAndType(uri,"application/vnd.openxmlformats-officedocument.presentationml.presentation");
                    startActivity(intent);
                    // Finishing after the launch keeps this screen from staying behind the viewer.
                    finish();
                }else if(msgAttachment.getExtension().equals("pps")||msgAttachment.getExtension().equals("ppt")){
                    //ppt，pps文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // pps and ppt share one branch and the legacy PowerPoint MIME type, while the
                    // URI keeps the real extension.
                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("tn6")){
                    //tn6文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+".tn6");
                    // A custom MIME type, so only an app declaring application/tn6 in its intent
                    // filter can match.
                    intent.setDataAndType(uri, "application/tn6");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("doc")){
                    //doc文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    intent.setDataAndType(uri,"application/msword");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("docx")){
                    //docx文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    intent.setDataAndType(uri,"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("xls")){
                    //xls文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("xlsx")){
                    //xlsx文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    intent.setDataAndType(uri,"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("pdf")){
                    //pdf文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    intent.setDataAndType(uri, "application/pdf");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("txt")){
                    //txt文件
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    // Plain text is sent with a wildcard type, which leaves the choice of viewer
                    // to the system.
                    intent.setDataAndType(uri, "*/*");
                    startActivity(intent);
                    finish();
                }else if(msgAttachment.getExtension().equals("mp4")){
                    //mp4
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Only this branch builds the URI from the local path itself rather than from
                    // the MD5-named cache entry, through the app's file provider.
                    Uri uri = FileProviderHelper.getFormFileUri(this, new File(msgAttachment.getPath()));
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                    finish();
                }else {
                    //其他
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Every unmatched extension, including upper-case forms of those above, is
                    // sent with the wildcard type.
                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/"+ msgAttachment.getMd5()+"."+msgAttachment.getExtension());
                    intent.setDataAndType(uri, "*/*");
                    startActivity(intent);
                    finish();
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void actionStart(Context context, IMMessage message,String newpaurl) {
        // Stores the application context rather than the caller's context in the static field.
        contexts = context.getApplicationContext();
        Intent intent = new Intent(context, FileDisplayActivity.class);
        // The message travels as a Serializable extra and is read back with getSerializableExtra
        // in displayFile under the same key.
        intent.putExtra("EXTRA_DATA", message);
        intent.putExtra("EXTRA_MENU", newpaurl);
        context.startActivity(intent);
    }

    private void displayFile(){
        // The message must be present, because isOriginDataHasDownloaded dereferences it right
        // away.
        message = (IMMessage) getIntent().getSerializableExtra("EXTRA_DATA");
        if (isOriginDataHasDownloaded(message)) {
            openFile();
        } else {
            // Starts the transfer; the outcome arrives later at statusObserver, which either calls
            // openFile or finishes.
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        }
    }

    private void registerObservers(boolean register) {
        // The same observer instance is passed for both true and false, so unregistering in
        // onDestroy removes exactly what onCreate added.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
    }

    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Ignores events for other messages and any event that arrives after the activity is
            // destroyed.
            if (!message.isTheSame(FileDisplayActivity.this.message) || isDestroyedCompatible()) {
                return;
            }
            // The transferred status alone is not enough; the local path must also be set, or the
            // event is ignored like any intermediate status.
            if (message.getAttachStatus() == AttachStatusEnum.transferred && isOriginDataHasDownloaded(message)) {
                onDownloadSuccess();
            } else if (message.getAttachStatus() == AttachStatusEnum.fail) {
                // Dismissal goes through the main-looper handler before the toast and finish.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                });
                ToastHelper.showToast(FileDisplayActivity.this, "文件下载失败");
                onDownloadFailed();
            }
        }
    };

    private void onDownloadSuccess() {
        openFile();
    }

    private void onDownloadFailed() {
        finish();
    }

    private String parseFormat(String url) {
        // Returns the text after the last dot, so "a/b.pdf" gives "pdf"; with no dot, lastIndexOf
        // is -1, so the whole string comes back.
        return url.substring(url.lastIndexOf(".") + 1);
    }

    private String parseName(String url) {
        // "a/b.pdf" gives "b.pdf"; a trailing slash leaves an empty name, which is replaced by the
        // current time in milliseconds.
        String substring = url.substring(url.lastIndexOf("/") + 1);
        return TextUtils.isEmpty(substring) ? String.valueOf(System.currentTimeMillis()) : substring;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops the embedded reader, then unregisters the observer so the SDK no longer calls into
        // this destroyed activity.
        mTbsReaderView.onStop();
        registerObservers(false);
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Instance initializers run during construction, so this handler exists before onCreate posts
     * to it, even though it is declared at the end of the class.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
