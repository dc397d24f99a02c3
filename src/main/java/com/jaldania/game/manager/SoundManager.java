/*
 * Maps each sound index to a resource id and a player type, and creates a Player for an index only
 * when loadSound is called. Music is tracked by index in m_musicID. update() polls that sound and
 * restarts it looping whenever it is not playing. appPause frees every sound that is playing and
 * flags it, and appResume reloads the flagged sounds. Play, stop, music and pause methods are
 * synchronized, but update, loadSound, freeSound and isSoundPlaying are not.
 */
package com.jaldania.game.manager;

import adapter.Player;

import com.jaldania.game.Const;
import com.jaldania.game.utils.Debug;

public final class SoundManager implements Const {

    // DATA [0] = RESOURCE ID OF THE SOUND FILE
    // DATA [1] = PLAYER TYPE PASSED TO Player.createPlayer
    public static final int[][] SOUND_DATA_SETS = {
            { 49, 0 },
            { 47, 0 },
            { 53, 0 },
            { 48, 0 },
            { 50, 0 },
            { 54, 1 },
            { 52, 1 },
            { 41, 1 },
            { 46, 1 },
            { 45, 1 },
            { 43, 1 },
            { 44, 1 },
            { 43, 1 },
            { 44, 1 },
            { 125, 1 },
            { 126, 1 },
            { 127, 1 },
            { 128, 1 },
            { 129, 1 },
            { 130, 1 },
            { 131, 1 },
            { 132, 1 },
            { 133, 1 },
            { 134, 1 },
            { 135, 1 },
            { 136, 1 },
            { 137, 1 },
            { 138, 1 },
            { 139, 1 },
            { 140, 1 },
            { 141, 1 },
            { 142, 1 },
            { 143, 1 },
            { 144, 1 },
            { 145, 1 },
            { 146, 1 },
            { 147, 1 },
            { 148, 1 },
            { 149, 1 },
            { 150, 1 },
            { 151, 1 },
            { 152, 1 }
    };

    /**
     * Routes sound trace messages through Debug.log.
     */
    private final void DEBUG_SOUND(String text) {
        Debug.log(text);
    }

    private ResourceManager m_resourceManager;

    private boolean m_enabled;
    private Player[] m_sounds;
    private boolean[] m_soundReload; // SOUNDS TO RELOAD ON RESUME (FREED ON
                                     // PAUSE)

    private int m_musicID; // -1 = NO MUSIC PLAYING
    private int m_lastMusicID;

    public SoundManager() {
        int count = SOUND_DATA_SETS.length;

        m_enabled = true;
        m_sounds = new Player[count];

        m_soundReload = new boolean[count];

        m_musicID = -1;
        m_lastMusicID = -1;
    }

