// Stand-in for the ads page of another module (not rebuilt): a plain, empty page.
package gifts.helsy.new_adspage2;

import android.app.Activity;

public class AdsMainActivity extends Activity {
}
