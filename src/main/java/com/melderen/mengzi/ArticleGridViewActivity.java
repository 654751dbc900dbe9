/*
 * Shows a poem from the launching intent as a grid of single characters, six per row. The text is
 * normalised, then each paragraph break is padded with spaces so the next paragraph starts on a
 * new row after a blank one, and the padded string goes to the adapter. On each resume the grid
 * scrolls to the stored fraction of its length. A banner ad is added only when the pro state is
 * off, and the background follows the day or night setting.
 */
package com.melderen.mengzi;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.mengzi.adapter.ArticleGridViewAdapter;
import com.melderen.mengzi.db.MySPEdit;

public class ArticleGridViewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Characters per row used by the padding arithmetic below.
     */
    public static final int COL_NUM = 6;
    private GridView articleGridView;
    private ArticleGridViewAdapter adapter;
    private String poem;
    private RelativeLayout wrapLayout;
    private float heightRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_gridview);
        // The extras must hold a "poem" string, since it is dereferenced directly. Runs of
        // newlines are collapsed step by step, all ASCII spaces are dropped, and trim removes
        // whitespace at the edges, so single newlines are left to mark paragraphs.
        poem = getIntent().getExtras().getString("poem").replaceAll("\n\n\n\n", "\n").replaceAll("\n\n\n", "\n").replaceAll("\n\n", "\n").replaceAll(" ", "").trim();
        heightRatio = getIntent().getExtras().getFloat("heightRatio", 0);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < poem.length(); i++) {
            char temp = poem.charAt(i);
            if (temp != '\n') {
                sb.append(temp);
            } else {
                // Six spaces plus the remainder fill guarantee one fully blank row. Example: with
                // 8 characters so far, 6 spaces make 14; 14 % 6 = 2, so 4 more give 18. Row 1 ends
                // the text, row 2 is blank, and the next paragraph starts at index 18.
                for (int j = 0; j < COL_NUM; j++) {
                    sb.append(" ");
                }
                //每段结尾插入空格
                int addNum = (COL_NUM - (sb.length() % COL_NUM)) % COL_NUM;
                for (int k = 0; k < addNum; k++) {
                    sb.append(" ");
                }
            }
        }
        poem = sb.toString();

        articleGridView = findViewById(R.id.articleGridView);
        adapter = new ArticleGridViewAdapter(this, poem);
        articleGridView.setAdapter(adapter);

        // This is the inherited field. The base checkReadMode colours it, and that runs from
        // onResume after this assignment.
        titleText = findViewById(R.id.titleText);
        titleText.setOnClickListener(this);

        wrapLayout = findViewById(R.id.wrapLayout);

        // With the pro state on, no AdView is created, so mAdView stays null and the base
        // lifecycle calls skip it.
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            // Create an AdView and set the ad unit ID on it.
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainerView.addView(mAdView);

            loadBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll is delayed 100 ms so that the grid has its item count by then; the
        // scroll target is heightRatio (default 0, the top) times that count.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                articleGridView.smoothScrollToPosition((int) (articleGridView.getCount() * heightRatio));
            }
        }, 100);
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
    protected void checkReadMode() {
        super.checkReadMode();

        // wrapLayout must already be found, because both the base onResume and the read-mode
        // broadcast call this.
        if (MySPEdit.getInstance(this).getIsDayMode()) {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
        }
    }

}
