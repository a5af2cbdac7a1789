// Stand-in for the cocos2d-x engine's Cocos2dxActivity: it puts the game view on screen and
// becomes the activity that Cocos2dxHelper hands out. No engine runs behind it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.sActivity = this;
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
