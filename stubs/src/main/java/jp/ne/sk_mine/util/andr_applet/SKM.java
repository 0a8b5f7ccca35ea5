// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import jp.ne.sk_mine.util.andr_applet.game.GameView;

/** Static access to the running game view, its message bundle, a shared random tool and the BGM. */
public final class SKM {

    private static GameView sManager;
    private static SKMI18N sI18N;
    private static final SKMRandomTool sRandom = new SKMRandomTool();

    private SKM() {
    }

    /** The running game view (the last GameView made). */
    public static GameView getManager() {
        return sManager;
    }

    /** Called by the GameView constructor. */
    public static void setManager(GameView view) {
        sManager = view;
    }

    public static SKMI18N getI18N() {
        return sI18N;
    }

    public static void setI18N(SKMI18N i18n) {
        sI18N = i18n;
    }

    public static SKMRandomTool getRandom() {
        return sRandom;
    }

    /** The BGM player of the running game view. */
    public static SKMSoundPlayer getBgmPlayer() {
        return sManager.getBgmPlayer();
    }
}
