package tank3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SaveStateTest {

    @Test
    void theTextFormRoundTrips() {
        boolean[] cleared = { true, false, true, false, false, false, false, false, false, true };
        SaveState state = new SaveState(2, cleared, true, 5);
        assertEquals("2,1,5;1010000001", state.toString());
        SaveState back = new SaveState(state.toString());
        assertEquals(state, back);
        assertEquals(state.hashCode(), back.hashCode());
        assertArrayEquals(cleared, back.getStageCleared());
        assertEquals(new SaveState(0, new boolean[10], false, 0), new SaveState("0,0,0;0000000000"));
        // the saved flags are a copy of the caller's array
        cleared[1] = true;
        assertNotEquals(new SaveState(2, cleared, true, 5), state);
    }

    @Test
    void anyOtherTextIsRefused() {
        String[] bad = { "1,0,2", "1,0,2;0000000000;1", "1,0;0000000000", "1,2,0;0000000000",
            "1,0,0;0000020000", "x,0,0;0000000000", "1,00,0;0000000000" };
        for (String text : bad) {
            assertThrows(IllegalArgumentException.class, () -> new SaveState(text), text);
        }
    }
}
