package tank3;

import jp.ne.sk_mine.util.andr_applet.SKM;

/** Starts MainView headless, as main() joins it but without a window, and drives it by frames and keys. */
public final class Harness {

    public final MainView view = new MainView();

    public Harness() {
        view.initApplet();
    }

    public static MainView view() {
        return (MainView) SKM.getManager();
    }

    public Harness frames(int n) {
        for (int i = 0; i < n; i++) {
            view.runFrame();
        }
        return this;
    }

    /** Presses and releases a key, then runs n frames. */
    public Harness key(int keyCode, int n) {
        view.pressKey(keyCode);
        view.runFrame();
        view.releaseKey(keyCode);
        return frames(n);
    }

    public int phase() {
        return view.getPhase();
    }
}
