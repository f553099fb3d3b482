/*
 * A popup menu of actions for one video Track passed in the launching Intent. init reads the track
 * and flags from the extras, sets the favourite icon, and gives each row a click listener: add to
 * or remove from favourites, move to another playlist, open the channel's category screen, show
 * file details, share, rename or delete. The listeners share mTrack, mIsFavorite and
 * mPlaylistName, and the database work goes through MySql, partly on background threads. Most
 * actions close the menu with finish() once they are started or confirmed. The move action instead
 * returns through onActivityResult under request code 20.
 */
package zenvitor.xxvideo.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.app.MyApp;
import zenvitor.xxvideo.player.db.MySql;
import zenvitor.xxvideo.player.utils.MyImageUtil;
import zenvitor.xxvideo.player.utils.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no state beyond what init copies from the Intent, so each launch shows the menu for
 * exactly one track.
 */
public class avenu_MenuActivity_app extends Activity {
    LinearLayout favouriteRow, transferRow, galleryRow, infoRow, shareRow, renameRow, deleteRow;
    ImageView favouriteImage;
    private Track mTrack;
    /**
     * Defaults to false when the extra is absent; init and the favourite row OR it with MyApp's
     * own lookup, so either source marks the track as a favourite.
     */
    private Boolean mIsFavorite;
    /**
     * Prefix of the remove-from-favourites confirmation text, loaded once in init and joined with
     * the track name in removeFavorite.
     */
    private String mDeleteBody;
    /**
     * May be null when the caller sends no playlist name; it is passed as is to
     * MySql.removeFavorite and MySql.renameFavorite.
     */
    private String mPlaylistName;
    private MyImageUtil	mMyImageUtil;
    private Boolean mIsFromPlayer;

