/*
 * Routes a login dialog's window close to its cancel, which marks the dialog cancelled and
 * accepted.
 */
package tank3.event;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
    private LoginDialog dialog;

    WindowCloseListener(LoginDialog dialog) {
	this.dialog = dialog;
    }

    public final void windowClosing(WindowEvent event) {
	dialog.cancel();
    }
}
