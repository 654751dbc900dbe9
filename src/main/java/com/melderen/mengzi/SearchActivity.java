/*
 * Search screen: the user types a key and presses the search button or fires any editor action.
 * The trimmed key is queried through DBManager, and SearchResultActivity is started with only the
 * key when the query returns rows; otherwise a toast reports no results. Tapping the title closes
 * the screen. A banner ad is added unless the pro state is on, and checkReadMode switches the
 * background between day and night colours.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;
import com.melderen.mengzi.db.MySPEdit;

import java.util.ArrayList;

public class SearchActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private RelativeLayout wrapLayout;
    private EditText editText1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final ImageButton btn_fast_search = findViewById(R.id.btn_fast_search);
        btn_fast_search.setOnClickListener(this);

        editText1 = findViewById(R.id.editText1);
        // Every editor action, including Enter, triggers the search button; returning false leaves
        // the default handling of the action in place too.
        editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btn_fast_search.performClick();
                return false;
            }
        });

        titleText = findViewById(R.id.titleText);
        titleText.setText(R.string.search);

        // The title doubles as a back control, handled in onClick.
        titleText.setOnClickListener(this);

        // The banner is created only when the pro state is off.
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
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.titleText:
                this.finish();
                break;

            case R.id.btn_fast_search:
                // Blank input does nothing: for "  " trim gives length 0, so no query runs.
                if (editText1.getText() != null && editText1.getText().toString().trim().length() != 0) {
                    String searchKey = editText1.getText().toString().trim();
                    // This query only decides between opening the results and showing the toast;
                    // SearchResultActivity repeats it from the key instead of receiving the list.
                    ArrayList<PoemBean> tempList = DBManager
                            .getListBySearchKey(this, searchKey);
                    if (tempList != null && tempList.size() > 0) {
                        intent = new Intent(this, SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("searchKey", searchKey);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, R.string.no_search_result,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        // Same day/night background rule as the other screens, applied to wrapLayout.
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
