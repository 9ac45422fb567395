/*
 * Game host activity: onCreate registers itself with SdkHelper and starts the SYAUTH permission
 * step, and only the success callback builds the GameEngine and shows its view. Every lifecycle,
 * result, intent and configuration event is forwarded to SdkHelper after the framework call.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dravirel.jzy.SdkHelper;
import com.dravirel.jzy.SyConfig;
import com.seltezo.permission.api.SYAUTH;
import com.seltezo.permission.listener.authListener;
import com.seltezo.permission.runtime.PermissionRequest;

import layaair.game.browser.GameEngine;

/**
 * Hosts the game. The game starts once SYAUTH has the permissions; every lifecycle call is handed
 * on to SdkHelper.
 */
public class GameActivity extends Activity {
    /**
     * Null until success arrives, so any code using it must allow for the game not having started.
     */
    private GameEngine gameEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before SYAUTH.init, so SdkHelper already holds the activity when the
        // permission step runs.
        SdkHelper.getInstance().setGameActivity(this);
        SYAUTH.init(this, new authListener() {
            @Override
            public void success() {
                startGame();
            }

            // Nothing runs on rejection, so the game view is set only through success.
            @Override
            public void reject(PermissionRequest request) {
            }
        });
    }

    private void startGame() {
        gameEngine = new GameEngine(this);
        gameEngine.loadGame(SyConfig.gameUrl);
        setContentView(gameEngine.getView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The game decides what back means: it gets exitGame and may ask the SDK to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back in every case, so the default handling never finishes
            // the activity.
            SdkHelper.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Each hook calls super first and then forwards the same arguments, keeping SdkHelper in
        // step with the framework lifecycle.
        super.onStart();
        SdkHelper.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkHelper.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkHelper.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkHelper.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkHelper.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded unfiltered: SdkHelper receives every result, including request codes it did
        // not issue.
        SdkHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkHelper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results for requests made from this activity reach SdkHelper only through
        // this forward.
        SdkHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
