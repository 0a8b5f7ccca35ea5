/*
 * Scrolls from the previous map screen to the next one in one of four directions while moving the
 * player tank across. The constructor places the new map one screen (608 px) away on the chosen
 * side and sets an 8-pixel-per-frame scroll toward it. myRun moves both maps and the tank every
 * frame until the scroll covers a full screen. finish starts a boss introduction when the new
 * screen has a boss.
 */
package tank3.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.PlayerTank;
import tank3.StageMap;

public final class SlideEvent extends EventBase {
    private int direction;

    private int offsetX;

    private int offsetY;

    private int velocityX;

    private int velocityY;

    private int mineStepX;

    private int mineStepY;

    private int mapOffsetX;

    private int mapOffsetY;

    public SlideEvent(int direction) {
        this.direction = direction;
        // 544 / 76 is 7 in integer division, so the tank moves 7 px a frame, 532 px over the 76
        // frames of the scroll.
        int step = 544 / 76;

        // Direction 6 places the new map above and scrolls down, 2 below scrolling up, 4 to the
        // left scrolling right, and 0 to the right scrolling left.
        if (this.direction == 6) {
            mapOffsetY = -608;
            velocityY = 8;
            mineStepY = step;
        } else if (this.direction == 2) {
            mapOffsetY = 608;
            velocityY = -8;
            mineStepY = -step;
        } else if (this.direction == 4) {
            mapOffsetX = -608;
            velocityX = 8;
            mineStepX = step;
        } else if (this.direction == 0) {
            mapOffsetX = 608;
            velocityX = -8;
            mineStepX = -step;
        }

        init();
    }

    protected final void myRun() {
        MainView mgr = (MainView) SKM.getManager();
        int dx = mineStepX;
        int dy = mineStepY;

        // a larger tank moves one pixel less on every other frame
        if (32 < mgr.getMine().getSizeW()) {
            if (mCount % 2 == 0) {
                if (mineStepX < 0) {
                    dx = mineStepX + 1;
                } else if (0 < mineStepX) {
                    dx = mineStepX - 1;
                }
                if (mineStepY < 0) {
                    dy = mineStepY + 1;
                } else if (0 < mineStepY) {
                    dy = mineStepY - 1;
                }
            }
        }

        // Starting from 0 and adding 8 a frame, an offset reaches 608 in 76 frames, which ends the
        // event below.
        offsetX = offsetX + velocityX;
        offsetY = offsetY + velocityY;
        PlayerTank tank = (PlayerTank) mgr.getMine();
        tank.slideMine(dx, dy);
        if (offsetX <= -608 || 608 <= offsetX
                || offsetY <= -608 || 608 <= offsetY) {
            finish();
        }
    }

    protected final void myPaint(SKMGraphics g) {
        StageMap map = (StageMap) SKM.getManager().getMap();
        int x = offsetX;
        int y = offsetY;
        // The old map is drawn at the scroll offset and the new one a screen further on, so
        // together they cover the area during the slide.
        g.drawImage(map.getPrevMapImage(), x, y);
        g.drawImage(map.getMapImage(), x + mapOffsetX, y + mapOffsetY);
        map.drawBlocks(g, x + mapOffsetX, y + mapOffsetY);
        SKM.getManager().getMine().paint(g);
    }

    @Override
    public final void finish() {
        // The FightIntro is queued before the base finish, so it follows this slide directly when
        // the new screen has a boss.
        if (((MainView) SKM.getManager()).hasBoss()) {
            SKM.getManager().getEventManager().setEvent(new FightIntro());
        }
        super.finish();
    }
}
