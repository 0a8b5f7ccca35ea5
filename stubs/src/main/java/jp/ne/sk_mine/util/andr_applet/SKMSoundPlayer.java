// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The sound-effect player and the BGM player. No audio ships with the game, so it makes no
 * noise: it knows the names read from list files and keeps what plays (and whether it loops)
 * until it is stopped. A sound counts as playing from play() until stop, stopAll or reset. The
 * BGM player plays one track at a time: play() there replaces the current track.
 */
public final class SKMSoundPlayer {

    private final boolean mIsSingleTrack;
    /** Names read from the list files. */
    private final Set<String> mNames = new HashSet<String>();
    /** Name -> loop flag of what is playing. */
    private final Map<String, Boolean> mPlaying = new LinkedHashMap<String, Boolean>();
    private final Set<String> mWarned = new HashSet<String>();
    private String mLastPlayed;

    /** @param isSingleTrack true for the BGM player (one track at a time) */
    public SKMSoundPlayer(boolean isSingleTrack) {
        mIsSingleTrack = isSingleTrack;
    }

    /**
     * Reads the list file from the classpath: one name a line; blank lines and lines starting
     * with '#' are skipped, an audio extension (.wav .mp3 .ogg .mid .au) is dropped from a name.
     * The files would lie under base; none ship, so base is not read.
     */
    public void loadFromList(String list, String base) {
        InputStream in = SKMSoundPlayer.class.getClassLoader().getResourceAsStream(list);
        if (in == null) {
            System.err.println("SKMSoundPlayer: list not found: " + list);
            return;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null;) {
                String name = line.trim();
                if (name.isEmpty() || name.startsWith("#")) {
                    continue;
                }
                mNames.add(name.replaceFirst("\\.(wav|mp3|ogg|mid|au)$", ""));
            }
        } catch (IOException e) {
            System.err.println("SKMSoundPlayer: cannot read " + list + ": " + e);
        }
    }

    /** Nothing to decode: no audio ships. */
    public void preload() {
    }

    public void play(String name) {
        play(name, false);
    }

    /** Plays a listed name; an unlisted one is reported once on stderr and not played. */
    public void play(String name, boolean loop) {
        if (!mNames.contains(name)) {
            if (mWarned.add(name)) {
                System.err.println("SKMSoundPlayer: not in the list: " + name);
            }
            return;
        }
        if (mIsSingleTrack) {
            mPlaying.clear();
        }
        mPlaying.remove(name);
        mPlaying.put(name, loop);
        mLastPlayed = name;
    }

    /** Stops the last played sound (the current BGM track). */
    public void stop() {
        if (mLastPlayed != null) {
            mPlaying.remove(mLastPlayed);
        }
    }

    public void stop(String name) {
        mPlaying.remove(name);
    }

    public void stopAll() {
        mPlaying.clear();
    }

    /** Stops everything and forgets the last played name. */
    public void reset() {
        mPlaying.clear();
        mLastPlayed = null;
    }

    /** For tests: the name is playing (played and not stopped since). */
    public boolean isPlaying(String name) {
        return mPlaying.containsKey(name);
    }

    /** For tests: the name is playing in a loop. */
    public boolean isLooping(String name) {
        return Boolean.TRUE.equals(mPlaying.get(name));
    }

    /** For tests: the name given to the last play() that played, or null after reset(). */
    public String getLastPlayed() {
        return mLastPlayed;
    }
}
