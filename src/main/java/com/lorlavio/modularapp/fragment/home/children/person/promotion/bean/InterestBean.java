package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

public class InterestBean {
}
