// Stand-in for the LayaAir engine that runs the game: it takes the game's URL and gives a blank
// view. Nothing is downloaded or rendered; the URL it loads is logged.
package layaair.game.browser;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class GameEngine {
    public static final String TAG = "GameEngine";
    private final View view;

    public GameEngine(Context context) {
        view = new View(context);
    }

    public void loadGame(String url) {
        Log.i(TAG, "load " + url);
    }

    public View getView() {
        return view;
    }
}
