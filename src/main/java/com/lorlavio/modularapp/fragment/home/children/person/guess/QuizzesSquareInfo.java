package com.lorlavio.modularapp.fragment.home.children.person.guess;

public class QuizzesSquareInfo {
}
