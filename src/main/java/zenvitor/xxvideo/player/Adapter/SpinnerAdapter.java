package zenvitor.xxvideo.player.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The page spinner's entries: the folders of the Folder page, or the lists of the All Video page.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public enum PageType {VIDEOS, FOLDERS}

    public SpinnerAdapter(Context context, String[] items, PageType type) {
        // Each entry shows as plain text in the platform's simple spinner row; the caller sets the
        // drop-down row.
        super(context, android.R.layout.simple_spinner_item, items);
    }
}
