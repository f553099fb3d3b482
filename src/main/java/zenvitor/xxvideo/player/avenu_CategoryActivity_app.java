/*
 * Shows the media of one category. It reads a Track from the launching intent's EXTRA_TRACK extra,
 * puts the track's name in the title and loads MediaByCategory for the track's id into R.id.main.
 * Tapping the title image closes the screen.
 */
package zenvitor.xxvideo.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.fragment.MediaByCategory;

public class avenu_CategoryActivity_app extends avenu_BaseActivity_app implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mTitleImage;
	private Intent mIntent;
	private Track mTrack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bst_activity_new_window_max);

		mIntent = getIntent();
		// The intent must carry EXTRA_TRACK. Without it, mTrack is null and the getName call below
		// throws a NullPointerException.
		mTrack = mIntent.getParcelableExtra("EXTRA_TRACK");

		mTitle = (TextView) findViewById(R.id.title);
		mTitleImage = (ImageView) findViewById(R.id.titleImage);
		mTitleImage.setOnClickListener(this);

		
			mTitle.setText(mTrack.getName());
			
		changePage(MediaByCategory.newInstance(mTrack.getId()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleImage :
				finish();
				break;
		}

	}

	/**
	 * Overridden so that pages go into R.id.main of this layout instead of the base class's
	 * R.id.container.
	 */
	@Override
	protected void changePage(Fragment fragment) {
		if (fragment != null) {
			

				FragmentManager fm = getSupportFragmentManager();
				fm.beginTransaction()
						.replace(R.id.main, fragment)
						.commit();
		

		}
	}

	
}
