package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

public class AdvanceIncomeBean {
}
