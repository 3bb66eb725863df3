// Stand-in for the cocos2d-x engine's activity (the engine is C++ and not part of this project):
// the game's context and the engine's thread, on which runOnGLThread runs its tasks.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;
    static Handler sGLThread = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        if (sGLThread == null) {
            HandlerThread thread = new HandlerThread("GLThread");
            thread.start();
            sGLThread = new Handler(thread.getLooper());
        }
    }

    public void runOnGLThread(final Runnable runnable) {
        sGLThread.post(runnable);
    }
}
