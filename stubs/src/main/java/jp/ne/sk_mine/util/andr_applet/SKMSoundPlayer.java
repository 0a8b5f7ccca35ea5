// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The sound-effect player and the BGM player. No audio ships with the game, so it makes no
 * noise: it knows the names read from list files and remembers the last one played.
 */
public final class SKMSoundPlayer {

    /** Names read from the list files. */
    private final Set<String> mNames = new HashSet<String>();
    private final Set<String> mWarned = new HashSet<String>();
    private String mLastPlayed;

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
        mLastPlayed = name;
    }

    /** Nothing sounds, so there is nothing to stop. */
    public void stop() {
    }

    public void stop(String name) {
    }

    public void stopAll() {
    }

    /** Forgets the last played name. */
    public void reset() {
        mLastPlayed = null;
    }

    /** For tests: the name given to the last play() that played, or null after reset(). */
    public String getLastPlayed() {
        return mLastPlayed;
    }
}
