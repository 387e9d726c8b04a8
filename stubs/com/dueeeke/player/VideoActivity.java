// Stand-in for the dueeeke player module's VideoActivity (an app/demo module, not served by any registry): a plain
// activity; the app starts it with the String extras url, direction, autoplay and full.
package com.dueeeke.player;

import android.app.Activity;

public class VideoActivity extends Activity {
}
