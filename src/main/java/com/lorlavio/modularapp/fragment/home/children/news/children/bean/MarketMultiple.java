/*
 * Declares no fields, methods or interfaces, so instances carry only Object behavior.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

public class MarketMultiple  {
}
