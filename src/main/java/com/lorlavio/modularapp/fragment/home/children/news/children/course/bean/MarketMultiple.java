/*
 * Empty class with no fields, methods or supertype other than Object.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

public class MarketMultiple {
}