    private Boolean mIsFromLastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every row with findViewById
        // and a lookup without it would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bst_activity_menu_max);
        init();
    }

    private void init() {
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        Intent intent = getIntent();
        mDeleteBody = getString(R.string.dialog_delete_from_favorite_body);
        // The caller must put "EXTRA_TRACK". There is no null check, and mTrack is dereferenced a
        // few lines below, so a missing extra throws before any listener is set.
        mTrack = intent.getParcelableExtra("EXTRA_TRACK");
        mIsFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        mIsFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        mIsFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        favouriteRow = (LinearLayout) findViewById(R.id.linfavourite);
        transferRow = (LinearLayout) findViewById(R.id.lintransfer);
        galleryRow = (LinearLayout) findViewById(R.id.lingallery);
        infoRow = (LinearLayout) findViewById(R.id.lininfo);
        shareRow = (LinearLayout) findViewById(R.id.linshare);
        renameRow = (LinearLayout) findViewById(R.id.linrename);
        deleteRow = (LinearLayout) findViewById(R.id.lindelete);
        favouriteImage = (ImageView) findViewById(R.id.imgfavourite);
        
        mTrack.getPath();
        // Picks the highlighted star when the track is a favourite according to either the Intent
        // flag or MyApp; the same test decides the favourite row's action.
        if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
        	favouriteImage.setImageResource(R.drawable.add_menu_favorite_hover);
        } else {
        	favouriteImage.setImageResource(R.drawable.add_menu_favorite);
        }

        favouriteRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Not a favourite: open the playlist picker and close this menu at once. Already a
            	// favourite: show a confirmation dialog, and the menu stays open until OK is
            	// pressed.
            	if (!mIsFavorite && !MyApp.getInstance().isFavorite(mTrack)) {
                    startActivity(new Intent(avenu_MenuActivity_app.this, avenu_MoveToPlaylistActivity.class)
                    .putExtra("EXTRA_TRACK", mTrack) 
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            		finish();
                } else {
                    removeFavorite(mTrack);
                    
                }
                
            }
        });
        transferRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 20 must match the check in onActivityResult; no finish here, so the
                // menu stays under the picker and closes only when that screen reports success.
                startActivityForResult(new Intent(avenu_MenuActivity_app.this, avenu_MoveToOthrPlylistActivity.class)
                    .putExtra("EXTRA_TRACK", mTrack), 20);
            }
        });
        galleryRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Context context = avenu_MenuActivity_app.this;
            	// A fresh Track built from the channel title (as both id and title) with type
            	// "studiovideo" is what the category screen receives. Nothing else from mTrack is
            	// passed on.
            	Track track = new Track();
            	track.setId(mTrack.getChannelTitle());
            	track.setTitle(mTrack.getChannelTitle());
            	track.setType("studiovideo");
            	startActivity(new Intent(context, avenu_CategoryActivity_app.class).putExtra("EXTRA_TRACK", track) 
                     );
            	finish();
            }
        });
        infoRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The track name becomes the dialog title and the path is the file that showInfo
                // inspects.
                showInfo(mTrack.getName(), mTrack.getPath());
                
            }
        });
        shareRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
                    Intent share = new Intent(Intent.ACTION_SEND);
                    String type = "video/*";
                    share.setType(type);
                    
                    String stringUri = "file:///" + mTrack.getPath();
                    
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(stringUri));
                    
                    // Checks that some activity can take the send intent; otherwise a toast is
                    // shown instead of the chooser.
                    if (MyUtils.isCanLaunchIntent(avenu_MenuActivity_app.this, share)) {
                        startActivity(Intent.createChooser(share,getResources().getString(R.string.share)));
                    } else {
                         Toast.makeText(avenu_MenuActivity_app.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                    }
                    // Runs on both branches, so the menu closes whether or not sharing could
                    // start; the chooser started just before still appears.
                    finish();
                
            }
        });
        
        renameRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editFavorite(mTrack);
                
            }
        });
        
        deleteRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the track's name, path and id separately; the path becomes part of the
                // dialog text and, with the id, goes to MySql.removeMedia.
                deleteMedia(mTrack.getName(),mTrack.getPath(), mTrack.getId());
                
            }
        });
        
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the playlist-move request is handled here, and only RESULT_OK acts on it; a
        // cancelled move leaves this menu open.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                // Tells listeners of this action string that favourites changed, then closes the
                // menu.
                sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                finish();
            }
        }
    }
    /**
     * Confirms, then removes the track from the favourites of mPlaylistName; Cancel only dismisses
     * the dialog, and the menu stays open.
     */
    private void removeFavorite(final Track track) {
    	AlertDialog.Builder adb = new AlertDialog.Builder(avenu_MenuActivity_app.this);
		adb.setTitle(R.string.dialog_delete_from_favorite_title);
		// The message is the loaded body text followed directly by the track name and " ?", with
		// no space added between body and name.
		adb.setMessage(mDeleteBody + track.getName() + " ?");
		adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The database removal runs on a new thread. finish() on the next statement does
				// not wait for it, so the menu may close before the row is gone.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MySql.removeFavorite(getApplicationContext(), track, mPlaylistName);
					}
				}).start();
                finish();
			}
		});
		adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
 
			}
		});
		final AlertDialog alert = adb.create();
        alert.show();
	}
    
    
    /**
     * Shows an edit field pre-filled with the current title and on OK stores the trimmed new title
     * for this track in mPlaylistName.
     */
    private void editFavorite(final Track track){
        
        
    	final View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_video, null);
    	final EditText inputTitle = (EditText) view.findViewById(R.id.titleEdit);
		// Any failure while pre-filling is swallowed. A null title, for example, leaves the field
		// empty once length() throws, and the dialog still opens.
		try {
			String title = track.getTitle();
			inputTitle.setText(title);
			// Puts the cursor after the last character so typing appends to the existing title.
			inputTitle.setSelection(title.length());
    	} catch(Exception e){};
    	
    	AlertDialog.Builder alert = new AlertDialog.Builder(avenu_MenuActivity_app.this);
        alert.setTitle(R.string.rename);

        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
        	
            public void onClick(DialogInterface dialog, int whichButton) {
                // Trimming means input made only of spaces counts as empty: it shows the toast and
                // writes nothing, and the menu stays open.
                final String newTitle = inputTitle.getText().toString().trim();
                if(TextUtils.isEmpty(newTitle)){
                    Toast.makeText(avenu_MenuActivity_app.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                }
                else{
                	
                	new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The rename runs off the UI thread with the final newTitle captured
                            // from the click; finish() below does not wait for it.
                            MySql.renameFavorite(getApplicationContext(), track, mPlaylistName, newTitle);
                        }
                    }).start();
                	
                    finish();
                
                }
                
            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                
            }
        });
        // The inflated view holding inputTitle must be attached before show() so the field appears
        // in the dialog.
        alert.setView(view);
        alert.show();
        
    }
    
    /**
     * Asks for confirmation, then removes the media entry by id and path through
     * MySql.removeMedia.
     */
    protected void deleteMedia(String title, final String data, final String id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        final Activity activity = this;
        
        // A trailing space is appended, and the same text is used for the title and as the start
        // of the message. The message is that text, the name, " ?", a newline and then the path.
        String deleteBody = getString(R.string.dialog_delete_from_media_title)+" ";
        adb.setTitle( deleteBody );
        adb.setMessage(deleteBody +title + " ?"+ "\n" +data);
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                
                try {
                    // Runs directly in the click handler, not on a worker thread. A true result
                    // closes the menu. A false result or any exception shows the same
                    // cannot-delete toast and leaves the menu open.
                    boolean result = MySql.removeMedia(activity, id, data);
                    
                    if (result){
                        finish();
                    }
                    else {
                        Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                    }
                        
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }
            }
        });
        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	
                dialog.dismiss();
            }
        });
    
        final AlertDialog alert = adb.create();
        alert.show();
                          
    }
    /**
     * Builds an HTML list of video and file facts and shows it in a dialog. A null or empty path
     * skips everything, so no dialog appears.
     */
    protected void showInfo(String title, final String data) {
        if (!TextUtils.isEmpty(data)) {
            StringBuilder builder = new StringBuilder();
            File file = new File(data);
            String filePath = file.getAbsolutePath();
            MediaMetadataRetriever mRetriever = null;
            try {
                
                mRetriever = new MediaMetadataRetriever();
                FileInputStream inputStream = new FileInputStream(file);
                // The retriever is fed the file descriptor of a stream opened here, closed whatever
                // happens. If setDataSource or anything below throws, control goes to the outer
                // catch, which builds the fallback dialog.
                try {
                    mRetriever.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }
                // Width and height lines are added only when the retriever returns a non-empty
                // value, so files without a video track just omit them.
                String width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (!TextUtils.isEmpty(width)) {
                    builder.append(MyUtils.getBoldString(this, R.string.video_width) + ": " + width)
                    	.append("<br>");
                }
                String height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(height)) {
                    builder.append(MyUtils.getBoldString(this, R.string.video_height) + ": " + height)
                    	.append("<br>");
                }
                try {
                    String sDuration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A null or non-numeric duration throws here, and the inner catch drops only
                    // the duration line. A value such as 125500 ms becomes 125 s after the integer
                    // division below.
                    int duration = Integer.valueOf(sDuration);
                    duration /= 1000;
                    builder.append(MyUtils.getBoldString(this, R.string.duration)).append(": ")
                        .append(MyUtils.secondsToString(duration))
                        .append("<br>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Size comes from file.length(), formatted by MyUtils; a failure here skips
                    // only the size line.
                    String size = MyUtils.getFileSizeString(file.length());
                    builder.append(MyUtils.getBoldString(this, R.string.size)).append(": ")
                            .append(size)
                            .append("<br>");
                } catch (Exception e) {
                	e.printStackTrace();
                }
                
                // Yes/no strings come from resources, so they follow the app language, as do the
                // bold labels.
                String canRead = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                builder.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(canRead).append("<br>");
                
                String canWrite = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                builder.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(canWrite).append("<br>");
                
                String canExecute = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                builder.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(canExecute).append("<br>");
                
                Date d = new Date(file.lastModified());
                // Day, short month name, four-digit year and 24-hour time in parentheses, in the
                // device's default locale.
                SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
                builder.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(df.format(d)).append("<br>");
                
                if (!TextUtils.isEmpty(filePath)) {
                    builder.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ")
                        .append(filePath)
                        .append("<br>");
                }
                
                AlertDialog.Builder builderInfo = new AlertDialog.Builder(this);
                builderInfo.setTitle(title+"");
                // Html.fromHtml renders the bold labels and turns each <br> into a line break.
                builderInfo.setMessage(Html.fromHtml(builder.toString()));
                builderInfo
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Closing the full info dialog also closes the menu; the fallback dialog
                        // below only dismisses.
                        finish();
                    }
                    
                });
                AlertDialog alertInfo = builderInfo.create();
                alertInfo.show();
                
            } catch (Exception e) {
                // Lines appended before the failure stay in builder, so the fallback text can
                // start with width or height lines if the exception came after them.
                e.printStackTrace();
                
                // Metadata could not be read: show the plain file details instead
                try {
                    // Same file-level details as the main path, minus the metadata lines;
                    // file.length() and the permission checks work even when the file is not a
                    // readable video.
                    String size = MyUtils.getFileSizeString(file.length());
                    builder.append(MyUtils.getBoldString(this, R.string.size)).append(": ")
                            .append(size)
                            .append("<br>");
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
                
                String canRead = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                builder.append(MyUtils.getBoldString(this, R.string.can_read)).append(": ").append(canRead).append("<br>");
                
                String canWrite = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                builder.append(MyUtils.getBoldString(this, R.string.can_write)).append(": ").append(canWrite).append("<br>");
                
                String canExecute = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                builder.append(MyUtils.getBoldString(this, R.string.can_execute)).append(": ").append(canExecute).append("<br>");
                
                Date d = new Date(file.lastModified());
                SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
                builder.append(MyUtils.getBoldString(this, R.string.modified)).append(": ").append(df.format(d)).append("<br>");
                
                if (!TextUtils.isEmpty(filePath)) {
                    builder.append(MyUtils.getBoldString(this, R.string.fullPath)).append(": ")
                        .append(filePath)
                        .append("<br>");
                }
                
                AlertDialog.Builder builderInfo = new AlertDialog.Builder(this);
                builderInfo.setTitle(title+"");
                builderInfo.setMessage(Html.fromHtml(builder.toString()));
                builderInfo
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    
                    // Only the dialog closes here, so the user returns to the menu and can pick
                    // another action.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                    
                });
                AlertDialog alertInfo = builderInfo.create();
                alertInfo.show();
            } finally {
                // Runs on both paths so the retriever's native resources are freed. It is null
                // only if its constructor threw, and an error from release is logged, not
                // propagated.
                if (mRetriever != null) {
                    try {
                        mRetriever.release();
                        Log.i("mRetriever", "mRetriever release()");
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                } else {
                    Log.i("mRetriever", "mRetriever is null");
                }
            }
        }
    }
    
}
