/*
 * Shows one poem passed as a serialized PoemBean under the "bean" extra: a title bar, a tabbed
 * pager built by DetailFragmentAdapter, and share, collect and settings buttons. The collected
 * state lives in the bean's reserved field as "1" or "0". The collect button flips it and mirrors
 * the change to the icon and the database. The share text depends on the current pager page: page
 * 0 shares the poem itself, and any later page shares one section parsed from the bean's jiedu
 * string.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.mengzi.adapter.DetailFragmentAdapter;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;
import com.melderen.mengzi.db.MySPEdit;

public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private ImageButton collectButton;
    private PoemBean bean;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        bean = (PoemBean) getIntent().getExtras().getSerializable("bean");

        titleText = findViewById(R.id.titleText);
        // Shows the part after the first "：" when there is one, so "A：B" gives "B". A title
        // without it is shown whole.
        titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：")[1] : bean.getTitle());
        titleText.setOnClickListener(this);

        adapter = new DetailFragmentAdapter(getSupportFragmentManager(), this, bean);
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabLayout tab = findViewById(R.id.tablayout);
        // The tabs take their labels and count from the pager adapter set just above.
        tab.setupWithViewPager(pager);

        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            // Create an AdView and set the ad unit ID on it.
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainerView.addView(mAdView);

            loadBanner();
        }

        findViewById(R.id.shareButton).setOnClickListener(this);
        findViewById(R.id.moreButton).setOnClickListener(this);

        collectButton = findViewById(R.id.collectButton);
        collectButton.setOnClickListener(this);
        // Only the exact string "1" counts as collected. Any other value, null included, shows the
        // uncollected icon.
        if ("1".equals(bean.getReserved())) {
            collectButton.setImageResource(R.drawable.collect_xml);
        } else {
            collectButton.setImageResource(R.drawable.decollect_xml);
        }

        wrapLayout = findViewById(R.id.wrapLayout);

    }

    @Override
    protected void checkReadMode(){
        super.checkReadMode();

        if (MySPEdit.getInstance(this).getIsDayMode()) {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareButton:
                int index = pager.getCurrentItem();
                String shareStr = "";
                if (index == 0) {
                    // Builds name, prefix and body separated by blank lines; the name is the one
                    // the title bar shows, so a title without "：" is both name and prefix.
                    shareStr = titleText.getText() + "\n\n" + bean.getTitle().split("：")[0] + "\n\n" + bean.getGushi();
                } else {
                    // jiedu is split into sections by "=&=&=&", and page n uses section n-1
                    // because page 0 is the poem. Each section is split again by "=&=&", and piece
                    // 1 is taken as HTML and turned into plain text. Example: on page 2 with
                    // "X=&=&a=&=&=&Y=&=&<b>b</b>", the section is "Y=&=&<b>b</b>" and the shared
                    // text is "b".
                    shareStr = Html.fromHtml(bean.getJiedu().split("=&=&=&")[index - 1].split("=&=&")[1]).toString();
                    // Cuts from "參考資料：" to the end, but only when "返回▲" also appears in the text.
                    if (shareStr.contains("參考資料：") && shareStr.contains("返回▲")) {
                        shareStr = shareStr.substring(0, shareStr.indexOf("參考資料："));
                    }
                    if (shareStr.contains("作者：佚名")) {
                        // replace drops every occurrence of the literal, not just the first.
                        shareStr = shareStr.replace("作者：佚名", "");
                    }
                }
                // trim clears whitespace left at the edges by the cuts above.
                shareToFriends(shareStr.trim());
                break;
            case R.id.collectButton:
                // The icon, the database row and the bean change together, so the next tap sees
                // the new state. The database takes 0 or 1, while the bean keeps the string form.
                if ("1".equals(bean.getReserved())) {
                    collectButton.setImageResource(R.drawable.decollect_xml);
                    DBManager.updateCollect(this, bean.getId(), 0);
                    bean.setReserved("0");
                    Toast.makeText(this, R.string.decollect_success, Toast.LENGTH_SHORT).show();
                } else {
                    collectButton.setImageResource(R.drawable.collect_xml);
                    DBManager.updateCollect(this, bean.getId(), 1);
                    bean.setReserved("1");
                    Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.moreButton:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.titleText:
                finish();
                break;
        }
    }

    private void shareToFriends(String text) {
        // A plain-text send intent is wrapped in a chooser titled by the share string, so the user
        // picks the target app each time.
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(textIntent, getResources().getString(R.string.share)));
    }
}
