package com.lorlavio.modularapp.fragment.home.children.person.my_income.bean;

public class MyGoodsIncomeBean {
}
