// Stand-in for the Cocos2d-x engine's activity: the game frame without the engine's renderer.
package org.cocos2dx.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends FragmentActivity {
    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bare frame; Cocos2d-x also adds its GL surface.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}
