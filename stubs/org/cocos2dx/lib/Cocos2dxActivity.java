/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): a plain Activity
 * whose content is the surface from onCreateView(). It loads no native library and runs no game.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    /** The engine hides the navigation bar when enabled; this stand-in draws no system UI. */
    public void setEnableVirtualButton(boolean enable) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
