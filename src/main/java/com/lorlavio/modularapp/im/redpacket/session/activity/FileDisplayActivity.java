/*
 * Displays a file attachment from an IM message handed over in the intent. onCreate posts a
 * spinner dialog to the main handler, then displayFile either opens the file at once or asks the
 * SDK to download it. statusObserver is registered in onCreate and unregistered in onDestroy; it
 * calls openFile when the download is transferred and finishes the activity on failure. openFile
 * dismisses the dialog, then either hands known extensions (tn6, mp4, png, mp3, jpg, jpeg) to
 * another activity and finishes, or opens the file in the TBS reader inside mFlRoot when TBS
 * supports the extension. actionStart is the entry point and packs the message and a menu string
 * as extras.
 */
package com.lorlavio.modularapp.im.redpacket.session.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.live.activity.VideoPlayerActivity;
import com.lorlavio.modularapp.util.app_up_grade.FileProviderHelper;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;

public class FileDisplayActivity extends UI implements TbsReaderView.ReaderCallback, View.OnClickListener {

    /**
     * Created in onCreate and stopped in onDestroy, which therefore relies on onCreate having run.
     */
    private TbsReaderView mTbsReaderView;
    /**
     * Read from EXTRA_DATA; statusObserver compares each incoming status event against it.
     */
    private IMMessage message;
    private RelativeLayout rl_tbsView;
    private FileAttachment msgAttachment;
    private TextView textname, tv_title;
    /**
     * Starts as the EXTRA_MENU string, then openFile overwrites it with the local file path handed
     * to the TBS reader.
     */
    private String newpaurl = "";
    /**
     * Set to null after dismissal, so a second dismiss runnable does nothing.
     */
    private ProgressDialog progressDialog;
    private FrameLayout mFlRoot;
    /**
     * Directory on external storage that openFile creates on demand before using the TBS branch.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    /**
     * Bound to the main looper, so dialog creation and dismissal run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Required by TbsReaderView.ReaderCallback; events from the view created in onCreate are
     * ignored.
     */
    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_file_display);
        // Must run before rl_tbsView is used on the next lines, since this call assigns it.
        findViewById();
        newpaurl = getIntent().getStringExtra("EXTRA_MENU");
        mTbsReaderView = new TbsReaderView(this, this);
        rl_tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The show runnable is queued before openFile's dismiss runnable, and the queue runs in
        // order, so for an already-downloaded file the dialog is shown first and then dismissed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(FileDisplayActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("正在下载文件...");
                progressDialog.show();
            }
        });
        displayFile();
        // Subscribes to message status changes so the result of the download started in
        // displayFile reaches statusObserver.
        registerObservers(true);
    }

    /**
     * Counts a path that is null or empty as not yet downloaded.
     */
    private boolean isOriginDataHasDownloaded(IMMessage message) {
        return !(TextUtils.isEmpty(((FileAttachment) message.getAttachment()).getPath()));
    }

    /**
     * No-argument helper that binds the views and makes the toolbar's navigation button finish the
     * activity.
     */
    private void findViewById() {
        textname = (TextView) findViewById(R.id.textname);
        tv_title = (TextView) findViewById(R.id.title);
        rl_tbsView = (RelativeLayout) findViewById(R.id.rl_tbsView);
        mFlRoot = (FrameLayout) findViewById(R.id.mFlRoot);
        Toolbar toolbar = findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void openFile() {

        try {
            // Computes newpaurl from the save path: if the path is null or the save path doesn't
            // contain the extension text, ".extension" is appended (for example ".../abc" with
            // "pdf" becomes ".../abc.pdf"); otherwise the save path is used as is.
            msgAttachment = (FileAttachment) message.getAttachment();
            textname.setText(msgAttachment.getDisplayName());
            if (msgAttachment.getPath() == null) {
                newpaurl = msgAttachment.getPathForSave() + "." + msgAttachment.getExtension();
            } else if (!msgAttachment.getPathForSave().contains(String.valueOf(msgAttachment.getExtension()))) {
                newpaurl = msgAttachment.getPathForSave() + "." + msgAttachment.getExtension();
            } else {
                newpaurl = msgAttachment.getPathForSave();
            }

            try {
                // Dismissal is posted, so it runs after the show runnable queued in onCreate.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                    }
                });
                // The extension checks are exact and case-sensitive, so for example "PNG" falls
                // through to the TBS branch.
                if (msgAttachment.getExtension().equals("tn6")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // NEW_TASK plus a read grant lets the receiving app open the content URI; each
                    // external branch finishes this activity after starting the viewer.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // This branch builds a content URI from the attachment's md5 instead of using
                    // its local path.
                    Uri uri = Uri.parse("content://com.lorlavio.modularapp/cache/nim/file/" + msgAttachment.getMd5() + ".tn6");
                    intent.setDataAndType(uri, "application/tn6");
                    startActivity(intent);
                    finish();
                } else if (msgAttachment.getExtension().equals("mp4")) {
                    // The video player gets the raw local path rather than a URI.
                    VideoPlayerActivity.startActivity(this,msgAttachment.getPath());
                    finish();
                } else if (msgAttachment.getExtension().equals("png")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The local file is turned into a shareable URI through FileProviderHelper
                    // before the VIEW intent is sent.
                    Uri uri = FileProviderHelper.getFormFileUri(this, new File(msgAttachment.getPath()));
                    intent.setDataAndType(uri, "image/png");
                    startActivity(intent);
                    finish();
                } else if (msgAttachment.getExtension().equals("mp3")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProviderHelper.getFormFileUri(this, new File(msgAttachment.getPath()));
                    intent.setDataAndType(uri, "audio/x-mpeg");
                    startActivity(intent);
                    finish();
                } else if (msgAttachment.getExtension().equals("jpg") || msgAttachment.getExtension().equals("jpeg")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProviderHelper.getFormFileUri(this, new File(msgAttachment.getPath()));
                    intent.setDataAndType(uri, "image/jpeg");
                    startActivity(intent);
                    finish();
                } else {
                    // The temp directory is created only if missing; a failed mkdir is logged and
                    // the code still continues.
                    File file = new File(tbsReaderTemp);
                    if (!file.exists()) {
                        Log.d("print", "准备创建/TbsReaderTemp！！");
                        if (!file.mkdir()) {
                            Log.d("print", "创建/TbsReaderTemp失败！！！！！");
                        }

                    }
                    // 仅当TBS支持该扩展名时才用内置阅读器打开
                    if (TbsFileInterfaceImpl.canOpenFileExt(msgAttachment.getExtension())) {
                        // Passes the computed newpaurl, not getPath, to the TBS reader.
                        openFile(newpaurl, msgAttachment.getExtension());
                    } else {
                        Toast.makeText(this, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (ActivityNotFoundException e) {
                // startActivity throws this when no installed app handles the intent; a toast is
                // shown and the activity stays open.
                Toast.makeText(this, "sorry附件不能打开，请下载相关软件！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any other failure, such as a failed attachment cast, ends here with a generic
            // failure toast.
            e.printStackTrace();
            ToastHelper.showToast(FileDisplayActivity.this, "文件打开失败");
        }
    }

    /**
     * Packs the file path, the extension and an app-specific temp directory into a Bundle and asks
     * the TBS reader to render the file inside mFlRoot. The callback logs each event and finishes
     * the activity when the event Bundle carries typeId 1.
     */
    private void openFile(String filepath, String extension) {

        ITbsReaderCallback callback = new ITbsReaderCallback() {
            // 监听TBS打开这个文件过程中的事件

            @Override
            public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {
                Log.i(UserProtocolFragment.TAG, "actionType=" + arg0 + "，args=" + arg1 + "，result=" + arg2);
                if (arg1 instanceof Bundle) {
                    int index = ((Bundle) arg1).getInt("typeId");
                    switch (index) {
                        case 1:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        final Bundle bundle = new Bundle();
        bundle.putString("filePath", filepath);
        bundle.putString("fileExt", extension);
        bundle.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());

        TbsFileInterfaceImpl.getInstance().openFileReader(this, bundle, callback, mFlRoot);
    }

    /**
     * Holds the application context rather than the caller's, as set by actionStart.
     */
    private static Context contexts;

    /**
     * The message goes in as a Serializable extra under EXTRA_DATA, which displayFile reads back;
     * menu is stored under EXTRA_MENU.
     */
    public static void actionStart(Context context, IMMessage key, String menu) {
        contexts = context.getApplicationContext();
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("EXTRA_DATA", key);
        intent.putExtra("EXTRA_MENU", menu);
        context.startActivity(intent);
    }

    /**
     * 判断是否存在文件
     */
    public boolean fileIsExists(String strFile) {
        // Returns true only if the file exists; any exception while checking gives false.
        try {
            File f = new File(strFile);
            if (f.exists()) {
                Log.i("测试", "有这个文件");
                return true;
            } else {
                Log.i("测试", "没有这个文件");
                return false;
            }
        } catch (Exception e) {
            Log.i("测试", "崩溃");
            return false;
        }

    }

    private void displayFile() {
        // 初始化附件预览界面
        message = (IMMessage) getIntent().getSerializableExtra("EXTRA_DATA");
        // With no local path, the code first looks for a cached copy named md5.extension in the
        // app's cache folder. If found, it sets that path and opens the file at once. If not, it
        // still sets that same path before asking for the download.
        if (isOriginDataHasDownloaded(message)) {
            openFile();
        } else {
            msgAttachment = (FileAttachment) message.getAttachment();
            if (msgAttachment.getPath() == null) {
                if (fileIsExists("/storage/emulated/0/Android/data/com.lorlavio.modularapp/cache/nim/file/" + msgAttachment.getMd5() + "." + msgAttachment.getExtension())) {
                    msgAttachment.setPath("/storage/emulated/0/Android/data/com.lorlavio.modularapp/cache/nim/file/" + msgAttachment.getMd5() + "." + msgAttachment.getExtension());
                    message.setAttachment(msgAttachment);
                    openFile();
                    return;
                } else {
                    msgAttachment.setPath("/storage/emulated/0/Android/data/com.lorlavio.modularapp/cache/nim/file/" + msgAttachment.getMd5() + "." + msgAttachment.getExtension());
                    message.setAttachment(msgAttachment);
                }

            }
            // The download runs asynchronously; its outcome comes back through statusObserver.
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        }
    }

    /**
     * true subscribes and false unsubscribes, paired across onCreate and onDestroy.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
    }

    private void onDownloadSuccess() {
        openFile();
    }

    private void onDownloadFailed() {
        finish();
    }

    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            // Ignores events for other messages and events that arrive after the activity is
            // destroyed.
            if (!imMessage.isTheSame(message) || isDestroyedCompatible()) {
                return;
            }

            // Success needs both the transferred status and a non-empty path; other statuses
            // besides fail are ignored and leave the dialog showing.
            if (imMessage.getAttachStatus() == AttachStatusEnum.transferred &&
                    isOriginDataHasDownloaded(imMessage)) {
                onDownloadSuccess();
            } else if (imMessage.getAttachStatus() == AttachStatusEnum.fail) {
                // On failure the dialog is dismissed on the UI thread, a toast is shown and the
                // activity finishes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
                ToastHelper.showToast(FileDisplayActivity.this, "文件下载失败");
                onDownloadFailed();
            }
        }
    };

    /**
     * Returns the text after the last dot, for example "a/b.pdf" gives "pdf"; with no dot,
     * lastIndexOf is -1, so the whole string is returned.
     */
    private String parseFormat(String url) {
        return url.substring(url.lastIndexOf(".") + 1);

    }

    /**
     * Returns the text after the last slash, for example "a/b.pdf" gives "b.pdf". An empty result,
     * as from "a/", is replaced by the current time in milliseconds. The finally block runs even
     * when substring throws, but the exception still propagates.
     */
    private String parseName(String url) {
        String fileName = "";
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
        }
        return fileName;
    }

    /**
     * Builds a TbsReaderView with a no-op callback and fills rl_tbsView with it, like onCreate
     * does, but with its own callback.
     */
    private void initTbsFileView() {

        TbsReaderView.ReaderCallback callback = new TbsReaderView.ReaderCallback() {

            @Override
            public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {
            }

        };
        mTbsReaderView = new TbsReaderView(this, callback);
        rl_tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader view and closes the TBS file reader, then unsubscribes so later status
        // events don't reach the destroyed activity.
        mTbsReaderView.onStop();
        TbsFileInterfaceImpl.getInstance().closeFileReader();
        registerObservers(false);
    }
}
