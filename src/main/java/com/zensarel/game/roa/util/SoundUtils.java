/*
 * Keeps one process-wide audio registry over AndEngine's sound and music factories. init must run
 * first, because it builds the single instance that every static method reads; before that,
 * getSound, the two is*Enabled getters, disableSound and enableSound throw on the null instance,
 * while the other methods catch the error and log it. Callers register clips under their own
 * integer ids with loadSound and loadMusic, then play, pause or resume them by id. The sound and
 * music flags are loaded from preferences, gate playback, and are written back whenever they are
 * toggled. currentMusicId marks the one track that pause, resume and the focus handlers act on.
 */
package com.zensarel.game.roa.util;

import java.util.Enumeration;
import java.util.Hashtable;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class SoundUtils {

    /**
     * Preference keys for the two on/off flags; the constructor reads them with a default of true,
     * so a fresh install starts with both enabled.
     */
    public static final String KEY_SOUND = "key_sound";
    public static final String KEY_MUSIC = "key_music";

    // ===========================================================
    // Constants
    // ===========================================================
    public static final int TYPE_SOUND = 0;
    /**
     * Selectors for disableSound and enableSound; any other value changes no flag, though both
     * preferences are still rewritten.
     */
    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_ALL = 2;
    // ===========================================================
    // Fields
    // ===========================================================
    private static SoundUtils instance;
    private BaseGameActivity activity;
    /**
     * -1 matches no cached track, so lookups return null and pause, resume and the focus handlers
     * do nothing until a track has been played.
     */
    private int currentMusicId;
    private Hashtable<Integer, Sound> sounds;
    private Hashtable<Integer, Music> musics;
    private boolean soundEnabled;
    private boolean musicEnabled;
    /**
     * Last volume given to playMusicWithVolume; resumeMusic applies it again. It is 0 until a
     * track is first played.
     */
    private float musicVolume;

    // ====================================
    // CONSTRUCTOR
    // ====================================
    private SoundUtils(final BaseGameActivity activity) {
        this.activity = activity;
        sounds = new Hashtable<>();
        musics = new Hashtable<>();

        currentMusicId = -1;

        // PreferencesManager must already be set up before init is called.
        soundEnabled = PreferencesManager.getInstance().getBoolean(KEY_SOUND, true);
        musicEnabled = PreferencesManager.getInstance().getBoolean(KEY_MUSIC, true);
    }

    public static SoundUtils init(final BaseGameActivity activity) {
        // Each call replaces the instance, and clips cached by the previous one can no longer be
        // reached through these methods.
        instance = new SoundUtils(activity);
        return instance;
    }

    /**
     * Later loadSound and loadMusic paths are resolved against this base by both factories.
     */
    public static void setAssetBasePath(final String modulePath) {
        SoundFactory.setAssetBasePath(modulePath);
        MusicFactory.setAssetBasePath(modulePath);
    }

    public static Sound getSound(int resId) {
        return instance.sounds.get(resId);
    }

    public static boolean isSoundEnabled() {
        return instance.soundEnabled;
    }

    public static boolean isMusicEnabled() {
        return instance.musicEnabled;
    }

    /**
     * Returns the clip cached under resId; on first use it creates the clip from the asset and
     * caches it. Later calls ignore path, so reusing an id with another path still returns the
     * first clip. If creation throws, it returns null and stores nothing, so the next call tries
     * again.
     */
    public static Sound loadSound(int resId, String path) {
        Sound sound = null;
        try {
            if (instance.sounds.containsKey(resId)) {
                sound = instance.sounds.get(resId);
            } else {
                sound = SoundFactory.createSoundFromAsset(instance.activity.getSoundManager(), instance.activity, path);
                instance.sounds.put(resId, sound);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sound;
    }

    /**
     * Same caching as loadSound, for music: one cached clip per id, later paths ignored, null and
     * nothing stored on failure.
     */
    public static Music loadMusic(int resId, String path) {
        Music music = null;
        try {
            if (instance.musics.containsKey(resId)) {
                music = instance.musics.get(resId);
            } else {
                music = MusicFactory.createMusicFromAsset(instance.activity.getMusicManager(), instance.activity, path);
                instance.musics.put(resId, music);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return music;
    }

    /**
     * Does nothing if sounds are disabled or the id was never loaded.
     */
    public static void playSound(int resId) {
        try {
            if (instance.soundEnabled) {
                Sound sound = instance.sounds.get(resId);
                if (sound != null) {
                    sound.play();
                }
            }
        } catch (Exception ex) {
            Logger.warning(ex.getMessage());
        }
    }

    public static void playMusic(int resId) {
        // Volume 1 is full volume.
        playMusicWithVolume(resId, 1);
    }

    /**
     * The volume is stored before the lookup, so resumeMusic later reuses it even if resId turns
     * out not to be loaded.
     */
    public static void playMusicWithVolume(int resId, float volume) {
        try {
            if (instance.musicEnabled) {
                instance.musicVolume = volume;

                Music newMusic = instance.musics.get(resId);

                // For an unloaded id nothing plays and currentMusicId keeps its old value.
                if (newMusic != null) {
                    Music curMusic = instance.musics.get(instance.currentMusicId);

                    if (curMusic != null) {
                        // Same track again: if it is playing, only its volume changes, and the
                        // method returns early because currentMusicId already equals resId. If it
                        // has stopped, it restarts from the beginning.
                        if (curMusic == newMusic) {
                            if (curMusic.isPlaying()) {
                                curMusic.setVolume(volume);
                                return;
                            } else {
                                newMusic.seekTo(0);
                                newMusic.setLooping(true);
                                newMusic.setVolume(volume);
                                newMusic.play();
                            }
                        } else {
                            // A different track: the old one is only paused, so it keeps its
                            // position, and the new one resumes from wherever it stopped because
                            // there is no seekTo here.
                            if (curMusic.isPlaying()) {
                                curMusic.pause();
                            }
                            newMusic.setLooping(true);
                            newMusic.setVolume(volume);
                            newMusic.play();
                        }

                    } else {
                        newMusic.setLooping(true);
                        newMusic.setVolume(volume);
                        newMusic.play();
                    }

                    // Example: calling playMusic(5) while track 3 plays pauses 3, loops 5 at
                    // volume 1, and sets currentMusicId to 5.
                    instance.currentMusicId = resId;
                }
            }
        } catch (Exception ex) {
            Logger.warning("SoundUtils::playMusic() - ", ex.getMessage());
        }
    }

    public static void pauseMusic() {
        try {
            Music curMusic = instance.musics.get(instance.currentMusicId);
            // The isReleased check stops pause from being called on a track that releaseAll has
            // already freed.
            if (curMusic != null && !curMusic.isReleased() && curMusic.isPlaying()) {
                curMusic.pause();
            }
        } catch (Exception ex) {
            Logger.warning("SoundUtils.pauseMusic() - ", ex.getMessage());
        }
    }

    public static void resumeMusic() {
        try {
            if (instance.musicEnabled) {
                Music curMusic = instance.musics.get(instance.currentMusicId);
                // Looping is not set here; the track keeps whatever looping playMusicWithVolume
                // gave it.
                if (curMusic != null) {
                    curMusic.setVolume(instance.musicVolume);
                    curMusic.play();
                }
            }
        } catch (Exception ex) {
            Logger.warning("SoundUtils::resumeMusic() - ", ex.getMessage());
        }
    }

    /**
     * Stops rather than pauses every cached sound, so onGainFocus does not bring any of them back.
     */
    public static void pauseAllSounds() {
        try {
            Enumeration<Integer> iterator = instance.sounds.keys();
            while (iterator.hasMoreElements()) {
                Sound sound = instance.sounds.get(iterator.nextElement());
                sound.stop();
            }
        } catch (Exception ex) {
            Logger.warning("SoundUtils.pauseAllSound() - ", ex.getMessage());
        }
    }

    /**
     * Unlike enableSound, this only turns flags off. For TYPE_MUSIC and TYPE_ALL it also pauses
     * the current track.
     */
    public static void disableSound(int type) {
        switch (type) {
            case TYPE_SOUND:
                instance.soundEnabled = false;
                break;

            case TYPE_MUSIC:
                instance.musicEnabled = false;
                pauseMusic();
                break;

            case TYPE_ALL:
                instance.soundEnabled = false;
                instance.musicEnabled = false;
                pauseMusic();
                break;
        }

        PreferencesManager.getInstance().putBoolean(KEY_SOUND, instance.soundEnabled, false);
        PreferencesManager.getInstance().putBoolean(KEY_MUSIC, instance.musicEnabled, false);
        // Both flags are written with a false third argument and then committed together in one
        // step.
        PreferencesManager.commit();
    }

    /**
     * openMusicId must already be loaded. If it is not, playMusic does nothing, but the music flag
     * still stays on and is saved.
     */
    public static void enableSound(int type, int openMusicId) {
        switch (type) {
            case TYPE_SOUND:
                instance.soundEnabled = true;
                break;

            case TYPE_MUSIC:
                instance.musicEnabled = true;
                playMusic(openMusicId);
                break;

            case TYPE_ALL:
                instance.soundEnabled = true;
                instance.musicEnabled = true;
                playMusic(openMusicId);
                break;
        }

        PreferencesManager.getInstance().putBoolean(KEY_SOUND, instance.soundEnabled, false);
        PreferencesManager.getInstance().putBoolean(KEY_MUSIC, instance.musicEnabled, false);
        PreferencesManager.commit();
    }

    /**
     * Frees every cached clip but leaves the table entries in place, so loadSound or loadMusic
     * with the same id afterwards returns the freed object.
     */
    public static void releaseAll() {
        try {
            {
                Enumeration<Integer> iterator = instance.sounds.keys();
                while (iterator.hasMoreElements()) {
                    Sound sound = instance.sounds.get(iterator.nextElement());
                    if (!sound.isReleased()) {
                        sound.release();
                    }
                }
            }

            {
                Enumeration<Integer> iterator = instance.musics.keys();
                while (iterator.hasMoreElements()) {
                    Music music = instance.musics.get(iterator.nextElement());
                    if (!music.isReleased()) {
                        music.release();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.warning("SoundUtils.releaseAll() - ", ex.getMessage());
        }
    }

    public static void onLostFocus() {
        try {
            // The null check lets this run safely before init.
            if (instance != null) {
                pauseAllSounds();
                pauseMusic();
            }
        } catch (Exception ex) {
            Logger.warning("SoundUtils.lostFocus() - ", ex.getMessage());
        }
    }

    /**
     * resumeMusic catches its own exceptions, so this outer catch never sees them.
     */
    public static void onGainFocus() {
        try {
            resumeMusic();
        } catch (Exception ex) {
            Logger.warning("SoundUtils.gainFocus() - ", ex.getMessage());
        }
    }
}
