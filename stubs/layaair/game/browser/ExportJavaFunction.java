// Stand-in for the LayaAir engine's bridge back to the game's JavaScript. There is no engine here:
// the game's side is the log, one line per call naming the class, method and value.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static final String TAG = "ExportJavaFunction";

    public static void CallBackToJS(Class<?> cls, String method, String value) {
        Log.i(TAG, cls.getName() + "." + method + " " + value);
    }
}
