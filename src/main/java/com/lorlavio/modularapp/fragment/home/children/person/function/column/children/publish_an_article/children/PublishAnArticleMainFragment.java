/*
 * Lets the user write an article title and an HTML body in a RichEditor, then hands both to
 * PublishAnArticleSettingFragment through the node inherited from BasePublishAnArticle. The body
 * listener keeps lastHtml as the last accepted content. It undoes edits that grow past the limit,
 * updates the counter, and, like the title listener's callbacks, recolors the next button through
 * changStatus. Images are picked from the album, uploaded through UploadUtil and inserted on each
 * successful upload, and links come from AddLinkDialog. Leaving with any content opens
 * KeepInDraftsDialog, whose keep path copies title and body into node before calling
 * jssInterface.keepInDrafts().
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jssalbum.Action;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.AutoEditTextView;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.base.BasePublishAnArticle;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.util.listener.TextChangeListener;
import com.lorlavio.modularapp.view.rich_editor.RichEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PublishAnArticleMainFragment extends BasePublishAnArticle implements View.OnClickListener, KeyboardUtils.OnSoftInputChangedListener, UploadListener, TextChangeListener.OnCompleteListener {

    private CommonToolBar mToolBar;
    private ImageButton article_font_setting;    //字体设置
    private ImageButton font_setting_small, font_setting_mid, font_setting_bold, font_setting_underline, font_setting_normal,font_setting_big;  //字体设置：小，中，粗，下划线
    private AutoEditTextView article_drafts_title;   //文章标题

    /**
     * Body editor; its getHtml() result is what validation, the length guard, drafts and the node
     * all receive.
     */
    private RichEditor mWebView;    //编辑框

    /**
     * font_setting is the size and style panel that the font button opens and every size or style
     * choice hides again; mImageButtonToolbar is moved above the soft keyboard in
     * onSoftInputChanged.
     */
    private View font_setting, mImageButtonToolbar;
    /**
     * Created on the first link click and reused afterwards; its dismiss listener is replaced on
     * every click.
     */
    private AddLinkDialog addLinkDialog;

    /**
     * Shows "count/limit"; it starts at 0 and is rewritten by the body listener after each change.
     */
    private TextView input_max;

    /**
     * Upper limit for the counter and for input. It is compared against the HTML length, so
     * markup counts toward it.
     */
    private int max_text_length=5000;

    /**
     * The editor content before the latest change, starting with the restored draft.
     */
    private String lastHtml = "";

    /**
     * Created on the first back press that finds content, then reused.
     */
    private KeepInDraftsDialog keepInDraftsDialog;

    /**
     * Size values are passed as strings to RichEditor.setFontSize; the normal value is also the
     * initial size set in initView.
     */
    private String font_setting_small_value="2px";
    private String font_setting_mid_value="6px";
    private String font_setting_normal_value="4px";
    private String font_setting_big_value="7px";

    public static PublishAnArticleMainFragment newInstance() {
        return new PublishAnArticleMainFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.publish_an_article;
    }

    /**
     * Watches the title field; onCreate makes this fragment its completion listener, and onDestroy
     * detaches it from the field.
     */
    private TextChangeListener listener=new TextChangeListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener.setOnCompleteListener(this);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        super.initView(view, saveInstanceState);

        article_drafts_title = view.findViewById(R.id.fragment_article_drafts_title);
        article_drafts_title.addTextChangedListener(listener);

        mWebView = view.findViewById(R.id.mWebView);
        mWebView.setPlaceholder("写点什么...");
        mWebView.setFontSize(font_setting_normal_value);

        input_max =view.findViewById(R.id.input_max);
        input_max.setText(String.format(Locale.CHINA,"%d/%d",0,max_text_length));

        mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("发表文章");
        mToolBar.setRightTitle("下一步");
        mToolBar.setNavigationListener(v -> onBack());
        // Next step: title and body must both be non-empty. Only then are they written into node
        // and the settings fragment started; otherwise a message is shown and node is left
        // unchanged.
        mToolBar.setRightTitleListener(v -> {
            String title=CommonUtil.getText(article_drafts_title);
            if (TextUtils.isEmpty(title)){
                showMessage("请输入文章标题");
                return;
            }
            String html=mWebView.getHtml();
            if (TextUtils.isEmpty(html)){
                showMessage("文章内容不能为空");
                return;
            }
            node.setTitle(title);
            node.setArticle(html);
            start(PublishAnArticleSettingFragment.newInstance());
        });

        // Image, market and link buttons share onClick, which dispatches by view id.
        view.findViewById(R.id.article_img_insert).setOnClickListener(this);
        view.findViewById(R.id.article_market).setOnClickListener(this);
        view.findViewById(R.id.article_link_insert).setOnClickListener(this);

        article_font_setting = view.findViewById(R.id.article_font_setting);
        article_font_setting.setOnClickListener(this);
        mImageButtonToolbar = view.findViewById(R.id.mImageButtonToolbar);

        font_setting = view.findViewById(R.id.font_setting);
        font_setting_bold = view.findViewById(R.id.font_setting_bold);
        font_setting_underline = view.findViewById(R.id.font_setting_underline);
        font_setting_small = view.findViewById(R.id.font_setting_small);
        font_setting_mid = view.findViewById(R.id.btn_font_setting_mid);
        font_setting_big = view.findViewById(R.id.font_setting_big);
        font_setting_normal = view.findViewById(R.id.font_setting_normal);

        font_setting_normal.setOnClickListener(this);
        font_setting_big.setOnClickListener(this);
        font_setting_mid.setOnClickListener(this);
        font_setting_small.setOnClickListener(this);
        font_setting_underline.setOnClickListener(this);
        font_setting_bold.setOnClickListener(this);

        // A change that takes the count past 5000, or further past it, is undone, so input stops
        // at the limit while deleting still works.
        mWebView.setOnTextChangeListener((text, html) -> {
            // Example with the 5000 limit: content measuring 5080 by delHTMLTag, then a change
            // reporting 5100, is undone; lastHtml is put back and the counter shows the restored
            // measure, not the undone length.
            if (html.length()>max_text_length && html.length()>RichEditor.delHTMLTag(lastHtml).length()){
                mWebView.setHtml(lastHtml);
                html = RichEditor.delHTMLTag(lastHtml);
            }
            // Read back after a possible restore, so the next change is compared with the content
            // that was actually kept.
            lastHtml = mWebView.getHtml();
            input_max.setText(String.format("%d/%d",html.length(),max_text_length));
            // Body changes can make the next button active or inactive, so its color is recomputed
            // here.
            changStatus();
        });
        mWebView.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {

            }
        });

        // Runs after every listener is attached, so the restored draft can seed lastHtml for the
        // length guard.
        intiData();
    }

    /**
     * Restores title and body from node when they are non-empty; null or empty values leave the
     * fields as they are. lastHtml is set to the restored body, so the length guard measures later
     * edits against it rather than against an empty string.
     */
    private void intiData(){
        String title = node.getTitle();
        if (title != null && title.length() > 0) {
            article_drafts_title.setText(title);
        }

        String article = node.getArticle();
        if (article != null && article.length() > 0) {
            mWebView.setHtml(article);
            lastHtml = mWebView.getHtml();
        }

    }

    /**
     * With an empty title and body the screen closes without asking. It pops the parent
     * JssBaseFragment when there is one, or this fragment otherwise; the cast fails for a parent
     * of any other type. Any content opens the draft dialog instead.
     */
    private void onBack(){
        String title =CommonUtil.getText(article_drafts_title);
        String html = mWebView.getHtml();
        Log.d("onClick", "Html: " + html);
        if (title.length()<=0 && html.length()<=0){
            JssBaseFragment discoverFragment = (JssBaseFragment) getParentFragment();
            if (discoverFragment != null) {
                discoverFragment.pop();
            } else {
                pop();
            }
        }else {
            if (keepInDraftsDialog == null) {
                keepInDraftsDialog = KeepInDraftsDialog.newInstance(_mActivity);
            }
            // The dialog's interface is set again on each back press that reaches it.
            keepInDraftsDialog.setKeepInDraftsDialogInterface(new KeepInDraftsDialog.KeepInDraftsDialogInterface() {
                @Override
                public void onNotKeep() {
                    JssBaseFragment discoverFragment = (JssBaseFragment) getParentFragment();
                    if (discoverFragment != null) {
                        discoverFragment.pop();
                    } else {
                        pop();
                    }
                }

                @Override
                public void onKeep() {
                   // Current title and body are copied into node first, so keepInDrafts() sees the
                   // latest edits and not only what the next button last stored.
                   node.setTitle(CommonUtil.getText(article_drafts_title));
                   node.setArticle(mWebView.getHtml());
                   jssInterface.keepInDrafts();
                }
            });
            keepInDraftsDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The editor's own onResume and onPause follow the fragment's.
        mWebView.onResume();
        //注册监听软键盘是否打开
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard and title listeners are removed only here, so they stay attached through
        // pause and resume.
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
        article_drafts_title.removeTextChangedListener(listener);
    }

    @Override
    public boolean onBackPressedSupport() {
        // When the editor has no history, onBack chooses between closing and the draft dialog;
        // goBack() is still called afterwards in either case. Returning true reports the press as
        // handled.
        if (!mWebView.canGoBack()) {
            onBack();
        }
        mWebView.goBack();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every branch reaches hideSoftInput() after the switch, so any click handled here closes
        // the keyboard.
        switch (v.getId()) {
            case R.id.article_img_insert:        //添加图片
                // Picks a single image, with the camera allowed. The result becomes a FileNode
                // list that is uploaded, and upload results come back to this fragment's
                // UploadListener methods. Cancelling does nothing.
                Album.image(this) // Image selection.
                        .singleChoice()
                        .camera(true)
                        .widget(
                                Widget.newDarkBuilder(_mActivity)
                                        .title("")
                                        .build()
                        )
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(ArrayList<AlbumFile> result) {
                                List<FileNode> ls = new ArrayList<>();
                                Log.d("onAction", "result: " + result.size());
                                // Each AlbumFile is copied into a new FileNode, giving one upload
                                // entry per picked file.
                                for (AlbumFile albumFile : result) {
                                    FileNode fileNode = new FileNode();
                                    fileNode.copy(albumFile);
                                    ls.add(fileNode);
                                }
                                Log.d("onAction", "ls: " + ls.size());
                                // A new UploadUtil is made for each pick; onSucceed inserts the
                                // uploaded image and onFailed shows the error.
                                UploadUtil uploadUtil = new UploadUtil();
                                uploadUtil.setFilePath(ls);
                                uploadUtil.setUploadListener(PublishAnArticleMainFragment.this);
                                uploadUtil.start();
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(String result) {

                            }
                        })
                        .start();
                break;
            case R.id.article_market:
                // Opens product selection with request code 2000.
                startForResult(AddProductionFragment.newInstance(),2000);
                break;
            case R.id.article_link_insert:        //添加链接
                if (addLinkDialog == null) {
                    addLinkDialog = AddLinkDialog.newInstance(_mActivity);
                }
                // When the dialog is dismissed, the entered url and name are passed to insertLink
                // on the editor.
                addLinkDialog.setOnDismissListener((url, name) ->
                        mWebView.insertLink(url, name));
                addLinkDialog.show();
                break;

            case R.id.article_font_setting:
                // Opens the panel and marks the font button selected; picking any size or style
                // closes the panel again.
                font_setting.setVisibility(View.VISIBLE);
                article_font_setting.setSelected(true);
                break;
            case R.id.font_setting_small: //小
                // The size buttons act as a radio group. The editor is focused, the size applied
                // and the panel closed, and only the clicked one of the four size buttons is left
                // selected.
                mWebView.focusEditor();
                mWebView.setFontSize(font_setting_small_value);
                font_setting.setVisibility(View.GONE);
                article_font_setting.setSelected(false);
                font_setting_small.setSelected(true);
                font_setting_normal.setSelected(false);
                font_setting_big.setSelected(false);
                font_setting_mid.setSelected(false);
                break;
            case R.id.btn_font_setting_mid: //中
                mWebView.focusEditor();
                mWebView.setFontSize(font_setting_mid_value);
                font_setting.setVisibility(View.GONE);
                article_font_setting.setSelected(false);
                font_setting_mid.setSelected(true);
                font_setting_normal.setSelected(false);
                font_setting_big.setSelected(false);
                font_setting_small.setSelected(false);
                break;
            case R.id.font_setting_normal:
                mWebView.focusEditor();
                mWebView.setFontSize(font_setting_normal_value);
                font_setting.setVisibility(View.GONE);
                article_font_setting.setSelected(false);
                font_setting_normal.setSelected(true);
                font_setting_big.setSelected(false);
                font_setting_mid.setSelected(false);
                font_setting_small.setSelected(false);
                break;
            case R.id.font_setting_big:
                mWebView.focusEditor();
                mWebView.setFontSize(font_setting_big_value);
                font_setting.setVisibility(View.GONE);
                article_font_setting.setSelected(false);
                font_setting_big.setSelected(true);
                font_setting_normal.setSelected(false);
                font_setting_mid.setSelected(false);
                font_setting_small.setSelected(false);
                break;
            case R.id.font_setting_bold: //粗体
                font_setting.setVisibility(View.GONE);
                font_setting.setSelected(false);
                mWebView.focusEditor();
                mWebView.setBold();
                // Bold and underline are toggles: each click flips that button's selected state
                // and leaves the size buttons alone.
                font_setting_bold.setSelected(!font_setting_bold.isSelected());
                break;
            case R.id.font_setting_underline: //下划线
                font_setting.setVisibility(View.GONE);
                font_setting.setSelected(false);
                mWebView.focusEditor();
                mWebView.setUnderline();
                font_setting_underline.setSelected(!font_setting_underline.isSelected());
                break;
            default:
                break;


        }
        hideSoftInput();
    }

    @Override
    public void onSoftInputChanged(int height) {
        // The height reported by KeyboardUtils becomes the toolbar's bottom margin, keeping the
        // buttons above the keyboard; the cast requires a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageButtonToolbar.getLayoutParams();
        layoutParams.bottomMargin = height;
        mImageButtonToolbar.setLayoutParams(layoutParams);
    }
    /**
     * Upload progress is ignored; only the final success or failure is acted on.
     */
    @Override
    public void onProgress(long currentByte, long totalByte) {
    }

    @Override
    public void onFailed(String error, String localPath, String serverPath) {
        // Concatenating with "" shows a null error as the text "null" instead of passing null.
        ToastUtil.initToast(""+error);
    }

    /**
     * Called for each uploaded file. Anything other than media type 1 is only logged, and images
     * are inserted with the fixed second argument "test".
     */
    @Override
    public void onSucceed(FileNode fileNode) {
        Log.d("onAction", "onSucceed: ");
        // media type 1 is inserted as an image
         if (fileNode.getMediaType() == 1) {
            mWebView.insertImage(fileNode.getFileNetPath(), "test");
        }
    }

    /**
     * Like isComplete, this only recomputes the next button's color.
     */
    @Override
    public void onComplete() {
        changStatus();
    }

    /**
     * Yellow when title and body are both present, gray otherwise; checkInfo applies the same test
     * as the next button.
     */
    private void changStatus(){
        if (checkInfo()){
            mToolBar.setRightTitleColor(R.color.yellow_3);
        }else {
            mToolBar.setRightTitleColor(R.color.gray_0);
        }
    }

    private boolean checkInfo(){
        return !TextUtils.isEmpty(CommonUtil.getText(article_drafts_title)) && !TextUtils.isEmpty(mWebView.getHtml());
    }

    @Override
    public void isComplete() {
        changStatus();
    }
}
