package com.telsara.boot;

/**
 * The calls that the game's native hook makes back into the activity that it was handed through
 * registerCallBack.
 */
public interface JniBridge {

    /** Turns a game event into ad and level calls; may be called from any thread. */
    void onJniCall(String content);

    /** Returns the text to show in place of the given game text. */
    String onTranslate(String oldText);
}
