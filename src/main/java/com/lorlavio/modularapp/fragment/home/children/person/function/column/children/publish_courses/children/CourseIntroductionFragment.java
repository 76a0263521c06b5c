/*
 * Edits a course introduction as HTML in a web-view rich editor and stores it in the `node` object
 * provided by the base class. `initView` loads the existing content and an "n/1000" counter. A
 * text-change listener then keeps the counter, the length limit and the confirm button's state in
 * step. The format toolbar sets font size, bold or underline. It can also pick one image from the
 * album and upload it with `UploadUtil`; when this fragment, as the `UploadListener`, gets
 * `onSucceed`, the image's network path is inserted. Confirm writes the editor's HTML to `node`
 * and pops, while back offers a keep or discard dialog when the HTML differs from what `node`
 * holds.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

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
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.AddLinkDialog;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base.BasePublishCourses;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.view.rich_editor.RichEditor;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroductionFragment extends BasePublishCourses implements View.OnClickListener, KeyboardUtils.OnSoftInputChangedListener, UploadListener {

    /**
     * Limit on the character count after tags are stripped. Both the counter text and the rollback
     * in the text-change listener use it.
     */
    private int max_text_length = 1000;
    private CommonToolBar mCommonToolBar;
    private RichEditor mWebView;

    private View font_setting;
    private ImageButton article_img_insert;
    private View mImageButtonToolbar;
    private ImageButton font_setting_normal;
    private ImageButton font_setting_big;
    private ImageButton font_setting_mid;
    private ImageButton font_setting_small;
    private ImageButton font_setting_bold;
    private ImageButton font_setting_underline;
    private ImageButton article_font_setting;

    /**
     * Size strings passed to the editor's `setFontSize`. The normal value is applied in
     * `initView`, so typing starts at that size.
     */
    private String font_setting_small_value = "2px";
    private String font_setting_normal_value = "4px";
    private String font_setting_mid_value = "6px";
    private String font_setting_big_value = "7px";
    private TextView input_max;
    private AddLinkDialog addLinkDialog;

    public static CourseIntroductionFragment newInstance() {
        CourseIntroductionFragment fragment = new CourseIntroductionFragment();
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.course_introduction;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mCommonToolBar = view.findViewById(R.id.mToolBar);
        mCommonToolBar.setCenterTitle(getString(R.string.course_is_an_introduction_to));
        mCommonToolBar.setRightTitle(getString(R.string.to_be_sure_0));

        mWebView = view.findViewById(R.id.mWebView);
        mWebView.setPlaceholder(getString(R.string.hint_course_introduction));

        mWebView.setFontSize(font_setting_normal_value);

        input_max = view.findViewById(R.id.input_max);

        // `node` is read here without a null check, so the base class must have set it before
        // `initView` runs. The counter counts text after `delHTMLTag`, so markup is not counted:
        // for example, `<b>hi</b>` shows 2/1000.
        if (!TextUtils.isEmpty(node.getCourseContent())) {
            mWebView.setHtml(node.getCourseContent());
            String content = RichEditor.delHTMLTag(node.getCourseContent());
            input_max.setText(String.format("%d/%d", content.length(), max_text_length));
        } else {
            input_max.setText(String.format("%d/%d", 0, max_text_length));
        }

        // Called once here, so the confirm title starts enabled for loaded text and disabled when
        // there is none.
        notifyRightTitle();


        mCommonToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mCommonToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm stores the raw HTML, tags included, in `node` and leaves without showing
                // the keep dialog.
                String html = mWebView.getHtml();
                Log.d("onClick", "Html: " + html);
                node.setCourseContent(html);
                pop();
            }
        });

        article_img_insert = view.findViewById(R.id.article_img_insert);
        article_img_insert.setOnClickListener(this);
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

        mWebView.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            // The content before this change, starting with what was loaded above.
            private String lastHtml = mWebView.getHtml();

            @Override
            public void onTextChange(String text, String contentText) {
                Log.d("onClick", "contentText: " + contentText);
                // A change that takes the stripped text past 1000 characters, or further past
                // them, is undone, so input stops at the limit while deleting still works.
                if (contentText.length() > max_text_length && contentText.length() > RichEditor.delHTMLTag(lastHtml).length()) {
                    mWebView.setHtml(lastHtml);
                    contentText = RichEditor.delHTMLTag(lastHtml);
                }
                // Read after any rollback, so the next change is compared with what the editor
                // holds now.
                lastHtml = mWebView.getHtml();
                input_max.setText(String.format("%d/%d", contentText.length(), max_text_length));
                notifyRightTitle();
            }
        });

        mWebView.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
            }
        });


    }

    /**
     * Enables confirm and colors it yellow when the HTML has any text left after tags are
     * stripped. Otherwise it is grayed and disabled, so HTML made only of tags, such as `<br>`,
     * counts as empty. Before `mWebView` is bound it does nothing.
     */
    private void notifyRightTitle() {
        if (mWebView != null) {
            String content = RichEditor.delHTMLTag(mWebView.getHtml());
            if (content.length() > 0) {
                mCommonToolBar.setRightTitleColor(R.color.yellow_f5a200);
                mCommonToolBar.setRightTitleEnble(true);
            } else {
                mCommonToolBar.setRightTitleColor(R.color.gray_0);
                mCommonToolBar.setRightTitleEnble(false);
            }
        }
    }

    /**
     * The dialog appears only when there is some HTML and it differs from `node`'s content, or
     * `node` is null; otherwise the fragment just pops. The comparison is on raw HTML, so a change
     * in markup alone still brings up the dialog.
     */
    private void onBack() {
        String html1 = mWebView.getHtml();
        Log.d("onClick", "Html: " + html1);

        if (html1.length() > 0 && (node == null || !html1.equals(node.getCourseContent())))
            showKeepDialog(html1);
        else
            pop();
    }

    /**
     * "Not keep" pops and leaves `node` unchanged. "Keep" stores the HTML, or an empty string when
     * it has no text after tags are stripped, and then pops.
     */
    private void showKeepDialog(String html) {
        DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
        deleteDialog.setMsg(getString(R.string.keep_the_editor));
        deleteDialog.setNegativeButton(getString(R.string.not_keep), (dialog, which) -> {
                    dialog.dismiss();
                    pop();
                }
        );
        deleteDialog.setPositiveButton(getString(R.string.keep), (dialog, which) -> {
                    if (RichEditor.delHTMLTag(html).length() <= 0) {
                        node.setCourseContent("");
                    } else {
                        node.setCourseContent(html);
                    }
                    dialog.dismiss();
                    pop();

                }
        );
        deleteDialog.show();
    }

    /**
     * While the fragment is resumed, it receives keyboard height changes; `onSoftInputChanged`
     * uses them to move the format toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        hideSoftInput();
        // Passing 0 puts the toolbar back at the bottom, because the keyboard has just been
        // hidden.
        onSoftInputChanged(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the keyboard listening registered in `onResume`.
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
    }

    @Override
    public boolean onBackPressedSupport() {
        // When the web view has no page history, the unsaved-content check in `onBack` runs first.
        // Returning true means the back press is always consumed here.
        if (!mWebView.canGoBack())
            onBack();
        mWebView.goBack();
        return true;
    }

    /**
     * The font-setting button shows the size panel. Each size button applies its value, hides the
     * panel and leaves only itself selected, while bold and underline toggle the editor style and
     * their own selected state. After every click the soft keyboard is hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_font_setting:
                font_setting.setVisibility(View.VISIBLE);
                article_font_setting.setSelected(true);

                break;
            case R.id.article_img_insert:
                // Opens the album for a single image, with the camera allowed. Each returned file
                // is copied into a `FileNode` for upload, and the progress dialog shown here is
                // closed by `onSucceed` or `onFailed`.
                Album.image(CourseIntroductionFragment.this)
                        .singleChoice()
                        .camera(true)
                        .widget(Widget.newDarkBuilder(_mActivity)
                                .title("")
                                .build())
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(ArrayList<AlbumFile> result) {
                                List<FileNode> ls = new ArrayList<>();
                                Log.d("onAction", "result: " + result.size());
                                for (AlbumFile albumFile : result) {
                                    FileNode fileNode = new FileNode();
                                    fileNode.copy(albumFile);
                                    ls.add(fileNode);
                                }
                                Log.d("onAction", "ls: " + ls.size());
                                showProgress("插入图片", "请稍后。。。");
                                UploadUtil uploadUtil = new UploadUtil();
                                uploadUtil.setFilePath(ls);
                                // Upload results come back to this fragment through the
                                // `UploadListener` methods at the end of the class.
                                uploadUtil.setUploadListener(CourseIntroductionFragment.this);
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
            case R.id.btn_font_setting_mid:
                mWebView.focusEditor();
                mWebView.setFontSize(font_setting_mid_value);
                font_setting.setVisibility(View.GONE);
                article_font_setting.setSelected(false);
                font_setting_mid.setSelected(true);
                font_setting_normal.setSelected(false);
                font_setting_big.setSelected(false);
                font_setting_small.setSelected(false);

                break;
            case R.id.font_setting_small:
                mWebView.focusEditor();
                mWebView.setFontSize(font_setting_small_value);
                font_setting.setVisibility(View.GONE);

                article_font_setting.setSelected(false);
                font_setting_mid.setSelected(false);
                font_setting_normal.setSelected(false);
                font_setting_big.setSelected(false);
                font_setting_small.setSelected(true);
                break;
            case R.id.font_setting_underline:
                font_setting.setVisibility(View.GONE);
                font_setting.setSelected(false);
                mWebView.focusEditor();
                mWebView.setUnderline();
                // Flips the button's selected state on each tap to mirror the toggle just applied
                // in the editor.
                font_setting_underline.setSelected(!font_setting_underline.isSelected());
                break;
            case R.id.font_setting_bold:
                font_setting.setVisibility(View.GONE);
                font_setting.setSelected(false);
                mWebView.focusEditor();
                mWebView.setBold();
                font_setting_bold.setSelected(!font_setting_bold.isSelected());
                break;
        }
        hideSoftInput();
    }


    @Override
    public void onSoftInputChanged(int height) {
        // Sets the toolbar's bottom margin to the keyboard height, so the toolbar sits just above
        // the keyboard. The cast requires the toolbar's parent to be a `LinearLayout`.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageButtonToolbar.getLayoutParams();
        layoutParams.bottomMargin = height;
        mImageButtonToolbar.setLayoutParams(layoutParams);
    }


    @Override
    public void onProgress(long progress, long byteCount) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailed(String message, String url, String name) {
        // Shows the failed file's name as a toast and closes the progress dialog opened before the
        // upload.
        ToastUtil.initToast("" + name);
        dismiss();
    }

    @Override
    public void onSucceed(FileNode fileNode) {
        dismiss();
        Log.d("onAction", "onSucceed: ");
        // media type 1 is an image
        if (fileNode.getMediaType() == 1)
            mWebView.insertImage(fileNode.getFileNetPath(), "test");
    }
}