    /**
     * Returns true without reloading when the sound is already loaded. On an exception the slot
     * stays null and false is returned. The index is not range-checked, so an invalid one throws
     * before the try.
     */
    public boolean loadSound(int index) {
        DEBUG_SOUND("loadSound(" + index + ")");

        if (m_sounds[index] != null) {
            return true;
        }

        boolean retVal = false;

        try {

            final int resourceIndex = SOUND_DATA_SETS[index][0];
            final String filename = ResourceManager.getFileName(resourceIndex);
            m_sounds[index] = Player.createPlayer(filename,
                    SOUND_DATA_SETS[index][1]);
            DEBUG_SOUND("load success");
            retVal = true;
        }

        catch (Exception e) {
            m_sounds[index] = null;
            DEBUG_SOUND("loadSound(" + index + ") failed");
            DEBUG_SOUND(e.toString());
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Invalid or unloaded indexes are ignored. The sound is stopped before close() releases it and
     * the slot is cleared.
     */
    public void freeSound(int index) {
        if (m_sounds == null) {
            return;
        }

        if (index < 0 || index >= m_sounds.length) {
            return;
        }
        if (m_sounds[index] == null) {
            return;
        }

        stopSound(index);

        if (m_sounds[index] == null) {
            return;
        }

        m_sounds[index].close();
        m_sounds[index] = null;
    }

    public void freeAllSounds() {
        for (int i = 0; i < m_sounds.length; ++i) {
            freeSound(i);
        }
    }

    public synchronized void playSound(int index) {
        playSound(index, false);
    }

    /**
     * When disabled this does nothing. Playing an unloaded index hits a null Player, and the catch
     * only logs it, so nothing plays.
     */
    public synchronized void playSound(int index, boolean loop) {
        DEBUG_SOUND("playSound(" + index + ")");

        if (!m_enabled) {
            return;
        }

        try {
            m_sounds[index].start(loop);
        }

        catch (Throwable t) {
            DEBUG_SOUND("snd-play: " + t.toString());
        }
    }

    /**
     * Only records the index; nothing is loaded or started here. Playback begins on the next
     * update() that finds the track not playing. Passing the current index keeps it playing.
     */
    public synchronized void startMusic(int index) {
        if (index != m_musicID) {
            stopMusic();
        }

        m_musicID = index;
    }

    public synchronized void stopMusic() {
        if (m_musicID != -1 && isSoundPlaying(m_musicID))
            stopSound(m_musicID);

        m_musicID = -1;
    }

    public int getMusicId() {
        return m_musicID;
    }

    public synchronized void stopSound(int index) {
        DEBUG_SOUND("stopSound: " + index);

        if (index < 0 || index >= m_sounds.length) {
            return;
        }
        if (m_sounds[index] == null) {
            return;
        }

        try {
            DEBUG_SOUND("stopping...");
            m_sounds[index].stop();
        }

        catch (Throwable t) {
            DEBUG_SOUND("snd-stop: " + t.toString());
        }
    }

    /**
     * The delta value is not read.
     */
    public void update(int delta) {

        if (m_enabled) {
            if (m_musicID != -1) {
                if (!isSoundPlaying(m_musicID)) {

                    // Restart the current music track once it has stopped
                    try {
                        // Rewinds the track before replaying it. Failures here are ignored so the
                        // replay is still attempted.
                        m_sounds[m_musicID].setMediaTime(-1);

                    } catch (Throwable t) {
                    }

                    playSound(m_musicID, true);

                }
            }
        }
    }

    /**
     * Only sounds that are playing are freed and flagged; loaded idle sounds stay loaded and are
     * stopped by stopAllSounds.
     */
    public synchronized void appPause() {
        DEBUG_SOUND("appPause:");

        for (int i = 0; i < m_sounds.length; ++i) {
            if (isSoundPlaying(i)) {
                m_soundReload[i] = true;
                freeSound(i);
            }
        }

        stopAllSounds();
    }

    /**
     * Flagged sounds are reloaded but not restarted; music resumes through update(). Flags are not
     * cleared, and loadSound skips sounds that are already loaded.
     */
    public synchronized void appResume() {
        DEBUG_SOUND("appResume:");

        for (int i = 0; i < m_soundReload.length; ++i) {
            if (m_soundReload[i]) {
                loadSound(i);
            }
        }
    }

    public synchronized void stopAllSounds() {
        for (int i = 0; i < m_sounds.length; ++i) {
            stopSound(i);
        }
    }

    /**
     * Returns false for an out-of-range or unloaded index instead of throwing.
     */
    public boolean isSoundPlaying(int index) {
        if (index < 0 || index >= m_sounds.length)
            return false;

        if (m_sounds[index] == null)
            return false;

        return m_sounds[index].isPlaying();
    }

    /**
     * Disabling stops every sound before clearing the flag. Re-enabling starts nothing directly,
     * though update() will restart the current music.
     */
    public void setEnabled(boolean val) {
        if (!val) {
            stopAllSounds();
        }

        m_enabled = val;
    }

    public boolean getEnabled() {
        return m_enabled;
    }
}
