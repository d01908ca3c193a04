package com.am.activity.tools;

/**
 * Keeps the sound setting. The game plays no sound of its own, so there is nothing to stop.
 */
public class AudioManager {

    private static AudioManager instance;
    private static boolean audioEnabled = true;

    public static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    public static void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public static boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void stopAll() {
    }
}
