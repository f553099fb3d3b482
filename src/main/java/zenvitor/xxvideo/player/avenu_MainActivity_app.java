/*
 * Main screen with a navigation drawer that swaps a videos list, a folder view and a search page
 * in R.id.container, and that launches other activities. onCreate requests storage and camera
 * permissions, starts SetupService, shows MainVideos, wires the drawer fragment and loads an AdMob
 * banner and an interstitial. For drawer positions 0, 1 and 4, a loaded interstitial is shown
 * first and the target is recorded in pageAfterAd, and the ad's close listener then makes the page
 * change. Without a loaded ad the change happens at once. Each selection also saves mCurrentPageId
 * as the last open page in global preferences.
 */
package zenvitor.xxvideo.player;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.RelativeLayout;

import zenvitor.xxvideo.player.Model.Constant;
import zenvitor.xxvideo.player.app.SettingsActivity;
import zenvitor.xxvideo.player.fragment.MainCategories;
import zenvitor.xxvideo.player.fragment.MainSearch;
import zenvitor.xxvideo.player.fragment.MainVideos;
import zenvitor.xxvideo.player.service.SetupService;
import zenvitor.xxvideo.player.utils.MyUtils;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import gifts.helsy.new_adspage2.AdsMainActivity;

public class avenu_MainActivity_app extends AppCompatActivity implements NavigationDrawerCallbacks {

