/*
 * Holds a JPEG copy of a poster and offers one button per WeChat scene, each sending that image as
 * a message through the shared WXManager API. showShare must run before a button is tapped,
 * because a tap reads imageData as showShare last left it. The dialog dismisses itself right after
 * the request is sent.
 */
package app.module.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.walker.common.WXManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * Shares a poster to a WeChat chat or to Moments. The transaction starts with "101", the prefix
 * that WXEntryActivity answers with its share toasts.
 */
public class ShareDialog extends Dialog {

    /**
     * JPEG bytes of the last bitmap passed to showShare; null until the first call and replaced on
     * every call.
     */
    private byte[] imageData;

    public ShareDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(shareButton(activity, "微信好友", SendMessageToWX.Req.WXSceneSession));
        layout.addView(shareButton(activity, "朋友圈", SendMessageToWX.Req.WXSceneTimeline));
        setContentView(layout);
    }

    private Button shareButton(Activity activity, String text, int scene) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            WXImageObject image = new WXImageObject();
            image.imageData = imageData;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current time in milliseconds keeps the prefix while giving each
            // request its own transaction id.
            req.transaction = "101" + System.currentTimeMillis();
            req.message = new WXMediaMessage(image);
            req.scene = scene;
            WXManager.wxApi.sendReq(req);
            dismiss();
        });
        return button;
    }

    public void showShare(Bitmap bitmap, Activity activity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100 keeps the payload smaller than a lossless copy; only the bytes are
        // kept, not the bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        imageData = out.toByteArray();
        // Showing a dialog over a finishing activity can fail, so in that case the image is
        // prepared but the dialog stays hidden.
        if (!activity.isFinishing()) {
            show();
        }
    }
}
