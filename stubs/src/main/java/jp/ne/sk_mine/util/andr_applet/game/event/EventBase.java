// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet.game.event;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * A scene or overlay run by the EventManager: each frame myRun() then mCount++, then myPaint(g).
 * setPhase(n) sets mPhase, resets mCount and calls mySetPhase(n): a phase set inside myRun shows
 * mCount == 1 on its first frame, one set from outside (a key) shows 0. finish() marks it done;
 * the manager drops it (cleanUp) on removal.
 */
public class EventBase {

    protected int mPhase;
    protected int mCount;
    private boolean mIsFinished;

    /** Resets the frame count and the finished flag (subclass constructors end with it). */
    protected void init() {
        mCount = 0;
        mIsFinished = false;
    }

    protected void setPhase(int phase) {
        mPhase = phase;
        mCount = 0;
        mySetPhase(phase);
    }

    protected void mySetPhase(int phase) {
    }

    /** One frame of logic (called by EventManager.runEvent). */
    final void run() {
        myRun();
        mCount++;
    }

    protected void myRun() {
    }

    protected void myPaint(SKMGraphics g) {
    }

    /** Key press handed over by the view; true when the event consumed it. */
    public boolean keyPressed(int keyCode, boolean isDecide, boolean isArrow, boolean isShift) {
        return false;
    }

    public void finish() {
        mIsFinished = true;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    /** Releases what the event holds; called when it leaves the queue. */
    public void cleanUp() {
    }
}
