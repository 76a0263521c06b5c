/*
 * Hosts a RichEditorByReactWithQuillFragment as the body editor, loaded into mContainer_layout
 * beside a title field, and keeps the parent's PublishAnArticleNode in step with both. The parent
 * must implement PublishAnArticleEvent; onCreate pulls the node from it and seeds the editor, and
 * refresh pulls it again. The editor sends HTML and video ids back through its CallBack, and title
 * changes arrive through isComplete. The HTML and title paths write into node and set the
 * data-change flag only when the value actually differs. The next button and back handling match
 * the other publish screen, but they test the cached html instead of reading an editor.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.base.BasePublishAnArticle;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.data_class.PublishAnArticleNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.jss_interface.PublishAnArticleEvent;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.RichEditorByReactWithQuillFragment;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

public class PublishAnArticleMainFragment2 extends BasePublishAnArticle implements RichEditorByReactWithQuillFragment.CallBack, TextChangeListener.OnCompleteListener {

    /**
     * These hide the base class's fields of the same names, so code here reads the values assigned
     * in onCreate and refresh.
     */
    protected PublishAnArticleEvent jssInterface;
    /**
     * The latest body reported by the editor. It stays empty until the first onCallBackHtml, even
     * when node already holds an article, so the next button and onBack see no body until then.
     */
    private String html = "";
    protected PublishAnArticleNode node;
    private RichEditorByReactWithQuillFragment fragment2;
    private EditText fragment_article_drafts_title;

    private CommonToolBar mToolBar;

    private KeepInDraftsDialog keepInDraftsDialog;

    /**
     * The child editor is built at construction, so onCreate can give it the draft HTML before it
     * is loaded into a container.
     */
    public PublishAnArticleMainFragment2(){
        fragment2 = RichEditorByReactWithQuillFragment.newInstance();
    }
    public static PublishAnArticleMainFragment2 newInstance() {
        Bundle args = new Bundle();
        PublishAnArticleMainFragment2 fragment = new PublishAnArticleMainFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return  R.layout.fragment_publish_an_article_main2;
    }


    private TextChangeListener listener=new TextChangeListener();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        Fragment fragment = getParentFragment();
        if (fragment instanceof PublishAnArticleEvent) {
            jssInterface = (PublishAnArticleEvent) fragment;
            node = jssInterface.onPull();
        }else {
            // Any other parent fails here, since everything below needs node.
            throw new RuntimeException("the parentFragment must implements PublishAnArticleNodePullFromFrameWork");
        }
        fragment2.setHtml(node.getArticle());
        fragment2.setCallBack(this);
        listener.setOnCompleteListener(this);
    }


    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        super.initView(view, saveInstanceState);
        fragment_article_drafts_title = view.findViewById(R.id.fragment_article_drafts_title);
        mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("发表文章");
        mToolBar.setRightTitle("下一步");
        mToolBar.setNavigationListener(v -> onBack());
        mToolBar.setRightTitleListener(v -> {
            String title=CommonUtil.getText(fragment_article_drafts_title);
            if (TextUtils.isEmpty(title)){
                showMessage("请输入文章标题");
                return;
            }
            String html = this.html;
            if (TextUtils.isEmpty(html)){
                showMessage("文章内容不能为空");
                return;
            }
            node.setTitle(title);
            node.setArticle(html);
            start(PublishAnArticleSettingFragment.newInstance());
        });
        // Opens the keyboard on the title one second later; this is skipped when no
        // InputMethodManager is available.
        fragment_article_drafts_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(fragment_article_drafts_title, 0);
                }
            }
        },1000);
        // The listener is attached before the saved title is set, so that text passes through it
        // too.
        fragment_article_drafts_title.addTextChangedListener(listener);
        fragment_article_drafts_title.setText(node.getTitle());
        fragment2.mSuperBackPressedSupport = false;
        loadRootFragment(R.id.mContainer_layout,fragment2);
    }

    /**
     * Same close-or-ask rule as the other screen, but onKeep only calls keepInDrafts(). Node is
     * already current because isComplete and onCallBackHtml write each real change into it.
     */
    private void onBack(){
        if (TextUtils.isEmpty(CommonUtil.getText(fragment_article_drafts_title)) && TextUtils.isEmpty(html)){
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
                    jssInterface.keepInDrafts();
                }
            });
            keepInDraftsDialog.show();
        }
    }

    @Override
    public void onCallVideoId(String videoId) {
        // The video id is replaced when node has none or a different one; unlike the body, this
        // sets no data-change flag.
        if (CommonUtil.isEmpty(node.getVideoId())){
            node.setVideoId(videoId);
        }else {
            if (!node.getVideoId().equals(videoId)){
                node.setVideoId(videoId);
            }
        }
    }

    @Override
    public void onCallBackHtml(String html) {
        this.html=html;
        // Example: node holds "<p>a</p>" and the editor reports "<p>a</p>" again, so html is
        // cached but node is not flagged. A report of "<p>ab</p>" updates node and sets the flag.
        if (!node.getArticle().equals(html)){
            node.setArticle(html);
            node.setDataChange(true);
        }
        changStatus();
    }

    /**
     * Pulls node again and reloads the editor and the title. The title view is looked up in
     * rootView if initView has not assigned it yet, and the cached html is left as it was.
     */
    public void refresh(){
        node=jssInterface.onPull();
        fragment2.setHtml(node.getArticle());
        if (fragment_article_drafts_title==null){
            fragment_article_drafts_title = rootView.findViewById(R.id.fragment_article_drafts_title);
        }
        fragment_article_drafts_title.setText(node.getTitle());
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results are forwarded to the editor fragment with their codes unchanged.
        fragment2.onFragmentResult(requestCode,resultCode, data);
    }

    @Override
    public void isComplete() {
        // An empty title clears the node's title, and the button color is recomputed in every case.
        String title = CommonUtil.getText(fragment_article_drafts_title);
        if (TextUtils.isEmpty(title)){
            if (!TextUtils.isEmpty(node.getTitle())){
                node.setTitle(title);
                node.setDataChange(true);
            }
        }else {
            // Only the stored title is trimmed. A stored "abc " and a field "abc" count as equal,
            // while a stored "abc" and a field "abd" update node and set the flag.
            if (!node.getTitle().trim().equals(title)){
                node.setTitle(title);
                node.setDataChange(true);
            }
        }
        changStatus();
    }

    private void changStatus(){
        // The color change is posted to the toolbar's message queue rather than applied inside the
        // callback.
        mToolBar.post(() -> {
            if (checkInfo()){
                mToolBar.setRightTitleColor(R.color.yellow_3);
            }else {
                mToolBar.setRightTitleColor(R.color.gray_0);
            }
        });
    }

    private boolean checkInfo(){
        return !TextUtils.isEmpty(CommonUtil.getText(fragment_article_drafts_title)) && !TextUtils.isEmpty(html);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The title listener and the editor callback are cleared, so neither calls into this
        // fragment after it is destroyed.
        fragment_article_drafts_title.removeTextChangedListener(listener);
        listener.setOnCompleteListener(null);
        fragment2.setCallBack(null);
    }
}
