package com.quarovan.rorbibleipadadhoc.notifications;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.notifications.models.Post;

/**
 * The notification centre on its own: the latest video post with the other posts below it
 * (NotificationFragment), and a video's player in place of them once one is opened.
 */
public class NotificationCenter extends FragmentActivity implements NotificationCallbacks {

    private View notificationHeader;
    private NotificationViewModel notificationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        notificationHeader = findViewById(R.id.notification_header);
        findViewById(R.id.notification_back_btn).setOnClickListener(view -> finish());
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new NotificationFragment()).commit();
        }
    }

    @Override
    public void notificationBarCallBack(boolean value) {
        notificationHeader.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openNotificationsFragment() {
        notificationBarCallBack(true);
        notificationViewModel.setClearMenu(true);
    }

    /** Read more: the reader that opened the centre shows the post's scripture. */
    @Override
    public void openBible(Post post) {
        setResult(RESULT_OK, new Intent().putExtra("scripture", post.scripture));
        finish();
    }
}
