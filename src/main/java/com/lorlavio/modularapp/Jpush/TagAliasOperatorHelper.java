package com.lorlavio.modularapp.Jpush;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Sets the push alias and tags of this device. The app holds no push service client, so an
 * action is only logged: the device gets no alias and no tags.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null) {
            return;
        }
        Log.i(TAG, "no push service: alias " + tagAliasBean.alias + " and tags " + tagAliasBean.tags
                + " (sequence " + sequence + ") not set");
    }

    /**
     * An alias and tags to give this device.
     */
    public static class TagAliasBean {
        public String alias;
        public Set<String> tags;
    }
}
