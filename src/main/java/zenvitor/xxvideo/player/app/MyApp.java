/*
 * Creates the one image helper and the one database helper when the process starts and hands them
 * out through a static instance. MySql reaches its database by casting the application context to
 * this class, so this must be the app's Application class.
 */
package zenvitor.xxvideo.player.app;

import android.app.Application;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.db.MySql;
import zenvitor.xxvideo.player.utils.MyImageUtil;

public class MyApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the app has started.
     */
    private static MyApp sInstance;
    private MyImageUtil mMyImageUtil;
    private MySql mSql;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mMyImageUtil = new MyImageUtil();
        mSql = new MySql(this);
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public MyImageUtil getMyImageUtil() {
        return mMyImageUtil;
    }

    public MySql getSql() {
        return mSql;
    }

    /**
     * True when a playlist holds the track; Last viewed is no playlist.
     */
    public boolean isFavorite(Track track) {
        return MySql.isFavorite(this, track.getId());
    }
}
