package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

/**
 * The detail of one withdrawal: the same record as a WithDrawDetailListBean, fetched again by id.
 */
public class WithDrawDetailPanelBean extends WithDrawDetailListBean {
}
