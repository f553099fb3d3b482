package zenvitor.xxvideo.player;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start command (README): the launcher under Robolectric, with the media store stand-in
 * filled from the video files of -Dvideos=FOLDER, printing what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestMedia.register();
        // Only the folder's direct files are added; subfolders are skipped.
        File[] files = new File(System.getProperty("videos")).listFiles(File::isFile);
        // lastModified is in milliseconds and DATE_ADDED in seconds, hence the division by 1000.
        for (File file : files) TestMedia.add(file, file.lastModified() / 1000);
        final avenu_MainActivity_app activity = TestMedia.launch();
        // Waits until every added file is listed.
        TestMedia.waitFor(() -> TestMedia.titles(activity).size() == files.length);
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        for (String title : TestMedia.titles(activity)) System.out.println("  " + title);
    }
}
