/*
 * Stand-in for a TuiYa (Fox) ad: a plain view that reports its exposure when it is attached and a
 * click when it is tapped.
 */
package com.mediamain.android.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class FoxSplashAd {

    private final int slotId;
    private final Runnable onClick;
    private final Runnable onExposure;

    public FoxSplashAd(int slotId, Runnable onClick, Runnable onExposure) {
        this.slotId = slotId;
        this.onClick = onClick;
        this.onExposure = onExposure;
    }

    public View getView(Context context) {
        TextView view = new TextView(context);
        view.setText("AD " + slotId);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(160);
        view.setBackgroundColor(Color.rgb(255, 224, 130));
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(v -> onClick.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onExposure.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
