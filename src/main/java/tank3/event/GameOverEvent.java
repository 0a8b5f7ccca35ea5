/*
 * Shows the game-over screen: a black fade over the play area, then a three-item menu. The
 * constructor loads the title and labels, stops all sound effects and music, and builds the
 * cursor. myRun switches from fade to menu once the fade is opaque. keyPressed ignores input until
 * then. After that, up and down move the SaveCursor and the decide key ends the event and calls
 * the manager for the chosen item.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;

public final class GameOverEvent extends EventBase {
    /**
     * mPhase holds one of these two values; each phase decides what myRun, keyPressed and myPaint
     * do.
     */
    private final int PHASE_FADE_IN = 0;

    private final int PHASE_MENU = 1;

    private SaveCursor menu;

    private final int menuX;

    private final int menuY;

    private final int menuSpacing;

    private final int menuItemCount;

    private String titleText;

    private String retryLabel;

    private String resetLabel;

    private String quitLabel;

    public GameOverEvent() {
        String[] keys = {
            "GameoverEvent.title",
            "GameoverEvent.retry",
            "GameoverEvent.reset",
            "GameoverEvent.quit",
        };
        String[] values = new String[keys.length];
        for (int j = keys.length - 1; 0 <= j; j--) {
            values[j] = SKM.getI18N().getString(keys[j]);
        }
        titleText = values[0];
        retryLabel = values[1];
        resetLabel = values[2];
        quitLabel = values[3];

        MainView mgr = (MainView) SKM.getManager();

        // With three rows from y 314 spaced 35 apart, the cursor rows sit at 314, 349 and 384, the
        // same y values myPaint uses for the three labels, so both must change together.
        menuItemCount = 3;
        menuX = 232;
        menuY = 314;
        menuSpacing = 35;

        init();
        setPhase(PHASE_FADE_IN);

        // Sound is stopped when the event is built, so the game's music does not play under the
        // fade.
        mgr.stopAllSounds();
        mgr.getBgmPlayer().stopAll();
        mgr.getBgmPlayer().reset();

        menu = new SaveCursor(menuItemCount, menuX, menuY, menuSpacing);
    }

    protected final void myRun() {
        switch (mPhase) {
        case PHASE_FADE_IN:
            // The fade alpha is mCount * 2, so at mCount 127 it is 254 and at 128 it reaches 256,
            // which switches to the menu phase.
            if (255 <= (mCount * 2)) {
                setPhase(PHASE_MENU);
            }
            break;
        }
    }

    public final boolean keyPressed(int keyCode, boolean isDecide, boolean isArrow, boolean isShift) {
        // No key does anything during the fade, and the method returns false; every later key
        // press returns true whatever it did.
        if (mPhase == PHASE_FADE_IN){
            return false;
        }
        MainView mgr = (MainView) SKM.getManager();
        if (mgr.isDecideKey(keyCode)) {
            if (mPhase != PHASE_FADE_IN) {
                MainView manager = (MainView) SKM.getManager();
                int cursor = menu.getCursorIndex();
                finish();
                // Cursor index 0 (retry) resets the game state and sets the manager's phase to 1,
                // index 1 calls reset, and any other index quits; finish is called before any of
                // them.
                if (cursor == 0) {
                    manager.resetGameState();
                    SKM.getManager().setPhase(1);
                } else if (cursor == 1) {
                    manager.reset();
                } else {
                    manager.quit();
                }
            }
        } else if (mgr.isUpKey(keyCode)) {
            moveSelection(6);
        } else if (mgr.isDownKey(keyCode)) {
            moveSelection(2);
        }
        return true;
    }

    // direction follows the numeric keypad: 6 moves up, 2 moves down
    private void moveSelection(int direction) {
        if (mPhase == PHASE_MENU) {
            SKM.getManager().playSound("select");

            if (direction == 2) {
                menu.moveDown();
            } else if (direction == 6) {
                menu.moveUp();
            }
        }
    }

    protected final void myPaint(SKMGraphics g) {
        if (mPhase == PHASE_FADE_IN) {
            // The same mCount * 2 ramp as myRun, clamped because the last fade frame can give 256.
            int alpha = mCount * 2;
            if (255 < alpha) {
                alpha = 255;
            }
            // The rectangle is translucent black laid over the 608 by 608 area, so it darkens
            // gradually rather than blanking at once.
            g.setColor(new SKMColor(0, 0, 0, alpha));
            g.fillRect(0, 0, 608, 608);
        } else {
            g.setColor(SKMColor.BLACK);
            g.fillRect(0, 0, 608, 608);

            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 36));
            // x 304 is the centre of the 608-pixel-wide area, so all text is centred horizontally.
            g.drawCenteringShadowString(titleText, 304, 244, SKMColor.WHITE, SKMColor.GRAY);
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22));
            g.drawCenteringString(retryLabel, 304, 314);
            g.drawCenteringString(resetLabel, 304, 349);
            g.drawCenteringString(quitLabel, 304, 384);
            menu.drawCursor(g, mCount);
        }
    }
}
