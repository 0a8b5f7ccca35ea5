// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet.game.event;

import java.util.ArrayList;
import java.util.List;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * The view's event queue. The current event is the one set last: it alone runs and gets keys,
 * so an event set while another runs (the save screen over the stage select) comes first until
 * it is removed. Finished events stay until removeFinishedEvents() or clear(); they neither run
 * nor paint. paintEvent paints every unfinished event, oldest first.
 */
public final class EventManager {

    private final List<EventBase> mEvents = new ArrayList<EventBase>();

    public void setEvent(EventBase event) {
        mEvents.add(event);
    }

    public boolean hasEvent() {
        return !mEvents.isEmpty();
    }

    private EventBase current() {
        return mEvents.isEmpty() ? null : mEvents.get(mEvents.size() - 1);
    }

    /** Runs one frame of the current event, unless it has finished. */
    public void runEvent() {
        EventBase e = current();
        if (e != null && !e.isFinished()) {
            e.run();
        }
    }

    /** The current event has called finish(). */
    public boolean isEventFinished() {
        EventBase e = current();
        return e != null && e.isFinished();
    }

    public void removeFinishedEvents() {
        for (EventBase e : new ArrayList<EventBase>(mEvents)) {
            if (e.isFinished()) {
                mEvents.remove(e);
                e.cleanUp();
            }
        }
    }

    public void paintEvent(SKMGraphics g) {
        for (EventBase e : new ArrayList<EventBase>(mEvents)) {
            if (!e.isFinished()) {
                e.myPaint(g);
            }
        }
    }

    /** Hands a key press to the current event; false when there is none or it did not use it. */
    public boolean keyPressed(int keyCode, boolean isDecide, boolean isArrow, boolean isShift) {
        EventBase e = current();
        return e != null && !e.isFinished() && e.keyPressed(keyCode, isDecide, isArrow, isShift);
    }

    /** Drops every event (each gets cleanUp). */
    public void clear() {
        List<EventBase> old = new ArrayList<EventBase>(mEvents);
        mEvents.clear();
        for (EventBase e : old) {
            e.cleanUp();
        }
    }
}
