package com.lorlavio.modularapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.reward.RewardDetailsFragment;

/**
 * Where a shared question link lands: it opens the question's detail page (the question id comes
 * under the "type" extra, as for ShareArticleActivity) and closes.
 */
public class ShareAnswersActivity extends JssBaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, RewardDetailsFragment.TAG);
        bundle.putString("questionId", intent.getStringExtra("type"));
        EmptyActivity.entry(this, bundle);
        finish();
    }
}
