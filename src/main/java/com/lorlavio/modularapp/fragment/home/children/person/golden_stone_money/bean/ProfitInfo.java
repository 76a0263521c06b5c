package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean;

public class ProfitInfo {
}
