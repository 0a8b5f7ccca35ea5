/*
 * Stands in for the browser page that hosted the applet build of the game (the absent framework
 * jp.ne.sk_mine.util.andr_applet starts it there); written from its callers. It does a browser's
 * part and no more: it puts the same tank3.MainView into a window and starts it with
 * GameView.startApplet(), not startApplication, so isApplication() is false and the save path
 * goes to the save server. GameView.getServer() returns the system property skm.server, which
 * must point at the stand-in (tank3stub.SaveServer), e.g. -Dskm.server=http://127.0.0.1:8765/
 */
package tank3stub;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import jp.ne.sk_mine.util.andr_applet.SKM;

import tank3.MainView;

public final class AppletHost {

    public static void main(String[] args) {
        String server = System.getProperty("skm.server");
        // without it the game would call the address MainView names
        if (server == null || server.isEmpty()) {
            System.err.println("usage: java -Dskm.server=http://127.0.0.1:PORT/ tank3stub.AppletHost");
            System.exit(2);
        }
        SwingUtilities.invokeLater(() -> {
            MainView view = new MainView();
            view.setPreferredSize(new Dimension(608, 608));
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            frame.setResizable(false);
            frame.add(view);
            view.startApplet();
            frame.setTitle(SKM.getI18N().getString("app_name"));
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
            view.requestFocusInWindow();
        });
    }
}
