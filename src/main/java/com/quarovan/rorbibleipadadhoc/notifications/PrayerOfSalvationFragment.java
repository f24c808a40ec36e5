package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.VideoNotificationApi;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The call to salvation of a video post (an Activity despite its name: VideoPlayerFragment starts it for a
 * result with the post's "postId" and its "count" of souls). The reader prays the prayer and says so with
 * name and e-mail; the answer is sent to the backend and the screen returns RESULT_PRAYED.
 */
public class PrayerOfSalvationFragment extends Activity implements View.OnClickListener {

    /** Result code VideoPlayerFragment counts as one more soul. */
    public static final int RESULT_PRAYED = 200;

    private EditText nameText;
    private EditText emailText;
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_of_salvation);
        postId = getIntent().getStringExtra("postId");
        String count = getIntent().getStringExtra("count");
        ((TextView) findViewById(R.id.salvationCount)).setText(getString(R.string.souls_count, TextUtils.isEmpty(count) ? "0" : count));
        UserPreferences preferences = UserPreferences.getInstance(this);
        nameText = (EditText) findViewById(R.id.salvationName);
        emailText = (EditText) findViewById(R.id.salvationEmail);
        nameText.setText((preferences.getFirstName() + " " + preferences.getLastName()).trim());
        emailText.setText(preferences.getEmail());
        findViewById(R.id.salvationClose).setOnClickListener(this);
        findViewById(R.id.salvationPrayed).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.salvationClose) {
            finish();
            return;
        }
        String name = nameText.getText().toString().trim();
        String email = emailText.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            CommonUtils.showAlert(this, getString(R.string.salvation_name_email_needed), false);
            return;
        }
        v.setEnabled(false);
        VideoNotificationApi api = CommonUtils.getRestAdapter().create(VideoNotificationApi.class);
        api.callToSalvation(name, email, postId, new Callback<Void>() {
            @Override
            public void success(Void result, Response response) {
                setResult(RESULT_PRAYED);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                v.setEnabled(true);
                CommonUtils.showAlert(PrayerOfSalvationFragment.this, getString(R.string.salvation_not_sent), false);
            }
        });
    }
}
