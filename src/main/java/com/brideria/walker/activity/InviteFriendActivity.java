/*
 * Shows an invite screen whose button fetches share data for the stored token and turns it into a
 * poster image offered through a share dialog. onCreate wires the two buttons and reads the token
 * from preferences. A tap on the invite button calls requestShareData, which on a "0" response
 * code hands the data to sharePoster on the UI thread. sharePoster fills a detached poster layout
 * and waits for the avatar load to end. It then renders the layout to a screen-sized bitmap with
 * renderViewToBitmap and passes it to ShareDialog, while WeiXin events of type 2 arriving over
 * EventBus are only logged.
 */
package com.brideria.walker.activity;

import app.module.core.api.share.ShareApi;
import app.module.core.util.QrCodeUtils;
import app.module.core.util.StatusBarUtils;
import app.module.core.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.lechuan.midunovel.base.util.FoxBaseScreenUtils;
import com.brideria.walker.R;
import com.brideria.walker.data.ShareData;
import com.brideria.walker.data.reponse.ShareResponse;
import com.brideria.walker.wxapi.WeiXin;

public class InviteFriendActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout closeButton;
    public RelativeLayout inviteButton;
    public SharedPreferences preferences;
    /**
     * Read once in onCreate, and an empty string when no token is stored; requestShareData sends
     * it as is.
     */
    public String token;

    public final void requestShareData() {
        // The callback may arrive off the main thread, so both branches post their UI work with
        // runOnUiThread; any code other than "0" shows a failure toast instead of a poster.
        ShareApi.share(token, new ShareApi.ShareCallback() {
            @Override
            public void onSuccess(ShareResponse response) {
                if ("0".equals(response.getCode())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharePoster(response.getData());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InviteFriendActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    public final void initView() {
        closeButton = findViewById(R.id.my_invite_close_btn);
        inviteButton = findViewById(R.id.my_invite_yellow_btn);
        closeButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_invite_close_btn:
                finish();
                break;
            case R.id.my_invite_yellow_btn:
                requestShareData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_activity);
        StatusBarUtils.setStatusBarMode(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        // Registered here and unregistered in onDestroy, so the bus does not keep delivering to
        // this activity after it is destroyed; onEventMainThread is the subscriber method it
        // finds.
        EventBus.getDefault().register(this);
        initView();
        // The token is read after initView, but taps are only handled once onCreate has returned,
        // so by the time requestShareData runs the token field is set.
        preferences = getSharedPreferences("xiaozhenmo", MODE_PRIVATE);
        token = preferences.getString("token", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onEventMainThread(WeiXin event) {
        Log.i("invite", "收到eventbus请求 type:" + event.getType());
        // Only type 2 events are handled; error codes 0, -2 and -4 each log their own line and any
        // other code logs nothing.
        if (event.getType() == 2) {
            int errCode = event.getErrCode();
            if (errCode != -4) {
                if (errCode != -2) {
                    if (errCode == 0) {
                        Log.e("invite", "微信分享成功.....");
                    }
                } else {
                    Log.e("invite", "微信分享取消.....");
                }
            } else {
                Log.e("invite", "微信分享被拒绝.....");
            }
        }
    }

    public final void sharePoster(ShareData data) {
        ShareDialog shareDialog = new ShareDialog(this);
        // The QR bitmap encodes the share URL and is set on the poster before the avatar starts
        // loading.
        Bitmap bitmap = QrCodeUtils.createQrCode(data.getUrl());
        // Inflated with no parent, so the view is never attached to a window and has no size until
        // renderViewToBitmap measures it.
        View shareContainer = LayoutInflater.from(this).inflate(R.layout.poster_share_layout, null, false);
        ImageView avatar = shareContainer.findViewById(R.id.poster_share_avator);
        ImageView qrcode = shareContainer.findViewById(R.id.poster_share_qrcode);
        TextView title = shareContainer.findViewById(R.id.poster_share_title);
        TextView description = shareContainer.findViewById(R.id.poster_share_description);
        title.setText(data.getTitle());
        description.setText(data.getDescription());
        qrcode.setImageBitmap(bitmap);
        // The avatar loads in the background, so the poster is drawn once its load has ended.
        ImageLoader.getInstance().displayImage(data.getAvatar(), avatar, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The poster is rendered at the full screen size, for example 1080 by 1920 on such
                // a screen, once the avatar load has ended.
                Bitmap shareBitmap = renderViewToBitmap(shareContainer, FoxBaseScreenUtils.getScreenWidth(), FoxBaseScreenUtils.getScreenHeight());
                shareDialog.showShare(shareBitmap, InviteFriendActivity.this);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed avatar load reuses the success path with a null bitmap, so the poster
                // is still rendered and shared, with the avatar view left as the loader set it.
                onLoadingComplete(imageUri, view, null);
            }
        });
    }

    // Lays out the detached view at the given size and draws it onto a white bitmap.
    public Bitmap renderViewToBitmap(View view, int width, int height) {
        // EXACTLY forces the view to exactly width by height.
        // Measure and layout must come before getWidth/getHeight, or those return 0 and
        // createBitmap throws. For example, 1080x1920 in ARGB_8888 at 4 bytes per pixel is
        // 8,294,400 bytes, about 7.9 MB.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling first makes transparent parts of the layout come out white instead of
        // transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