    public static volatile boolean isSleepMode = false;
    /**
     * Both request codes equal 1, but this one is matched in onActivityResult and
     * PERMISSION_REQUEST_CODE in onRequestPermissionsResult. Because they arrive through separate
     * callbacks, the two do not clash.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    public static volatile boolean isPortraitMode = false;
    private bst_NavigationDrawerFragment_max mNavigationDrawerFragment;
    public static RecyclerView.Adapter videoAdapter;
    private Toolbar mToolbar;
    private Context mContext;
    private Activity activity;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private InterstitialAd interstitialAd;
    /**
     * The page committed by the changePage call at the end of each drawer selection, so it can
     * keep the previous page when no new one is chosen.
     */
    Fragment pageFragment = null;
    private int mCurrentPageId;
    /**
     * The target of a shown interstitial: 0 for videos, 1 for folder and 2 for settings, acted on
     * in onAdClosed.
     */
    int pageAfterAd;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Loads the next interstitial into mInterstitialAd. This must run only after onCreate has
     * created that object.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private boolean isExitFirst = true;
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bst_activity_main_topdrawer_max);
        mContext = this;
        activity = this;
        // LOLLIPOP is API 21, so this check runs from API 22 upward and is skipped on 21 and
        // lower.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        // SetupService is started again on every onCreate, including recreation after rotation.
        startService(new Intent(this, SetupService.class));



        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Page 0 (MainVideos) is the start page, committed directly with no ad.
        mCurrentPageId = 0;
        pageFragment = new MainVideos();
        // The activity's title, which AppCompat puts on the toolbar after onCreate.
        setTitle("All Video");
        changePage(pageFragment);
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (avenu_BaseActivity_app.isSleepMode) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // This is the framework action bar, not the support toolbar set above, so the toolbar
        // stays visible.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.hide();
        }

        // The drawer fragment is looked up through the framework fragment manager, not the support
        // one that changePage uses.
        mNavigationDrawerFragment = (bst_NavigationDrawerFragment_max) getFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer),
                mToolbar);
        mNavigationDrawerFragment.closeDrawer();

        // The SMART_BANNER is created in code and added into the R.id.adView layout. It loads
        // regardless of isActive_adMob.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // When the flag is false, no listener is attached and no interstitial is ever loaded.
        // isLoaded then stays false, so every drawer pick changes page immediately.
        if (FestivalApp_Const.isActive_adMob) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                // The pageAfterAd field records which drawer item opened the ad, so the page
                // change can happen once the ad closes. For example, tapping Folder with an ad
                // ready sets pageAfterAd to 1, shows the ad, and only on close swaps in
                // MainCategories.
                if (pageAfterAd == 0) {
                    mCurrentPageId = 0;
                    pageFragment = new MainVideos();
                    mToolbar.setTitle("All Video");
                    changePage(pageFragment);
                    requestNewInterstitial();
                }
                // For 1, only the trailing request below reloads the ad.
                if (pageAfterAd == 1) {
                    mCurrentPageId = 1;
                    pageFragment = new MainCategories();
                    mToolbar.setTitle("Folder");
                    changePage(pageFragment);

                }
                if (pageAfterAd == 2) {
                    startActivity(new Intent(avenu_MainActivity_app.this, SettingsActivity.class));
                    requestNewInterstitial();
                }
                // This runs for every value of pageAfterAd, so for 0 and 2 a second load request
                // follows the one made just above.
                requestNewInterstitial();
            }


        });


        requestNewInterstitial();
        }
    }
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if (position == 0) {
            pageAfterAd = 0;
            // When an ad is shown, pageFragment still holds the previous page. The changePage at
            // the end of this method then re-commits that page, and the target page appears only
            // after the ad closes.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                mCurrentPageId = position;
                pageFragment = new MainVideos();
                mToolbar.setTitle("All Video");
            }
        } else if (position == 1) {
            pageAfterAd = 1;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                mCurrentPageId = position;
                pageFragment = new MainCategories();
                mToolbar.setTitle("Folder");
            }

        } else if (position == 2) {
            // Position 2 launches AdsMainActivity with CLEAR_TOP. pageFragment is unchanged, so
            // the final changePage re-commits the current page.
            mCurrentPageId = position;
            Intent i = new Intent(getApplicationContext(), AdsMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            overridePendingTransition(0, 0);
            startActivity(i);

        } else if (position == 3) {
            // Search has no ad gate and switches at once.
            mCurrentPageId = position;
            pageFragment = new MainSearch();
            mToolbar.setTitle("Search");

        } else if (position == 4) {
            // The settings item saves its own position as the last page, although settings opens
            // as a separate activity and pageFragment stays unchanged.
            mCurrentPageId = position;
            pageAfterAd = 2;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(this, SettingsActivity.class));
            }
        }
        // When an ad was shown for position 0 or 1, mCurrentPageId has not been updated yet, so
        // the previous page id is what gets saved here.
        MyUtils.putGlobalPrefInt(this, Constant.PREF_LAST_OPEN_PAGE, mCurrentPageId);
        Log.i("onClick ", "menu");
        changePage(pageFragment);
    }

    /**
     * Each call starts a new transaction, even when the fragment is the one already shown, so
     * re-committing the same instance is harmless.
     */
    protected void changePage(Fragment fragment) {
        if (fragment != null) {


            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();


        }
    }

    /**
     * Back closes an open drawer, else ends this activity.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationDrawerFragment.isDrawerOpen())
            mNavigationDrawerFragment.closeDrawer();
        else
            super.onBackPressed();
    }

    private boolean checkPermission() {
        // mContext and activity are assigned at the top of onCreate, before these permission
        // helpers run.
        int result = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA);
        // Returns true only if both permissions are granted, so a missing one is requested.
        if (result == PackageManager.PERMISSION_GRANTED
                && result1 == PackageManager.PERMISSION_GRANTED
                ) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {

        // Both permissions are requested in one system prompt. The answer arrives in
        // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // grantResults follows the order of the requested array: index 0 is storage
                    // and index 1 is camera.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] ==PackageManager.PERMISSION_GRANTED){

                    } else {


                }
            }
            break;
        }
    }

    /**
     * On API 23 and up, when overlay drawing is not allowed, this opens the system overlay
     * settings screen for this package. The return is handled in onActivityResult under
     * REQUEST_CODE_ASK_PERMISSIONS.
     */
    public void checkDrawPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grant is read again with canDrawOverlays rather than taken from resultCode.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                }
            }
        }
    }
}
