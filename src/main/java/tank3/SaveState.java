package tank3;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Saved progress: tank level (0 easy, 1 normal, 2 special), the cleared flag of each stage, the
 * hard-mode flag and the player's machine type.
 * Text form (what SaveEntry cuts out, exactly one ';'): "tankLevel,hardMode,playerType;flags",
 * hardMode as 0 or 1 and one '0'/'1' per stage, e.g. "1,0,2;1100000000".
 */
public final class SaveState implements Serializable {
    private final int tankLevel;

    private final boolean[] stageCleared;

    private final boolean hardMode;

    private final int playerType;

    public SaveState(int tankLevel, boolean[] stageCleared, boolean hardMode, int playerType) {
        this.tankLevel = tankLevel;
        // A copy, so later changes to the caller's array do not reach the saved state.
        this.stageCleared = stageCleared.clone();
        this.hardMode = hardMode;
        this.playerType = playerType;
    }

    /**
     * Parses the text toString writes. Any other text throws, so SaveDataLoader drops the slot.
     */
    public SaveState(String text) {
        String[] parts = text.split(";", -1);
        if (parts.length != 2) {
            throw new IllegalArgumentException("not a save state: " + text);
        }
        String[] values = parts[0].split(",", -1);
        if (values.length != 3 || values[1].length() != 1) {
            throw new IllegalArgumentException("not a save state: " + text);
        }
        tankLevel = Integer.parseInt(values[0]);
        hardMode = parseFlag(values[1].charAt(0));
        playerType = Integer.parseInt(values[2]);
        stageCleared = new boolean[parts[1].length()];
        for (int i = 0; i < stageCleared.length; i++) {
            stageCleared[i] = parseFlag(parts[1].charAt(i));
        }
    }

    private static boolean parseFlag(char c) {
        if (c == '0') {
            return false;
        } else if (c == '1') {
            return true;
        }
        throw new IllegalArgumentException("not a flag: " + c);
    }

    public final int getTankLevel() {
        return tankLevel;
    }

    /**
     * A copy of the flags, one per stage.
     */
    public final boolean[] getStageCleared() {
        return stageCleared.clone();
    }

    public final boolean isHardMode() {
        return hardMode;
    }

    public final int getPlayerType() {
        return playerType;
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(tankLevel);
        buf.append(",");
        buf.append(hardMode ? 1 : 0);
        buf.append(",");
        buf.append(playerType);
        buf.append(";");
        for (int i = 0; i < stageCleared.length; i++) {
            buf.append(stageCleared[i] ? '1' : '0');
        }
        return buf.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SaveState)) {
            return false;
        }
        SaveState state = (SaveState) other;
        return tankLevel == state.tankLevel && hardMode == state.hardMode
                && playerType == state.playerType && Arrays.equals(stageCleared, state.stageCleared);
    }
}
