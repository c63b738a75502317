// Stand-in for the Facebook Audience Network banner, which can't be had here: it never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

    private AbstractAdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Answers "no fill" to the listener after the caller's current step. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }
}
