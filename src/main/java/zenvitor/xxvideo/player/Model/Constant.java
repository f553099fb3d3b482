package zenvitor.xxvideo.player.Model;

public class Constant {

    /**
     * Preference key of the last drawer page opened.
     */
    public static final String PREF_LAST_OPEN_PAGE = "PREF_LAST_OPSEN_PAGE";
}
