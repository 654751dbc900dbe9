/*
 * Asks the user to rate the app, acts on one of three buttons, then finishes. Liking opens the
 * in-app review flow when a review manager and a ReviewInfo are ready, and otherwise opens the
 * store page through a view intent. Disliking opens a mail chooser for feedback. Ignoring, like
 * pressing back, stores -10 as "usecount" in the "rate" preferences. The ReviewInfo is requested
 * asynchronously in onCreate, so a tap before that request succeeds takes the store fallback.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class InviteAppraiseActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ReviewInfo reviewInfo;
    private ReviewManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_appraise);
        ((TextView) findViewById(R.id.titleText)).setText(getString(R.string.invite_appraise, getString(R.string.app_name)));

        findViewById(R.id.likeButton).setOnClickListener(this);
        findViewById(R.id.notLikeButton).setOnClickListener(this);
        findViewById(R.id.ignoreButton).setOnClickListener(this);

        // Below API 21 no manager is made, so manager stays null and the like button goes to the
        // store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // A failed request leaves reviewInfo null, which also sends the like button to
                    // the store.
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        reviewInfo = task.getResult();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.likeButton:
                goMarketRateMe();
                break;
            case R.id.notLikeButton:
                sendMail();
                break;
            case R.id.ignoreButton:
                // Only the ignore button writes here; like and dislike finish without touching the
                // preferences. apply writes in the background.
                SharedPreferences prefs = getSharedPreferences("rate", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("usecount", -10);
                editor.apply();
                break;
        }
        // Runs after every click, so each button closes the screen whatever it launched.
        finish();
    }

    private void goMarketRateMe() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && manager != null && reviewInfo != null) {
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // The flow has finished; continue regardless of the result.
                    Log.e("ok", "goMarketRateMe onComplete!");
                }
            });
        } else {
            String appPackageName = getPackageName();
            // startActivity throws when no app handles the store URI built from the package name.
            // The catch then shows toast_nomarket instead of failing.
            try {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goMarket);
            } catch (Exception e) {
                Toast.makeText(this, R.string.toast_nomarket, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    private void sendMail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type asks for mail apps, and the subject is the feedback string
            // formatted with the app name. Any exception while launching falls to the no_email
            // toast.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback, getString(R.string.app_name)));
            startActivity(Intent.createChooser(intent, getString(R.string.select_email)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.no_email, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press records the same -10 as the ignore button before the normal back handling
        // closes the screen.
        SharedPreferences prefs = getSharedPreferences("rate", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("usecount", -10);
        editor.apply();
        super.onBackPressed();
    }
}
