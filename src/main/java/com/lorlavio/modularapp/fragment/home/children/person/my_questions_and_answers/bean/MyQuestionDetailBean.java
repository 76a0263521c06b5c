package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean;

public class MyQuestionDetailBean {
}
