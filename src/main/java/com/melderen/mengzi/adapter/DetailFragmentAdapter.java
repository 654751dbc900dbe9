/*
 * Pager adapter for one chapter. Position 0 shows the chapter itself, and each later position
 * shows one analysis entry. The entry's title and body are split out of getJiedu again each time a
 * page or title is asked for.
 */
package com.melderen.mengzi.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.mengzi.R;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.fragment.AnalysisFragment;
import com.melderen.mengzi.fragment.PoemFragment;

/**
 * Tab 0 is the chapter's text; tab n is entry n-1 of its analysis, split as DetailActivity's share
 * splits it.
 */
public class DetailFragmentAdapter extends FragmentPagerAdapter {

    private Context context;
    private PoemBean bean;
    private String[] entries;

    public DetailFragmentAdapter(FragmentManager fm, Context context, PoemBean bean) {
        super(fm);
        this.context = context;
        this.bean = bean;
        // Example: "A=&=&a=&=&=&B=&=&b" gives the entries "A=&=&a" and "B=&=&b", hence three tabs
        // titled poem_text, A and B.
        entries = bean.getJiedu().split("=&=&=&");
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return PoemFragment.newInstance(bean);
        }
        // Each entry must contain a "=&=&" separator, or index 1 throws; the same rule holds for
        // the title below.
        return AnalysisFragment.newInstance(entries[position - 1].split("=&=&")[1]);
    }

    @Override
    public int getCount() {
        return entries.length + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.poem_text);
        }
        return entries[position - 1].split("=&=&")[0];
    }
}
