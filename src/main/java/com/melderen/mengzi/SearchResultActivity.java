/*
 * Lists poems either for a search key queried through DBManager or from a list passed in the
 * intent, and shows them with PoemAdapter. Tapping a row loads that poem by id, opens
 * DetailActivity with it, records it as read in the database and marks the row read in memory.
 * onResume refreshes the adapter, re-querying first when there is a search key. Tapping the title
 * closes the screen, and the banner ad and the day/night background follow the same rules as the
 * search screen.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.melderen.mengzi.adapter.PoemAdapter;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;
import com.melderen.mengzi.db.MySPEdit;

import java.util.ArrayList;

public class SearchResultActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private RelativeLayout wrapLayout;
    private ArrayList<PoemBean> list;
    private PoemAdapter adapter;
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // This needs the "searchKey" extra, or the "list" extra of an author's chapters. Starting
        // the activity without extras throws here.
        searchKey = getIntent().getExtras().getString("searchKey");
        // The query runs before the null check, so for an author's list its result is discarded
        // and replaced by the list extra.
        list = DBManager.getListBySearchKey(this, searchKey);
        if (searchKey == null) {
            list = (ArrayList<PoemBean>) getIntent().getExtras().getSerializable("list");
        }

        ListView listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // The adapter is kept in a field because onResume hands it the current list.
        adapter = new PoemAdapter(this, list);
        listView.setAdapter(adapter);

        titleText = findViewById(R.id.titleText);
        titleText.setText(R.string.search_result);
        titleText.setOnClickListener(this);

        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainerView.addView(mAdView);
            loadBanner();
        }
        wrapLayout = findViewById(R.id.wrapLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The poem is read again by id, so DetailActivity gets the database record rather than the
        // list item.
        PoemBean bean = DBManager.getOnePoemByID(this, list.get(position).getId());
        Intent intent = new Intent(this, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
        // The read mark is written after DetailActivity is started; the row's own flag is also
        // set, so the list matches without a re-query.
        DBManager.updateRead(this, bean.getId());
        list.get(position).setRead(true);
    }

    @Override
    public void onClick(View v) {
        // Only the title is handled; it acts as a back control.
        switch (v.getId()) {
            case R.id.titleText:
                this.finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries a search on every resume so that read marks made in DetailActivity show up. On
        // first launch this repeats the query from onCreate. An author's list keeps the marks set
        // in onItemClick.
        if (searchKey != null) {
            list = DBManager.getListBySearchKey(this, searchKey);
        }
        adapter.refreshData(list);
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        if (MySPEdit.getInstance(this).getIsDayMode()) {
            wrapLayout
                    .setBackgroundColor(getResources().getColor(R.color.title_bg));
        } else {
            wrapLayout
                    .setBackgroundColor(getResources()
                            .getColor(R.color.bg_color_black));
        }
    }
}
