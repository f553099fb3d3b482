package zenvitor.xxvideo.player;

/**
 * The playlist picker of the track menu's transfer row.
 */
public class avenu_MoveToOthrPlylistActivity extends avenu_MoveToPlaylistActivity {
}
