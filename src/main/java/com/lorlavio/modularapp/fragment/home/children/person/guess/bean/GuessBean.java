package com.lorlavio.modularapp.fragment.home.children.person.guess.bean;

public class GuessBean {
}
