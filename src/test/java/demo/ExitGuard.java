/*
 * Installed as the JVM security manager, it allows every permission check. On System.exit it walks
 * the current thread's stack. If any frame belongs to a class under third.sdk. or com.seltezo., it
 * sets exited and throws AppExit, so the JVM keeps running. Callers such as GameHarness.tap catch
 * AppExit and read the flag afterwards.
 */
package demo;

import java.security.Permission;

/**
 * Turns System.exit called from the app's own code into an AppExit, so that tests and the launcher
 * see the app end instead of the JVM. Every other exit, and every other check, passes.
 */
public final class ExitGuard extends SecurityManager {
    /**
     * Cleared by install() for each run and set only by checkExit; volatile because checkExit may
     * run on a thread other than the one reading it.
     */
    public static volatile boolean exited;

    public static final class AppExit extends SecurityException {
        AppExit() {
            super("the app called System.exit");
        }
    }

    static void install() {
        exited = false;
        // The manager is installed once per JVM; later calls only clear the flag.
        if (!(System.getSecurityManager() instanceof ExitGuard))
            System.setSecurityManager(new ExitGuard());
    }

    /**
     * Both permission overrides are empty, so every check passes, including a later
     * setSecurityManager call.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        // Any matching frame counts, so an exit requested by other code that the app's code calls
        // is turned into AppExit as well.
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            String name = frame.getClassName();
            if (name.startsWith("third.sdk.") || name.startsWith("com.seltezo.")) {
                exited = true;
                throw new AppExit();
            }
        }
    }
}
