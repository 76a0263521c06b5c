package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.ExGoodbeans;

/**
 * A goods item of the points shop as its detail request (COMMODITY) answers: the same record as ExGoodbeans.
 */
public class commoditydetailsBean extends ExGoodbeans {
}
