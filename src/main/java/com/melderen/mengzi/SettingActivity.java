/*
 * Settings screen that mirrors the stored read mode, font size and app-font flag in its controls
 * and writes every change back through MySPEdit. onCreate checks the radio button matching each
 * stored value, then routes clicks from every control to onClick, which saves the choice and
 * broadcasts it. For non-pro users a banner is added to its container at run time. checkReadMode
 * adds this screen's own background colour on top of the inherited behaviour.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.melderen.mengzi.db.AppConstants;
import com.melderen.mengzi.db.MySPEdit;

/**
 * Day or night mode, font size and the app font; each choice is saved and then announced with the
 * "com.melderen.change.font.size" broadcast so that open screens re-check their read mode.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout wrapLayout;
    private CheckBox appFontBox;
    private MySPEdit mySPEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mySPEdit = MySPEdit.getInstance(this);

        titleText = findViewById(R.id.titleText);
        titleText.setOnClickListener(this);
        wrapLayout = findViewById(R.id.wrapLayout);

        ((RadioButton) findViewById(mySPEdit.getIsDayMode() ? R.id.dayMode : R.id.nightMode)).setChecked(true);
        // Any stored size other than FONT_SMALL or FONT_BIG checks the middle button, so exactly
        // one size option is always checked.
        int fontSize = mySPEdit.getFontSize();
        ((RadioButton) findViewById(fontSize == AppConstants.FONT_SMALL ? R.id.fontSmall
                : fontSize == AppConstants.FONT_BIG ? R.id.fontBig : R.id.fontMiddle)).setChecked(true);
        appFontBox = findViewById(R.id.appFont);
        appFontBox.setChecked(mySPEdit.isAppFont());
        // Each control gets a plain click listener rather than a change listener. Clicking an
        // option that is already checked therefore saves the same value again and broadcasts
        // again.
        for (int id : new int[]{R.id.dayMode, R.id.nightMode, R.id.fontSmall, R.id.fontMiddle, R.id.fontBig, R.id.appFont}) {
            findViewById(id).setOnClickListener(this);
        }

        // For pro users the container stays empty and no AdView is created here.
        if (!mySPEdit.getProState()) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainerView.addView(mAdView);
            loadBanner();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleText:
                finish();
                // Returns instead of breaking, so closing the screen sends no broadcast.
                return;
            case R.id.dayMode:
                mySPEdit.setIsDayMode(true);
                break;
            case R.id.nightMode:
                mySPEdit.setIsDayMode(false);
                break;
            case R.id.fontSmall:
                mySPEdit.setFontSize(AppConstants.FONT_SMALL);
                break;
            case R.id.fontMiddle:
                mySPEdit.setFontSize(AppConstants.FONT_MIDDLE);
                break;
            case R.id.fontBig:
                mySPEdit.setFontSize(AppConstants.FONT_BIG);
                break;
            case R.id.appFont:
                // The checkbox has already toggled itself when the click arrives, so isChecked
                // gives the new value.
                mySPEdit.setIsAppFont(appFontBox.isChecked());
                break;
        }
        // The intent carries no extras, so the value must be saved above before this is sent.
        sendBroadcast(new Intent("com.melderen.change.font.size"));
    }

    @Override
    protected void checkReadMode() {
        // The inherited version runs first; only the outer layout's background is then set from
        // the day-mode flag.
        super.checkReadMode();
        if (mySPEdit.getIsDayMode()) {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
        } else {
            wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
        }
    }
}
