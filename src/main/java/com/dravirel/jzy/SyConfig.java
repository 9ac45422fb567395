/*
 * Holds the game script URL in a mutable public static string.
 */
package com.dravirel.jzy;

public class SyConfig {
    public static String gameUrl = "https://game-cdn.example/shenhai1/indexNative.js";
}
