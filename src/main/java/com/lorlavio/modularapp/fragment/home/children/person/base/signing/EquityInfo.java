package com.lorlavio.modularapp.fragment.home.children.person.base.signing;

public class EquityInfo {
}
