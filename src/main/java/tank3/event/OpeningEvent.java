package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;

/**
 * Title screen. A menu starts a new game in easy, normal or special mode, or loads a saved game:
 * the slots are read with SaveDataLoader (local files in the application, the server otherwise),
 * one of the filled slots is chosen and handed to MainView.loadState. Then the screen fades out
 * and finishes, and runOpening moves on to the stage select.
 */
public final class OpeningEvent extends EventBase {
    private final int PHASE_FADE_IN = 0;

    private final int PHASE_MENU = 1;

    private final int PHASE_LOAD = 2;

    private final int PHASE_SLOTS = 3;

    private final int PHASE_FADE_OUT = 4;

    // menu rows: the three modes (their index is the tank level), then "load"
    private final int ITEM_LOAD = 3;

    private final int menuY = 314;

    private final int menuSpacing = 35;

    private final int slotTop = 110;

    private final int slotSpacing = 110;

    private final SKMFont titleFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD | SKMFont.ITALIC, 60);

    private final SKMFont menuFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22);

    private final SKMFont slotFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 16);

    private final SaveCursor menu;

    private SaveCursor slotCursor;

    private SaveEntry[] slots;

    // slot numbers of the filled slots, in order; slotCursor moves over this list
    private int[] filledSlots;

    private final String titleText;

    private final String[] menuLabels;

    private final String[] modeNames;

    private final String slotLabelPrefix;

    private final String loadText;

    private final String backText;

    public OpeningEvent() {
        String[] keys = {
            "app_name",
            "OpeningEvent.easy",
            "OpeningEvent.normal",
            "OpeningEvent.special",
            "OpeningEvent.mode",
            "LoadProc.load",
            "SaveEvent.data",
            "SaveEvent.back",
        };
        String[] values = new String[keys.length];
        for (int j = keys.length - 1; 0 <= j; j--) {
            values[j] = SKM.getI18N().getString(keys[j]);
        }
        titleText = values[0];
        modeNames = new String[] { values[1], values[2], values[3] };
        loadText = values[5];
        slotLabelPrefix = values[6];
        backText = values[7];
        menuLabels = new String[] {
            values[1] + values[4], values[2] + values[4], values[3] + values[4], loadText };

        menu = new SaveCursor(menuLabels.length, 200, menuY, menuSpacing);
        // Normal is where the cursor starts.
        menu.setCursorIndex(1);

        init();
        setPhase(PHASE_FADE_IN);
    }

    protected final void myRun() {
        if (mPhase == PHASE_FADE_IN) {
            if (255 < mCount * 15) {
                setPhase(PHASE_MENU);
            }
        } else if (mPhase == PHASE_LOAD) {
            // The load runs on the second frame, so the dimmed menu is on screen while it waits
            // (the remote loader may open the login dialog).
            if (mCount == 2) {
                loadSlots();
            }
        } else if (mPhase == PHASE_FADE_OUT) {
            if (255 < mCount * 15) {
                finish();
            }
        }
    }

    private void loadSlots() {
        MainView view = (MainView) SKM.getManager();
        SaveDataLoader loader = new SaveDataLoader(view.getServer(), view.isApplication());
        if (!loader.load() || loader.getSaveCount() == 0) {
            // A cancelled or failed load, or no saved game: back to the menu.
            view.playSound("beep");
            setPhase(PHASE_MENU);
            return;
        }
        slots = loader.getSaves();
        filledSlots = new int[loader.getSaveCount()];
        int start = 0;
        for (int i = 0, n = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                // The cursor starts on the last saved slot when it is among the filled ones.
                if (i == loader.getProgress()) {
                    start = n;
                }
                filledSlots[n++] = i;
            }
        }
        slotCursor = new SaveCursor(filledSlots.length, 0, 0, 1);
        slotCursor.setVisibleCount(4);
        slotCursor.setCursorIndex(start);
        setPhase(PHASE_SLOTS);
    }

    /**
     * Every key is taken here, so nothing reaches the game while the opening shows.
     */
    public final boolean keyPressed(int keyCode, boolean isDecide, boolean isArrow, boolean isShift) {
        MainView view = (MainView) SKM.getManager();
        if (mPhase == PHASE_MENU) {
            if (view.isDecideKey(keyCode)) {
                int item = menu.getCursorIndex();
                if (item == ITEM_LOAD) {
                    view.playSound("select");
                    setPhase(PHASE_LOAD);
                } else {
                    // 0 easy, 1 normal, 2 special
                    view.setTankLevel(item);
                    view.setHardMode(false);
                    view.playSound("decide");
                    setPhase(PHASE_FADE_OUT);
                }
            } else if (view.isUpKey(keyCode)) {
                view.playSound("select");
                menu.moveUp();
            } else if (view.isDownKey(keyCode)) {
                view.playSound("select");
                menu.moveDown();
            }
        } else if (mPhase == PHASE_SLOTS) {
            if (view.isDecideKey(keyCode)) {
                view.loadState(slots[filledSlots[slotCursor.getCursorIndex()]].getState());
                view.playSound("decide");
                setPhase(PHASE_FADE_OUT);
            } else if (view.isCancelKey(keyCode)) {
                view.playSound("select");
                slotCursor = null;
                setPhase(PHASE_MENU);
            } else if (view.isUpKey(keyCode)) {
                view.playSound("select");
                slotCursor.moveUp();
            } else if (view.isDownKey(keyCode)) {
                view.playSound("select");
                slotCursor.moveDown();
            }
        }
        return true;
    }

    protected final void myPaint(SKMGraphics g) {
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, 608, 608);
        // A loaded game fades out from the slot list, a new one from the menu.
        if (slotCursor != null && (mPhase == PHASE_SLOTS || mPhase == PHASE_FADE_OUT)) {
            drawSlots(g);
        } else {
            drawMenu(g);
        }
        int alpha = 0;
        if (mPhase == PHASE_FADE_IN) {
            alpha = 255 - mCount * 15;
        } else if (mPhase == PHASE_FADE_OUT) {
            alpha = mCount * 15;
        } else if (mPhase == PHASE_LOAD) {
            alpha = 150;
        }
        alpha = (alpha < 0) ? 0 : (255 < alpha ? 255 : alpha);
        if (0 < alpha) {
            g.setColor(new SKMColor(0, 0, 0, alpha));
            g.fillRect(0, 0, 608, 608);
        }
    }

    private void drawMenu(SKMGraphics g) {
        g.setFont(titleFont);
        g.drawCenteringShadowString(titleText, 304, 200, SKMColor.WHITE, SKMColor.GRAY);
        g.setFont(menuFont);
        for (int i = 0; i < menuLabels.length; i++) {
            g.setColor(menu.getCursorIndex() == i ? SKMColor.WHITE : SKMColor.GRAY);
            g.drawCenteringString(menuLabels[i], 304, menuY + menuSpacing * i);
        }
        menu.drawCursor(g, mCount);
    }

    // Four rows of filled slots: label, mode, cleared stages (a filled box each) and date.
    private void drawSlots(SKMGraphics g) {
        g.setFont(menuFont);
        g.setColor(SKMColor.WHITE);
        g.drawCenteringString(loadText, 304, 40);
        g.setFont(slotFont);
        int width = Math.max(g.stringWidth(loadText), g.stringWidth(backText));
        int x = 608 - width - 60;
        g.drawString(loadText, x, 70);
        g.drawString(" : Z", x + width, 70);
        g.drawString(backText, x, 90);
        g.drawString(" : X", x + width, 90);

        int first = slotCursor.getCursorIndex() - slotCursor.getScrollOffset();
        for (int row = 0; row < 4 && first + row < filledSlots.length; row++) {
            int index = first + row;
            int slot = filledSlots[index];
            SaveEntry entry = slots[slot];
            boolean selected = index == slotCursor.getCursorIndex();
            int top = slotTop + slotSpacing * row;
            g.drawFrame(20, top, 568, slotSpacing - 14, 8, selected, false, false);
            g.setColor(selected ? SKMColor.WHITE : SKMColor.GRAY);
            g.drawString(slotLabelPrefix + (slot + 1), 40, top + 34);
            int level = entry.getState().getTankLevel();
            // 0 is easy, 1 is normal, any other value special, as on the save screen
            g.drawString(modeNames[(level == 0 || level == 1) ? level : 2], 40, top + 66);
            g.drawString(entry.getSavedDateText(), 400, top + 34);
            boolean[] cleared = entry.getState().getStageCleared();
            for (int j = 0; j < cleared.length; j++) {
                if (cleared[j]) {
                    g.fillRect(200 + 24 * j, top + 52, 18, 18);
                } else {
                    g.drawRect(200 + 24 * j, top + 52, 18, 18);
                }
            }
        }
    }
}
