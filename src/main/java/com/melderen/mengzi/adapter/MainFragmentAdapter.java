/*
 * Pager adapter with one tab per string in the dynamic array. The titles come from the array, and
 * each page is built from its tab index alone, so a section is identified only by its position in
 * that array.
 */
package com.melderen.mengzi.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.mengzi.R;
import com.melderen.mengzi.fragment.PoemListFragment;

/**
 * One chapter list a section of the book, titled by the section's name.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private String[] sections;

    public MainFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Read once, so the tab count and titles stay fixed for the life of the adapter.
        sections = context.getResources().getStringArray(R.array.dynamic);
    }

    @Override
    public Fragment getItem(int position) {
        return PoemListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return sections.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sections[position];
    }
}
