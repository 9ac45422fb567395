/*
 * Receives JSON messages from the game's script and hands each one to SdkHelper according to its
 * type field.
 */
package demo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dravirel.jzy.SdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the game's JavaScript calls Java. Each message is JSON with a "type" and is handed to
 * SdkHelper on the main thread.
 */
public class JSBridge {
    private static final String TAG = "JSBridge";

    public static void testAsyncCallback(final String json) {
        // Posting to the main looper lets any thread call in, while SdkHelper always runs on the
        // UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    // A message with no type passes an empty string as the type.
                    SdkHelper.getInstance().callMethodCallback(obj.optString("type"), obj);
                } catch (JSONException e) {
                    Log.e(TAG, "not a JSON message: " + json);
                }
            }
        });
    }
}
