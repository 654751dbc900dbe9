/*
 * Hosts the main tabbed screen: a ViewPager filled by MainFragmentAdapter and linked to a
 * TabLayout, with buttons that open the search, settings and collection screens. On first use it
 * opens the database on a background thread and leaves the tabs unset until a LOADING_SUCCESS
 * message reaches the static handler, which closes that database and builds the tabs; later
 * launches build them at once. It also adds a banner ad when the pro state is off, counts launches
 * to show a rating prompt once, and clears its static fields on destroy.
 */
package com.melderen.mengzi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.mengzi.adapter.MainFragmentAdapter;
import com.melderen.mengzi.db.DBHelper;
import com.melderen.mengzi.db.MySPEdit;

public class MainActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Message codes for handler: START_LOADING shows the progress dialog, and LOADING_SUCCESS
     * finishes first-use setup.
     */
    public static final int START_LOADING = 0;
    public static final int LOADING_SUCCESS = 1;
    /**
     * Static so that a message can be sent to it from outside this instance; it is set in onCreate
     * and nulled in onDestroy.
     */
    public static Handler handler;
    /**
     * Holds the database opened by the first-use thread until LOADING_SUCCESS or onDestroy closes
     * it.
     */
    public static SQLiteDatabase sqliteDatabase;
    public static Typeface typeface = null;
    private FragmentPagerAdapter adapter;
    private ProgressDialog pDialog;
    private MySPEdit mySPEdit;
    private RelativeLayout wrapLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case START_LOADING:
                        pDialog.show();
                        break;

                    case LOADING_SUCCESS:
                        // Runs the same tab setup as a later launch, after releasing the database
                        // the first-use thread opened; the dialog is dismissed last, once the tabs
                        // are in place.
                        mySPEdit.setIsFirstUse(false);
                        if (sqliteDatabase != null) {
                            sqliteDatabase.close();
                        }
                        sqliteDatabase = null;
                        adapter = new MainFragmentAdapter(
                                getSupportFragmentManager(), MainActivity.this);
                        ViewPager vPager = MainActivity.this
                                .findViewById(R.id.pager);
                        vPager.setAdapter(adapter);
                        TabLayout tLayout = MainActivity.this
                                .findViewById(R.id.tablayout);
                        tLayout.setupWithViewPager(vPager);
                        pDialog.dismiss();
                        break;
                }

                // Returning false leaves the message to the Handler's own handleMessage as well.
                return false;
            }
        });

        typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading_hint));
        pDialog.setCancelable(false);

        mySPEdit = MySPEdit.getInstance(this);

        if (!mySPEdit.getIsFirstUse()) {
            adapter = new MainFragmentAdapter(getSupportFragmentManager(), this);
            ViewPager vPager = findViewById(R.id.pager);
            vPager.setAdapter(adapter);
            TabLayout tLayout = findViewById(R.id.tablayout);
            tLayout.setupWithViewPager(vPager);
        } else {
            mySPEdit.setIsFirstUse(false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DBHelper originalDBHelper = new DBHelper(MainActivity.this,
                            DBHelper.DB_NAME, DBHelper.DB_VERSION);
                    // If opening throws, the open is tried once more; an exception from the second
                    // try is not caught and ends the thread.
                    try {
                        sqliteDatabase = originalDBHelper.getWritableDatabase();
                    } catch (Exception e) {
                        sqliteDatabase = originalDBHelper.getWritableDatabase();
                    }
                }
            }).start();
        }

        ImageButton searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        ImageButton moreButton = findViewById(R.id.moreButton);
        moreButton.setOnClickListener(this);
        // The banner is created only when the pro state is off; mAdView and loadBanner are
        // inherited.
        if (!MySPEdit.getInstance(this).getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainerView.addView(mAdView);
            loadBanner();
        }
        wrapLayout = findViewById(R.id.wrapLayout);

        ImageButton collectButton = findViewById(R.id.collectButton);
        collectButton.setOnClickListener(this);
        titleText = findViewById(R.id.titleText);
        // Launch counter for the rating prompt: with stored counts 0, 1 and 2 it only increments;
        // at 3 it opens InviteAppraiseActivity and increments twice, storing 5, so the count never
        // equals 3 again and the prompt shows once.
        SharedPreferences sp = getSharedPreferences("rate", MODE_PRIVATE);
        int usecount = sp.getInt("usecount", 0);
        if (usecount == 3) {
            Intent rateIntent = new Intent(this, InviteAppraiseActivity.class);
            startActivity(rateIntent);
            usecount++;
        }
        SharedPreferences.Editor spEditor = sp.edit();
        usecount++;
        spEditor.putInt("usecount", usecount).commit();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.searchButton:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.moreButton:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.collectButton:
                intent = new Intent(this, CollectActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        if (MySPEdit.getInstance(this).getIsDayMode()) {
            wrapLayout.setBackgroundColor(getResources().getColor(
                    R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(getResources().getColor(
                    R.color.bg_color_black));
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static typeface and handler, and closes any database still open, such as one
        // left by a first-use load that never reported success.
        if (typeface != null) {
            typeface = null;
        }
        if (handler != null) {
            handler = null;
        }
        if (sqliteDatabase != null) {
            sqliteDatabase.close();
            sqliteDatabase = null;
        }
        super.onDestroy();
    }
}
