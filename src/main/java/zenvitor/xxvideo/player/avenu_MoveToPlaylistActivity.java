/*
 * Lists the playlists of the app's database and adds the track passed as EXTRA_TRACK to the one
 * tapped. The create button first asks avenu_MakPlylistActvity_app for a new name and then adds
 * the track to that. Either way the activity ends with RESULT_OK, while leaving with Back ends it
 * with RESULT_CANCELED.
 */
package zenvitor.xxvideo.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import zenvitor.xxvideo.player.Model.Track;
import zenvitor.xxvideo.player.db.MySql;

/**
 * The playlist picker: picking a playlist, or making a new one, adds EXTRA_TRACK to it and ends
 * with RESULT_OK.
 */
public class avenu_MoveToPlaylistActivity extends Activity {

    private static final int REQUEST_NEW_PLAYLIST = 1;
    private Track mTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlists);
        mTrack = getIntent().getParcelableExtra("EXTRA_TRACK");

        ListView list = (ListView) findViewById(R.id.grid);
        // Names come from existing rows, so a new playlist only shows up here once a track has
        // been added to it.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MySql.getPlaylists(this)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addTo((String) parent.getItemAtPosition(position));
            }
        });
        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(avenu_MoveToPlaylistActivity.this, avenu_MakPlylistActvity_app.class),
                        REQUEST_NEW_PLAYLIST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_NEW_PLAYLIST && resultCode == RESULT_OK) {
            // A cancelled creation returns no name and adds nothing, and the picker stays open.
            addTo(data.getStringExtra("EXTRA_ALBUM_TITLE"));
        }
    }

    /**
     * addToPlaylist replaces any row of this track in that playlist, so picking the same playlist
     * twice keeps one row and moves it to the top.
     */
    private void addTo(String playlist) {
        MySql.addToPlaylist(this, mTrack, playlist);
        setResult(RESULT_OK);
        finish();
    }
}
