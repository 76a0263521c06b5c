/*
 * Eight plain enum constants with no fields, constructors or methods.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

public enum AttenTionType {
    Course,
    Special,
    Article,
    Header,
    Foot,
    Live,
    Answers,
    Stock
}
