/*
 * Acts as a container page whose int type argument, 0 to 3, picks both its tab title and the
 * attention child fragment it loads into R.id.container. The type is stored by newInstance and
 * read back from the arguments in both getPageTitle and onCreate, so the title is right even
 * before onCreate runs.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.recommend;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttentionAnswersFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttentionGoodLessonFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttentionLiveFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttentionStandpointFragment;

public class RecommendFragment extends SuperHomeChildPage {
    /**
     * Serves both as the argument key and as the log tag.
     */
    public static final String TYPE_KEY = "type_key";
    /**
     * Stays STANDPOINT until the arguments are read.
     */
    private int mType = STANDPOINT;

    /**
     * Type values accepted by newInstance. Any other value gives an empty title and no matching
     * child.
     */
    public static final int STANDPOINT = 0;
    public static final int LESSON = 1;
    public static final int LIVE = 2;
    public static final int ANSWERS = 3;

    public static SuperHomeChildPage newInstance(int type) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the type from the arguments itself instead of relying on onCreate. For example, type 2
     * returns the "live" string, and 7 returns "".
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE_KEY, 0);
        }
        Log.d(TYPE_KEY, "getPageTitle: " + mType);
        if (context == null) {
            context = App.getAppContext();
        }
        if (mType == STANDPOINT) {
            return context.getString(R.string.standpoint);
        } else if (mType == LESSON) {
            return context.getString(R.string.good_lesson);
        } else if (mType == LIVE) {
            return context.getString(R.string.live);
        } else if (mType == ANSWERS) {
            return context.getString(R.string.answers);
        } else {
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE_KEY, 0);
        }
        Log.d(TYPE_KEY, "onCreate: " + mType);
    }

    /**
     * Picks the child from mType, which onCreate has already read from the arguments. The lesson
     * child gets a null type, leaving the choice of default to that fragment.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Log.d(TYPE_KEY, "initView: " + mType);
        SuperHomeChildPage fragment = null;
        if (mType == STANDPOINT) {
            fragment = AttentionStandpointFragment.newInstance();
        } else if (mType == LESSON) {
            fragment = AttentionGoodLessonFragment.newInstance(null);
        } else if (mType == LIVE) {
            fragment = AttentionLiveFragment.newInstance();
        } else if (mType == ANSWERS) {
            fragment = AttentionAnswersFragment.newInstance();
        }

        loadRootFragment(R.id.container, fragment);
    }

    /**
     * Returns the layout resource id boxed as an Object, as the base class's signature requires.
     */
    @Override
    protected Object setLayout() {
        return R.layout.fragment_main;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void fetchData() {
        super.fetchData();
    }
}
