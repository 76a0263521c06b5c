package com.lorlavio.modularapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;

/**
 * Where a shared course link lands: it opens the course's detail page (the course id comes under
 * the "type" extra, as for ShareArticleActivity) and closes.
 */
public class ShareCourseActivity extends JssBaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString(EmptyActivity.ENTER_FRAGMENT, CourseDetailsFragment.TAG);
        bundle.putString("courseId", intent.getStringExtra("type"));
        EmptyActivity.entry(this, bundle);
        finish();
    }
}
