// Stand-in for nend's banner, an ad service that is not served: a solid placeholder that keeps its refresh state.
package net.nend.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NendAdView extends View {
    public boolean refreshing = false;

    public NendAdView(Context context) {
        super(context);
        // Only an orange fill; nend's view loads network banners.
        setBackgroundColor(0xFFFF9800);
    }

    public void resume() {
        refreshing = true;
    }

    public void pause() {
        refreshing = false;
    }

    public void destroy() {
        pause();
        ((ViewGroup) getParent()).removeView(this);
    }
}
