/*
 * Holds one save slot: a format version, a stage number, a save time and a SaveState. One
 * constructor makes a new entry stamped with the current time, and the other parses the text that
 * toString writes, so entries pass through files and server replies as single strings. Equality
 * and hashing are based on the state.
 */
package tank3.event;

import java.io.Serializable;

import jp.ne.sk_mine.util.andr_applet.SKMTimer;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.SaveState;

final class SaveEntry implements Serializable {
    /**
     * Starts at 2 for new entries; the parsing constructor replaces it with the stored value.
     */
    private int version = 2;

    private final int stageNumber;

    private final long savedTime;

    private final SaveState state;

    /**
     * The stage number is always 0 here, and the time comes from SKMTimer at the moment of
     * creation.
     */
    public SaveEntry(SaveState state, int regionId) {
        stageNumber = 0;
        this.state = state;
        savedTime = SKMTimer.getTime();
    }

    // format: "version,stage,time;" followed by the two ';'-separated parts of the state
    public SaveEntry(String saveData) {
        String[] parts = saveData.split(";");
        String[] metaParts = parts[0].split(",");

        version = Integer.parseInt(metaParts[0]);
        stageNumber = Integer.parseInt(metaParts[1]);
        savedTime = Long.parseLong(metaParts[2]);

        // The state text is put back together from the second and third ';' fields, so any further
        // fields are dropped.
        StringBuffer buf = new StringBuffer(parts[1]);
        buf.append(";");
        buf.append(parts[2]);

        state = new SaveState(buf.toString());
    }

    /**
     * The top part of a slot's row on the save screen, above its frame: a gap below the scroll
     * arrow and between the frames.
     */
    public static int getSize() {
        return 12;
    }

    public final String getSavedDateText() {
        // The time is shown to the minute, for example "2020/01/31 09:05" in this pattern.
        return SKMUtil.formatDate("yyyy/MM/dd HH:mm", savedTime);
    }

    public final SaveState getState() {
        return state;
    }

    @Override
    public final String toString() {
        // Writes the same "version,stage,time;state" layout the String constructor reads back.
        StringBuffer buf = new StringBuffer();
        buf.append(version);
        buf.append(",");
        buf.append(stageNumber);
        buf.append(",");
        buf.append(savedTime);
        buf.append(";");
        buf.append(state.toString());
        return buf.toString();
    }

    @Override
    public final int hashCode() {
        // Only the state text is hashed, so the version, stage and time do not change the hash; a
        // negative hash is negated.
        int hash = state.toString().hashCode();
        if (hash < 0) {
            hash = -hash;
        }
        return hash;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SaveEntry)) {
            return false;
        }
        SaveEntry entry = (SaveEntry) other;
        // Entries with the same state but different versions are not equal.
        if (version != entry.version) {
            return false;
        }
        return entry.state.equals(state);
    }
}
