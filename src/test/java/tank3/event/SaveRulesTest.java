/*
 * Checks two save-screen pieces in isolation. SaveHeader is one comma-separated line with 99
 * fields, one per slot, here holding a SHA-1 hex of an entry. SaveCursor moves a selection over 99
 * slots that are shown four rows at a time.
 */
package tank3.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import tank3.SaveState;

/** The save screen's rules: the header's text form and the slot cursor's scrolling. */
class SaveRulesTest {

    @Test
    void theHeaderJoinsNinetyNineSlotsWithCommasAndParsesBack() throws Exception {
        SaveHeader header = new SaveHeader();
        // An empty header is 99 empty fields, which is 98 commas and nothing else.
        assertEquals(",".repeat(98), header.toString());
        SaveEntry entry = new SaveEntry(new SaveState(1, new boolean[10], false, 0), 0);
        String hash = SaveHeader.sha1Hex(entry);
        // sha1Hex must equal the lowercase hex of SHA-1 over the entry's toString in UTF-8.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1")
                .digest(entry.toString().getBytes(StandardCharsets.UTF_8))), hash);
        header.setSlot(0, hash);
        header.setSlot(98, "b");
        // Indexes 99 and -1 lie outside 0 to 98, and the expected string shows they change
        // nothing.
        header.setSlot(99, "x");
        header.setSlot(-1, "x");
        // Field 0 is the hash and fields 1 to 97 are empty, so 98 commas separate it from "b" in
        // field 98.
        assertEquals(hash + ",".repeat(98) + "b", header.toString());

        SaveHeader back = new SaveHeader(header.toString());
        assertEquals(header, back);
        assertTrue(back.hasSlot(0) && back.hasSlot(98));
        assertFalse(back.hasSlot(1) || back.hasSlot(99));
        assertEquals("", back.getSlot(99));
        // a line short of 99 fields is no header
        assertThrows(RuntimeException.class, () -> new SaveHeader(",,"));
    }

    @Test
    void theCursorScrollsFourRowsOverNinetyNineSlotsAndWraps() {
        SaveCursor c = new SaveCursor(99, 0, 0, 1);
        c.setVisibleCount(4);
        for (int i = 0; i < 3; i++) {
            c.moveDown();
        }
        // getScrollOffset is the cursor's row within the four visible rows, not the first visible
        // slot. Slot 3 sits on row 3 of slots 0 to 3.
        assertEquals(3, c.getCursorIndex());
        assertEquals(3, c.getScrollOffset());
        // past the bottom row the page scrolls: slots 1-4 show
        c.moveDown();
        assertEquals(4, c.getCursorIndex());
        assertEquals(3, c.getScrollOffset());
        // Moving up from 4 to 3 keeps slots 1 to 4 on screen, so slot 3 is on row 2.
        c.moveUp();
        assertEquals(2, c.getScrollOffset());

        c.setCursorIndex(0);
        // Up from slot 0 wraps to slot 98 on the bottom row, with slots 95 to 98 shown. Down from
        // 98 wraps back to slot 0 on the top row.
        c.moveUp();
        assertEquals(98, c.getCursorIndex());
        assertEquals(3, c.getScrollOffset());
        c.moveDown();
        assertEquals(0, c.getCursorIndex());
        assertEquals(0, c.getScrollOffset());

        // the last page stays full: 96 shows on the second row under 95
        c.setCursorIndex(96);
        assertEquals(1, c.getScrollOffset());
        // Jumping to a slot far from the end puts it on the top row.
        c.setCursorIndex(50);
        assertEquals(0, c.getScrollOffset());

        c.setEnabled(51, false);
        // Disabled slots are skipped, so down from 50 passes 51 and lands on 52.
        c.moveDown();
        assertEquals(52, c.getCursorIndex());
    }
}
