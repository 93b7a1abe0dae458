/*
 * Serves a settings screen with sign-out, feedback, privacy and service-term entries, plus a
 * confirm popup for a server-side logout. initView binds every control to onClick, which
 * dispatches by view id. The log-out row signs out locally at once: it clears session keys in the
 * shared preferences file, closes the screen and posts a LogoutEvent. The expand button only shows
 * the popup, whose confirm text calls logout. logout asks the server first and, on success, clears
 * session and ad config keys and restarts at LoginActivity in a fresh task, while the popup's
 * cancel text hides it again.
 */
package com.brideria.walker.activity;

import app.module.core.event.LogoutEvent;
import app.module.core.api.LogoutApi;
import app.module.core.util.StatusBarUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import com.brideria.walker.R;

public class LogOutActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView expandButton;
    public RelativeLayout backButton;

    public RelativeLayout feedbackButton;

    public RelativeLayout logoutButton;
    public RelativeLayout popupLayout;

    public RelativeLayout privacyButton;
    public RelativeLayout serviceAgreementButton;
    public TextView cancelText;
    public TextView confirmText;

    public final void logout() {
        // Same preferences file the login and invite screens use; captured here so the success
        // runnable can edit it later.
        SharedPreferences preferences = getSharedPreferences("xiaozhenmo", MODE_PRIVATE);
        // An absent token is sent as an empty string. The callbacks may run off the main thread,
        // which is why each one posts its toast and navigation with runOnUiThread.
        LogoutApi.logout(preferences.getString("token", ""), new LogoutApi.LogoutCallback() {
            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LogOutActivity.this, "注销失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LogOutActivity.this, "已注销", Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor edit = preferences.edit();
                        // Removing ad_config here makes the next LoginActivity.loadAdConfig find
                        // no cached config and fetch a new one.
                        edit.remove("ad_config");
                        edit.remove("token");
                        edit.remove("userId");
                        edit.remove("userphone");
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the LoginActivity started next already reads the
                        // cleared values.
                        edit.apply();
                        Intent intent = new Intent(LogOutActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Together with NEW_TASK, CLEAR_TASK empties the task, so Back cannot
                        // return to signed-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Comes after startActivity; CLEAR_TASK already removes this activity from
                        // the task along with the rest.
                        finish();

                    }
                });

            }
        });
    }

    public final void initView() {
        this.logoutButton = findViewById(R.id.log_out);
        this.feedbackButton = findViewById(R.id.my_feedback_rl);
        this.backButton = findViewById(R.id.my_back_iv);
        this.serviceAgreementButton = findViewById(R.id.my_serviceAgreement_rl);
        this.privacyButton = findViewById(R.id.my_privacy_rl);
        this.expandButton = findViewById(R.id.right_expand);
        this.popupLayout = findViewById(R.id.my_invite_popup);
        this.cancelText = findViewById(R.id.my_invite_popup_cancel_tv);
        this.confirmText = findViewById(R.id.my_invite_popup_next_tv);
        this.logoutButton.setOnClickListener(this);
        this.feedbackButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.serviceAgreementButton.setOnClickListener(this);
        this.privacyButton.setOnClickListener(this);
        this.expandButton.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.confirmText.setOnClickListener(this);
        TextView versionView = findViewById(R.id.versionName);
        versionView.setText("v1.5.1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_out:
                // Local sign-out: clears the stored session and notifies listeners.
                SharedPreferences.Editor edit = getSharedPreferences("xiaozhenmo", MODE_PRIVATE).edit();
                edit.remove("token");
                // Unlike logout(), this path blanks userId and userphone instead of removing them
                // and keeps ad_config cached.
                edit.putString("userId", "");
                edit.putString("userphone", "");
                edit.apply();
                finish();
                // finish only schedules the activity's end, so this post still runs, and its
                // subscribers receive it after the session keys are already cleared.
                EventBus.getDefault().post(new LogoutEvent());
                break;
            case R.id.my_back_iv:
                finish();
                break;
            case R.id.my_feedback_rl:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.my_invite_popup_cancel_tv:
                // Hides the confirm popup without logging out.
                this.popupLayout.setVisibility(View.GONE);
                break;
            case R.id.my_invite_popup_next_tv:
                logout();
                break;
            case R.id.my_privacy_rl:
                Intent protocolIntent = new Intent(this, AgreementActivity.class);
                Bundle protocolBundle = new Bundle();
                protocolBundle.putString("url", "http://app.example/protocol");
                protocolBundle.putString("title", "隐私协议");
                protocolIntent.putExtras(protocolBundle);
                startActivity(protocolIntent);
                break;
            case R.id.my_serviceAgreement_rl:
                Intent agreementIntent = new Intent(this, AgreementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.example/service");
                bundle.putString("title", "服务条款");
                agreementIntent.putExtras(bundle);
                startActivity(agreementIntent);
                break;
            case R.id.right_expand:
                // Showing the popup does not log out; only its confirm button calls logout().
                this.popupLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_activity);
        StatusBarUtils.setStatusBarMode(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        // Locks the screen to portrait before the views are bound.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }
}
