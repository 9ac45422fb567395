/*
 * Reads a single value from a properties-style file in the app's assets.
 */
package third.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {
    /**
     * The value of a key in a KEY=VALUE asset file, or "" when the file or the key is missing.
     */
    public static String getParamCnfValuebyKey(Context context, String fileName, String key) {
        Properties properties = new Properties();
        // A missing or unreadable file is logged and leaves the properties empty, so the result is
        // "". Properties.load reads this stream as ISO-8859-1.
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties.getProperty(key, "");
    }
}
