// Stand-in for the Cocos2d-x engine's activity: the game view sits in a layout that is the content,
// and no renderer draws into it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class Cocos2dxActivity extends Activity {
	protected RelativeLayout relativelayout;
	protected GLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relativelayout = new RelativeLayout(this);
		mGLSurfaceView = new GLSurfaceView(this);
		relativelayout.addView(mGLSurfaceView);
		setContentView(relativelayout);
	}
}
