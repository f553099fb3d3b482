/*
 * Base activity that applies shared static display flags in onCreate: a portrait lock,
 * keep-screen-on, resize on soft input, and hiding the framework action bar. changePage swaps a
 * fragment into R.id.container.
 */
package zenvitor.xxvideo.player;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class avenu_BaseActivity_app extends FragmentActivity {

	/**
	 * These static volatile flags are shared by all activities. They are read only in onCreate, so
	 * a change affects only activities created afterwards.
	 */
	public static volatile boolean isSleepMode = false;
	public static volatile boolean isPortraitMode = false;
	public static volatile boolean isSwitchNextVideo = false;
	public static volatile boolean isBuiltInVideoViewer = false;
	public static volatile int sLayout;
	
	public static volatile int sSortOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (isPortraitMode) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (isSleepMode) {
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.hide();
		}
	}

	/**
	 * A null fragment is ignored. replace removes whatever fragment the container held, and a
	 * subclass may override this to target another container.
	 */
	protected void changePage(Fragment fragment) {
		if (fragment != null) {

			
				FragmentManager fm = getSupportFragmentManager();
				fm.beginTransaction()
						.replace(R.id.container, fragment)
						.commit();
		

		}
	}

}
