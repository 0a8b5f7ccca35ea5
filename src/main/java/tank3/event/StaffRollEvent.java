/*
 * Plays the ending: a "Staff" title, one credit page per stage with a stage image beside the text,
 * then a thank-you screen, after which the game is reset. myRun drives the phases by frame count
 * in mCount and builds up to four flowing text lines that it moves every frame. myPaint draws the
 * lines and the fades over them. A phase change clears the lines, and the decide key skips from
 * the credits to the thank-you screen or ends it.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;

public final class StaffRollEvent extends EventBase {
    private final int PHASE_STAFF = 0;

    private final int PHASE_CREDITS = 1;

    private final int PHASE_THANKS = 2;

    /**
     * Frame counts per phase: the title lasts 350 frames, each credit page 410, and the thank-you
     * screen 3000; FADE_STEP 5 turns 255 alpha into a 51-frame fade.
     */
    private final int STAFF_END_FRAME = 350;

    private final int CREDITS_PAGE_FRAMES = 410;

    private final int FADE_STEP = 5;

    private final int THANKS_FRAMES = 3000;

    private final SKMFont titleFont;

    private final SKMFont roleFont;

    private final SKMFont nameFont;

    private SKMImage stageImage;

    private SKMFlowString[] lines;

    private int pageIndex;

    public StaffRollEvent() {
        titleFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 32);
        roleFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 24);
        nameFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20);
        // Four slots are enough for the most any page uses: a role, a name, and two more lines on
        // the last credit page.
        lines = new SKMFlowString[4];

        MainView mgr = (MainView) SKM.getManager();
        mgr.stopAllSounds();
        mgr.getBgmPlayer().stopAll();
        mgr.getBgmPlayer().reset();

        init();
        setPhase(PHASE_STAFF);
    }

    protected final void myRun() {
        MainView mgr = (MainView) SKM.getManager();

        switch (mPhase) {
        case PHASE_STAFF:
            // Setup runs on frame 1 rather than 0, and the ending music is started only here.
            if (mCount == 1) {
                mgr.getBgmPlayer().play("ending", false);
                lines[0] = new SKMFlowString(titleFont, "Staff", true, 304, 304);
                lines[0].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
            }
            // At frame 220 the title's colour limit is set to black, the same call the credit
            // pages use at frame 359 to fade out.
            if (mCount == 220) {
                lines[0].setRGBLim(0, 0, 0);
            }
            if (STAFF_END_FRAME <= mCount) {
                setPhase(PHASE_CREDITS);
            }
            break;

        case PHASE_CREDITS:
            if (mCount == 1) {
                clearLines();

                String[] roles = {
                    "Director",
                    "Planner",
                    "Designer",
                    "Producer",
                    "Programmer",
                    "Character Design",
                    "Map Design",
                    "Effect",
                    "Tester",
                    "Special Thanks"
                };
                // Pages alternate sides: even pages put text at x 380 with the image at x 40, and
                // odd pages put text at x 40 with the image at x 264.
                int baseX = (pageIndex % 2 == 0) ? 380 : 40;

                lines[0] = new SKMFlowString(roleFont, roles[pageIndex], false, baseX, 276);
                lines[0].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);

                String name = (pageIndex == roles.length - 1) ? "Ogawa" : "Hayashi";
                lines[1] = new SKMFlowString(nameFont, name, false, baseX + 30, 332);
                lines[1].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);

                // Only the last role page gets the two extra lines.
                if (pageIndex == roles.length - 1) {
                    lines[2] = new SKMFlowString(nameFont, "R-n T-k", false, baseX + 30, 360);
                    lines[2].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
                    lines[3] = new SKMFlowString(nameFont, "And you...", false, baseX + 30, 444);
                    lines[3].setRGBs(0, 0, 0, 255, 255, 255, 5, 5, 5);
                }

                // The previous page's image is released before being replaced, and a page whose
                // stage has not been cleared shows no image.
                if (stageImage != null) {
                    stageImage.release();
                }
                if (mgr.isStageCleared(pageIndex)) {
                    stageImage = new SKMImage("stage" + pageIndex + ".jpg");
                } else {
                    stageImage = null;
                }
            }
            // At frame 359 (410 - 51) the text starts fading, in step with myPaint's fade over the
            // image.
            if (mCount == CREDITS_PAGE_FRAMES - 51) {
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i] != null) {
                        lines[i].setRGBLim(0, 0, 0);
                    }
                }
            }
            // On the final stage's page the phase changes; otherwise mCount goes back to 0 so the
            // next frame's setup builds the next page.
            if (CREDITS_PAGE_FRAMES <= mCount) {
                if (MainView.isFinalStage(pageIndex)) {
                    setPhase(PHASE_THANKS);
                    break;
                }
                mCount = 0;
                pageIndex++;
            }
            break;

        case PHASE_THANKS:
            if (THANKS_FRAMES <= mCount) {
                finish();
            }
            break;
        }

        // Every line moves each frame, whatever the phase.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                lines[i].move();
            }
        }
    }

    /**
     * Every phase change drops all text and the stage image, so nothing from the previous phase is
     * drawn or moved.
     */
    protected final void mySetPhase(int phase) {
        clearLines();
        if (stageImage != null) {
            stageImage.release();
        }
    }

    private final void clearLines() {
        for (int i = lines.length - 1; 0 <= i; i--) {
            lines[i] = null;
        }
    }

    /**
     * The decide key does nothing during the title, skips the remaining credit pages, and ends the
     * thank-you screen; the method always returns true.
     */
    public final boolean keyPressed(int keyCode, boolean isDecide, boolean isArrow, boolean isShift) {
        if (SKM.getManager().isDecideKey(keyCode)) {
            if (mPhase == PHASE_CREDITS) {
                setPhase(PHASE_THANKS);
            } else if (mPhase == PHASE_THANKS) {
                finish();
            }
        }
        return true;
    }

    protected final void myPaint(SKMGraphics g) {
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, 608, 608);

        if (mPhase == PHASE_CREDITS) {
            int stageX = (pageIndex % 2 == 0) ? 40 : 264;
            if (stageImage != null) {
                g.drawImage(stageImage, stageX, 152);
            }
            // A black square over the 305 by 305 image fades in reverse: alpha 255 - 5 * mCount,
            // so 255 at frame 0 and 0 by frame 51.
            if (mCount < 51) {
                int alpha = 255 - mCount * FADE_STEP;
                if (alpha < 0) {
                    alpha = 0;
                }
                g.setColor(new SKMColor(0, 0, 0, alpha));
                g.fillRect(stageX, 152, 305, 305);
            } else if ((CREDITS_PAGE_FRAMES - 51) < mCount) {
                // 359 is CREDITS_PAGE_FRAMES - 51, so alpha rises from 0 at frame 359 to 255 at
                // frame 410, covering the image again before the next page.
                int alpha = (mCount - 359) * FADE_STEP;
                if (255 < alpha) {
                    alpha = 255;
                }
                g.setColor(new SKMColor(0, 0, 0, alpha));
                g.fillRect(stageX, 152, 305, 305);
            }
        } else if (mPhase == PHASE_THANKS) {
            if (mCount < 51) {
                // The thank-you text fades in white over 51 frames, stays solid, and fades out
                // over the last 51 frames before 3000.
                int alpha = mCount * FADE_STEP;
                if (255 < alpha) {
                    alpha = 255;
                }
                g.setColor(new SKMColor(255, 255, 255, alpha));
            } else if ((THANKS_FRAMES - 51) < mCount) {
                int alpha = 255 - (mCount - (THANKS_FRAMES - 51)) * FADE_STEP;
                if (alpha < 0) {
                    alpha = 0;
                }
                g.setColor(new SKMColor(255, 255, 255, alpha));
            } else {
                g.setColor(SKMColor.WHITE);
            }
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 24));
            g.drawCenteringString("Thank you for your playing.", 304, 274);
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16));
            g.drawCenteringString("(c) Hayashi, 2011", 304, 334);
        }

        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                lines[i].paint(g);
            }
        }
    }

    @Override
    public final void finish() {
        // The manager is reset after the event finishes, which leaves the ending.
        super.finish();
        SKM.getManager().reset();
    }
}
