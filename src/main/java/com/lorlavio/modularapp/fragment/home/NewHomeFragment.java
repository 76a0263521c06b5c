package com.lorlavio.modularapp.fragment.home;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The home page as the app opens it after sign-in ("/home/home_page22"): HomeFragment under the
 * name its callers look it up by.
 */
@Route(path = "/home/home_page22")
public class NewHomeFragment extends HomeFragment {
}
