/*
 * Presents login choices and keeps a cached ad configuration up to date. onCreate applies a theme
 * and sets up the buttons, and through initView it starts loadAdConfig. loadAdConfig skips the
 * network when the cached config has its switch set to "1" and otherwise fetches and stores a
 * fresh one. Phone login opens MobileLogInActivity and the WeChat button shows a ShareDialog; a
 * WeiXin event of type 1 with a non-empty code ends this screen.
 */
package com.brideria.walker.activity;

import app.module.core.api.AdConfigApi;
import app.module.core.util.JsonUtils;
import app.module.core.util.StatusBarUtils;
import app.module.core.util.ThemeHelper;
import app.module.core.dialog.ShareDialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.brideria.walker.R;
import com.brideria.walker.data.reponse.AdSwitchResponse;
import com.brideria.walker.wxapi.WeiXin;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    public RelativeLayout closeButton;
    public RelativeLayout wechatLoginButton;
    public RelativeLayout phoneLoginButton;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public final void loadAdConfig() {
        // Exceptions here and in the UI-thread store are caught and dropped, so a failed parse or
        // fetch leaves whatever is cached in place.
        try {
            SharedPreferences preferences = getSharedPreferences("xiaozhenmo", MODE_PRIVATE);
            String configJson = preferences.getString("ad_config", "");
            // An empty or absent cache, a parse giving null, missing data or any switch value but
            // "1" falls through to a fetch.
            if (!TextUtils.isEmpty(configJson)) {
                AdSwitchResponse data = JsonUtils.fromJson(configJson, AdSwitchResponse.class);
                // A cached config with the switch set to "1" is kept as is.
                if (data != null && data.getData() != null) {
                    String isSwitch = data.getData().getAdsIsSwitch();
                    if ("1".equals(isSwitch)) {
                        return;
                    }
                }
            }
            AdConfigApi.fetchAdConfig("", false, new AdConfigApi.AdConfigCallback() {
                @Override
                public void onSuccess(AdSwitchResponse response) {
                    // A null response stores nothing and keeps the old cache.
                    if (response == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharedPreferences.Editor edit = preferences.edit();
                                // Both position objects are initialized before the JSON is
                                // written; if either call throws, for instance on missing data,
                                // the put and commit never run.
                                response.getData().getToutiaoAdsPosition().initAdCodeId();
                                response.getData().getTengxunAdPosition().initCodeId();
                                edit.putString("ad_config", JsonUtils.toJson(response));
                                // commit writes synchronously on the UI thread, unlike the apply
                                // used on the logout screen.
                                edit.commit();
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (Exception e) {
        }
    }

    public final void initView() {
        this.closeButton = findViewById(R.id.loginPage_closeLl);
        this.wechatLoginButton = findViewById(R.id.wechat_login_rl);
        this.phoneLoginButton = findViewById(R.id.phone_login_rl);
        this.closeButton.setOnClickListener(this);
        this.wechatLoginButton.setOnClickListener(this);
        this.phoneLoginButton.setOnClickListener(this);
        loadAdConfig();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close finishes, phone login opens MobileLogInActivity and WeChat shows ShareDialog; any
        // other id does nothing.
        if (id != R.id.loginPage_closeLl) {
            if (id != R.id.phone_login_rl) {
                if (id == R.id.wechat_login_rl) {
                    new ShareDialog(this).show();
                }
            } else {
                startActivity(new Intent(this, MobileLogInActivity.class));
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(ThemeHelper.resolve(this));
        setContentView(R.layout.activity_login);
        StatusBarUtils.setStatusBarMode(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        // Registered before initView and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WeiXin event) {
        // Only type 1 is handled; TextUtils.isEmpty treats a null code like an empty one, so both
        // show the not-authorized toast and keep the screen open.
        if (event.getType() == 1) {
            if (TextUtils.isEmpty(event.getCode())) {
                showToast("微信未授权");
            } else {
                showToast("微信授权成功");
                finish();
            }
        }
    }
}
