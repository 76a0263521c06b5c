/*
 * Hosts an HTML page with one contenteditable div in a WebView and drives it with JavaScript
 * strings. The page calls back into the Bridge object, which is registered under the name bridge.
 * Scripts sent before the page finishes loading wait in mPendingScripts and run in order from
 * onPageFinished; later ones run at once. Content arrives as innerHTML, is cached in mHtml and
 * passed on with a tag-stripped copy. Selection changes arrive as a comma-joined list of active
 * styles and are mapped onto Type. Bridge callbacks are re-posted to the main looper before they
 * touch fields or listeners.
 */
package com.lorlavio.modularapp.view.rich_editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A rich text editor in a WebView: an editable page whose content is read and changed through
 * small scripts. It reports each change of the content (as HTML and as plain text) and the styles
 * at the cursor.
 */
public class RichEditor extends WebView {

    /**
     * Matched against the page's command names in upper case, so strikeThrough maps to
     * STRIKETHROUGH.
     */
    public enum Type {
        BOLD,
        ITALIC,
        UNDERLINE,
        STRIKETHROUGH
    }

    public interface OnTextChangeListener {
        /**
         * The content as HTML, and as the text that delHTMLTag leaves of it.
         */
        void onTextChange(String html, String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * The page's input listener reports user edits through notify(), and selectionchange reports
     * the active styles through styles(). Both call methods of the registered bridge.
     */
    private static final String EDITOR_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name='viewport' content='width=device-width, user-scalable=no'>"
            + "<style>body{margin:0;padding:12px;}#editor{min-height:100%;outline:0;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#A8AFBE;}img{max-width:100%;}</style>"
            + "</head><body><div id='editor' contenteditable='true'></div><script>"
            + "var editor=document.getElementById('editor');"
            + "function notify(){bridge.onContentChanged(editor.innerHTML);}"
            + "function styles(){var t=[];['bold','italic','underline','strikeThrough'].forEach(function(c){"
            + "if(document.queryCommandState(c)){t.push(c);}});bridge.onStyleChanged(t.join(','));}"
            + "editor.addEventListener('input',notify);"
            + "document.addEventListener('selectionchange',styles);"
            + "</script></body></html>";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /**
     * Last known content, updated by setHtml and by every bridge content callback.
     */
    private String mHtml = "";
    /**
     * Becomes true at the first onPageFinished; until then exec queues scripts instead of running
     * them.
     */
    private boolean mPageReady;
    private final List<String> mPendingScripts = new ArrayList<>();
    private OnTextChangeListener mTextChangeListener;
    private OnDecorationStateListener mDecorationStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        // The name must match the bridge object the page script calls.
        addJavascriptInterface(new Bridge(), "bridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mPageReady = true;
                // Runs queued scripts in the order they were issued, then empties the queue.
                for (String script : mPendingScripts) {
                    evaluateJavascript(script, null);
                }
                mPendingScripts.clear();
            }
        });
        loadDataWithBaseURL(null, EDITOR_PAGE, "text/html", "utf-8", null);
    }

    /**
     * The text left when tags are removed and &amp;nbsp; is read as a space, trimmed.
     */
    public static String delHTMLTag(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Style and script blocks go first, including their text, then every tag. (?is) makes the
        // match case-insensitive and lets the dot cross line breaks. For example,
        // <p>Hi&nbsp;<b>there</b></p> becomes "Hi there". Entities other than &nbsp; stay as
        // written.
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ")
                .trim();
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        // mHtml changes at once. Setting innerHTML from script fires no input event, so the text
        // listener is not called.
        mHtml = html == null ? "" : html;
        // toJson yields a quoted, escaped string literal, so quotes or line breaks in the HTML do
        // not break the script.
        exec("editor.innerHTML=" + mGson.toJson(mHtml) + ";");
    }

    public void setPlaceholder(String placeholder) {
        exec("editor.setAttribute('placeholder'," + mGson.toJson(placeholder == null ? "" : placeholder) + ");");
    }

    public void setInputEnabled(boolean enabled) {
        exec("editor.contentEditable=" + enabled + ";");
    }

    public void focusEditor() {
        requestFocus();
        exec("editor.focus();");
    }

    /**
     * The size of the text typed from here on, as the editing command's size 1 to 7; "4px" is
     * read as 4.
     */
    public void setFontSize(String size) {
        int value;
        try {
            // Non-digits are stripped: "4px" gives 4 and "18px" gives 18, clamped to 7. Null, no
            // digits or an overflowing number falls back to 3.
            value = Integer.parseInt(size.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException | NullPointerException e) {
            value = 3;
        }
        command("fontSize", String.valueOf(Math.max(1, Math.min(value, 7))));
    }

    public void setBold() {
        command("bold", null);
    }

    public void setUnderline() {
        command("underline", null);
    }

    public void insertImage(String url, String alt) {
        // The trailing <br> leaves the cursor on a new line after the image.
        command("insertHTML", "<img src=\"" + escape(url) + "\" alt=\"" + escape(alt) + "\"><br>");
    }

    public void insertLink(String href, String title) {
        command("insertHTML", "<a href=\"" + escape(href) + "\">" + escape(title) + "</a>");
    }

    private static String escape(String value) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again.
        return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }

    private void command(String name, String value) {
        // Each command ends with notify(), so mHtml and the text listener catch up after every
        // command.
        exec("document.execCommand('" + name + "',false," + (value == null ? "null" : mGson.toJson(value)) + ");notify();");
    }

    private void exec(String script) {
        // Scripts issued before the page is ready are queued, so setters called right after
        // construction still take effect.
        if (mPageReady) {
            evaluateJavascript(script, null);
        } else {
            mPendingScripts.add(script);
        }
    }

    private class Bridge {

        @JavascriptInterface
        public void onContentChanged(String html) {
            // JavaScript interface methods are called on a WebView thread, not the main thread, so
            // the update is posted to the main looper.
            mMainHandler.post(() -> {
                mHtml = html == null ? "" : html;
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(mHtml, delHTMLTag(mHtml));
                }
            });
        }

        @JavascriptInterface
        public void onStyleChanged(String names) {
            mMainHandler.post(() -> {
                if (mDecorationStateListener == null) {
                    return;
                }
                List<Type> types = new ArrayList<>();
                // With no active style the string is empty, so splitting gives one empty name,
                // nothing matches and types is empty. The raw string is still passed as text.
                for (String name : names.split(",")) {
                    String upper = name.toUpperCase(Locale.US);
                    for (Type type : Type.values()) {
                        if (type.name().equals(upper)) {
                            types.add(type);
                        }
                    }
                }
                mDecorationStateListener.onStateChangeListener(names, types);
            });
        }
    }
}
