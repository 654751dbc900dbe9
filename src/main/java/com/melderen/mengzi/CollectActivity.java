/*
 * Lists the poems marked as collected and opens one in DetailActivity on tap. The list is read
 * from the database in onResume rather than in onCreate, so a poem un-collected on the detail
 * screen is gone when the user returns. An empty or null result shows a toast and falls back to an
 * empty list, so the adapter always receives a list.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.melderen.mengzi.adapter.PoemAdapter;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;
import com.melderen.mengzi.db.MySPEdit;

import java.util.ArrayList;

public class CollectActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ArrayList<PoemBean> list;
    private ListView listView;
    private PoemAdapter adapter;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search result layout; the title text is replaced below.
        setContentView(R.layout.activity_search_result);

        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            // Create an AdView and set the ad unit ID on it.
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainerView.addView(mAdView);

            loadBanner();
        }

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        titleText = findViewById(R.id.titleText);
        titleText.setText(R.string.collect_list);
        titleText.setOnClickListener(this);

        wrapLayout = findViewById(R.id.wrapLayout);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DetailActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes list directly because the adapter was built from that same list.
        // The detail screen gets a record re-read from the database by id, not the list entry
        // itself.
        bundle.putSerializable("bean", DBManager.getOnePoemByID(this, list.get(position).getId()));
        intent.putExtras(bundle);
        startActivity(intent);
        // Marks the poem read both in the database and on the in-memory bean, keeping the two in
        // step until the next onResume reload replaces the list.
        DBManager.updateRead(this, list.get(position).getId());
        list.get(position).setRead(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleText:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        list = DBManager.getListByCollect(this);
        if (list == null || list.size() == 0) {
            Toast.makeText(this, R.string.no_collect_list, Toast.LENGTH_LONG).show();
            list = new ArrayList<PoemBean>();
        }
        // A new adapter is built on each resume, so the list view always reflects the freshly read
        // list.
        adapter = new PoemAdapter(this, list);
        listView.setAdapter(adapter);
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
}
