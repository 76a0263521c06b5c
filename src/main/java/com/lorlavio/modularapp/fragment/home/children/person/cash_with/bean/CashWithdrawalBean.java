package com.lorlavio.modularapp.fragment.home.children.person.cash_with.bean;

public class CashWithdrawalBean {
}
