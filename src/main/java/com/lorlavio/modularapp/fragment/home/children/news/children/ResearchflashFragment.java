package com.lorlavio.modularapp.fragment.home.children.news.children;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;

/**
 * Home tab "研报": the fixed web page of research reports, shown like the news flashes.
 */
public class ResearchflashFragment extends NewsflashFragment {

    public static SuperHomeChildPage newInstance() {
        return new ResearchflashFragment();
    }

    @Override
    protected int getTitleRes() {
        return R.string.research_flash;
    }

    @Override
    protected String getUrl() {
        return "https://research.example/#yanbao";
    }
}
