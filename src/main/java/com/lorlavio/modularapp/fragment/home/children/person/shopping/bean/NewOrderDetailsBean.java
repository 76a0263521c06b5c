package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

public class NewOrderDetailsBean {
}
