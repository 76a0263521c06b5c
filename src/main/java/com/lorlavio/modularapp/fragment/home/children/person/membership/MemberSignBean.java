package com.lorlavio.modularapp.fragment.home.children.person.membership;

public class MemberSignBean {
}
