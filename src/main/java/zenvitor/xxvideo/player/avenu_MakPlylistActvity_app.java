/*
 * Dialog-sized activity that asks for a playlist name and returns it to the caller. Save puts a
 * non-empty name into EXTRA_ALBUM_TITLE with RESULT_OK and finishes, while an empty field shows a
 * toast and keeps the screen open. Cancel finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package zenvitor.xxvideo.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class avenu_MakPlylistActvity_app extends Activity {

    public static final String TAG = "CreatePlaylistActivity";

    private Button mSaveButton;
    private TextView mPrompt;
    private EditText mPlaylist;

    private View.OnClickListener mSaveClicked = new View.OnClickListener() {
        public void onClick(View v) {
            String name = mPlaylist.getText().toString();
            // Only emptiness is rejected, so a name of spaces such as "  " has length 2 and is
            // returned as is.
            if (name != null && name.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
                finish();
            } else {
                Toast.makeText(avenu_MakPlylistActvity_app.this, R.string.empty_field, Toast.LENGTH_LONG).show();
            }
        }
    };

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Lets the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bst_activity_make_playlist_max);
        // The window takes the full screen width but only the height of its content, so it appears
        // as a strip rather than a full page.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPrompt = (TextView) findViewById(R.id.prompt);
        mPlaylist = (EditText) findViewById(R.id.playlist);
        // The 200 ms delay lets the EditText attach to the window first, because asking for the
        // keyboard earlier can have no effect.
        mPlaylist.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mPlaylist, 0);
            }
        }, 200);

        mSaveButton = (Button) findViewById(R.id.create);
        mSaveButton.setOnClickListener(mSaveClicked);
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        // The prompt format is filled with an empty default name, so any placeholder in
        // create_playlist comes out blank.
        String defaultname = "";
        String promptformat = getString(R.string.create_playlist);
        String prompt = String.format(promptformat, defaultname);
        mPrompt.setText(prompt);

    }

}
