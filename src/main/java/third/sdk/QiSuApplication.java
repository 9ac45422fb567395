package third.sdk;

import android.app.Application;

/**
 * The channel's application base. The channel needs no setup of its own at start.
 */
public class QiSuApplication extends Application {
}
