// Stand-in for the Cocos2d-x engine's activity: a layout holding a game view that nothing draws.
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
		// No renderer is set, unlike Cocos2d-x, which builds its own view and renderer.
		mGLSurfaceView = new GLSurfaceView(this);
		relativelayout.addView(mGLSurfaceView);
		setContentView(relativelayout);
	}
}
