/*
 * Fills up to 99 save slots, from local files or from a server, and records the saved progress
 * value. In local mode a header line gives the expected SHA-1 of each slot, and any slot file that
 * is missing, unreadable or does not match is deleted. In remote mode stored credentials are used,
 * or a login dialog is polled until the user confirms or cancels. Both paths write into the same
 * saves array and savedProgress, which the getters then expose.
 */
package tank3.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.ne.sk_mine.util.andr_applet.SKM;

import tank3.MainView;

final class SaveDataLoader {
    private final boolean localMode;

    private final String baseUrl;

    /**
     * Indexed by slot number 0 to 98, with null for an empty slot; getSaves returns this array
     * itself, not a copy.
     */
    private SaveEntry[] saves;

    /**
     * Stays 0 unless a load actually restores at least one entry or a full server reply is parsed.
     */
    private int savedProgress;

    public SaveDataLoader(String baseUrl, boolean localMode) {
        this.baseUrl = baseUrl;
        this.localMode = localMode;
        saves = new SaveEntry[99];
    }

    /**
     * Returns false only when the remote path fails or its login is cancelled; the local path
     * always returns true, even when nothing could be read.
     */
    public final boolean load() {
        if (localMode) {
            SaveHeader header;
            BufferedReader r = null;
            try {
                // If the header cannot be read or parsed, it is deleted and loading stops with
                // every slot empty.
                r = new BufferedReader(new FileReader("save_data/SaveHeader.data"));
                header = new SaveHeader(r.readLine());
                r.close();
            } catch (Exception ex) {
                if (r != null) {
                    try {
                        r.close();
                    } catch (Exception ex2) {
                    }
                }
                deleteSaveFile("SaveHeader.data");
                return true;
            }

            int loadedCount = 0;
            // Only slots the header lists are read; a slot file with no header entry is never
            // opened.
            for (int slot = 0; slot < 99; slot++) {
                if (!header.hasSlot(slot)) {
                    continue;
                }
                String fileName = slot + ".data";
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader("save_data/" + fileName));
                    String saveText = reader.readLine();
                    SaveEntry entry = new SaveEntry(saveText);
                    reader.close();

                    // a slot whose file does not match the header's hash is discarded
                    String storedHash = header.getSlot(slot);
                    String currentHash = SaveHeader.sha1Hex(entry);
                    if (!storedHash.equals(currentHash)) {
                        deleteSaveFile(fileName);
                    } else {
                        saves[slot] = entry;
                        loadedCount++;
                    }
                } catch (Exception ex) {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ex2) {
                        }
                    }
                    deleteSaveFile(fileName);
                }
            }
            // The header's selected index is used as progress only when at least one slot
            // survived, so a header with no valid slots leaves progress at 0.
            if (0 < loadedCount) {
                savedProgress = header.getSelectedIndex();
            }
            return true;
        } else {
            return loadRemote();
        }
    }

    private final boolean loadRemote() {
        String userName = ServerConnector.getSavedUserCode();
        String password = ServerConnector.getSavedPassword();

        // A one-element array lets fetchSaveData return a message beside its boolean; a message
        // can come back with success as well as failure.
        String[] errorMessage = new String[1];

        if (userName == null || password == null) {
            JFrame parentFrame = new JFrame();
            LoginDialog dialog = new LoginDialog(parentFrame);
            dialog.setVisible(true);

            try {
                // The dialog runs on its own, so this loop checks it every 20 ms; a failed fetch
                // shows the error, enables the fields again and keeps waiting.
                while (true) {
                    Thread.sleep(20);
                    if (dialog.isAccepted()) {
                        if (dialog.isCancelled()) {
                            return false;
                        }
                        userName = dialog.getUserName();
                        password = dialog.getPassword();
                        // a message left by an earlier failed attempt must not show after this one
                        errorMessage[0] = null;
                        if (fetchSaveData(userName, password, errorMessage)) {
                            if (errorMessage[0] != null) {
                                JOptionPane.showMessageDialog(dialog,
                                        errorMessage[0], "ロード",
                                        JOptionPane.WARNING_MESSAGE);
                            }
                            dialog.dispose();
                            // Credentials are stored only after a successful fetch, so a later
                            // load skips the dialog.
                            ServerConnector.setSavedUserCode(userName);
                            ServerConnector.setSavedPassword(password);
                            return true;
                        } else {
                            if (errorMessage[0] != null) {
                                JOptionPane.showMessageDialog(dialog,
                                        errorMessage[0], "ロードエラー",
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        dialog.setFieldsEnabled(true);
                    }
                }
            } catch (Exception ex) {
                return true;
            } finally {
                parentFrame.dispose();
            }
        }

        // This path runs with stored credentials; if they fail they are cleared below, so the next
        // load opens the login dialog.
        if (!fetchSaveData(userName, password, errorMessage)) {
            if (errorMessage[0] != null) {
                MainView mgr = (MainView) SKM.getManager();
                mgr.showErrorDialog(SKM.getI18N().getString("LoadProc.load_error"), errorMessage[0]);
            }

            ServerConnector.setSavedUserCode(null);
            ServerConnector.setSavedPassword(null);
            return false;
        }

        if (errorMessage[0] != null) {
            MainView mgr = (MainView) SKM.getManager();
            mgr.showInfoDialog(SKM.getI18N().getString("LoadProc.load"), errorMessage[0]);
        }
        return true;
    }

    private static void deleteSaveFile(String fileName) {
        File f = new File("save_data/" + fileName);
        if (f.exists()) {
            f.delete();
        }
    }

    private boolean fetchSaveData(String userName, String password, String[] outError) {
        String actionPath = "soft/game/tank3/load_data.cgi";
        // The server takes one arg value: user code, a tab, then password.
        String params = "arg=" + userName + '\t' + password;

        String result = ServerConnector.sendRequest(baseUrl, actionPath, params);
        // No reply at all is reported with the same code -7 message used for malformed replies.
        if (result == null) {
            outError[0] = ServerConnector.getResultMessage(-7);
            return false;
        }

        // a reply without '+' is a bare result code
        if (result.indexOf('+') == -1) {
            try {
                int code = Integer.parseInt(result);
                // Code -8 counts as success with no slots filled and progress left unchanged.
                if (code == -8) {
                    return true;
                }
                outError[0] = ServerConnector.getResultMessage(code);
            } catch (Exception ex) {
                outError[0] = ServerConnector.getResultMessage(-7);
            }
            return false;
        }

        // otherwise: progress followed by one field per slot, "-" for an empty slot
        try {
            String[] parts = result.split("\\+");
            // Exactly 100 fields are required, the progress value plus one per slot, for example
            // "3+-+…" with 99 slot fields.
            if (parts.length != 100) {
                outError[0] = ServerConnector.getResultMessage(-7);
                return false;
            }
            for (int i = 1; i < parts.length; i++) {
                if (!parts[i].equals("-")) {
                    saves[i - 1] = new SaveEntry(parts[i]);
                }
            }
            // Progress is parsed after the slots, so a bad progress field also reaches the catch,
            // which empties every slot.
            savedProgress = Integer.parseInt(parts[0]);
            return true;
        } catch (Exception ex) {
            // Clearing all slots here discards entries filled before the failure, so no
            // half-parsed reply is kept.
            for (int j = 0; j < saves.length; j++) {
                saves[j] = null;
            }
            outError[0] = ServerConnector.getResultMessage(-7);
            return false;
        }
    }

    public final SaveEntry[] getSaves() {
        return saves;
    }

    /**
     * Counts slots that are not null, so it reports filled slots, not the array length of 99.
     */
    public final int getSaveCount() {
        int count = 0;
        for (int i = 0; i < saves.length; i++) {
            if (saves[i] != null) {
                count++;
            }
        }
        return count;
    }

    public final int getProgress() {
        return savedProgress;
    }
}
