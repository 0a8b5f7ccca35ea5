/*
 * Writes one save entry either to local files under save_data or to the game server, chosen by the
 * flag given at construction. The local path keeps a header line of per-slot hashes in
 * SaveHeader.data beside one data file per slot. The server path sends every slot field in one
 * request and treats any reply other than -99 as failure. On a server failure the error text is
 * kept for getLastError and the saved credentials are cleared.
 */
package tank3.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

final class SaveStore {
	private final boolean local;
	private final String serverUrl;
	private String lastError;

	public SaveStore(String server, boolean isStandAlone) {
		this.serverUrl = server;
		this.local = isStandAlone;
	}

	public final boolean save(SaveEntry entry, int id) {
		return local ? saveLocal(entry, id) : saveToServer(entry, id);
	}

	private static boolean saveLocal(SaveEntry entry, int id) {
		BufferedReader buf = null;
		SaveHeader header;
		try {
			buf = new BufferedReader(new FileReader("save_data/SaveHeader.data"));
			// Any read or parse failure, such as no file on the first save, starts from an
			// all-empty header.
			header = new SaveHeader(buf.readLine());
		} catch (Exception e) {
			header = new SaveHeader();
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (Exception e) {
				}
			}
		}
		try {
			PrintWriter ps;
			// A null entry clears the slot: its hash is blanked here and its data file removed
			// below.
			if (entry == null) {
				header.setSlot(id, "");
			} else {
				header.setSlot(id, SaveHeader.sha1Hex(entry));
				header.setSelectedIndex(id);
			}
			// The header is written before the slot file, so a failure writing the slot file comes
			// after the header already changed.
			new File("save_data").mkdirs();
			ps = new PrintWriter(new FileWriter("save_data/SaveHeader.data"));
			// The line carries only the slot hashes; selectedIndex is not part of toString.
			ps.println(header);
			ps.close();
			// PrintWriter reports no I/O exceptions, so checkError after close is the only sign a
			// write failed.
			if (ps.checkError()) {
				return false;
			}
			if (entry == null) {
				File file = new File("save_data/" + id + ".data");
				if (file.exists()) {
					file.delete();
				}
			} else {
				ps = new PrintWriter(
						new FileWriter("save_data/" + id + ".data"));
				ps.println(entry);
				ps.close();
				if (ps.checkError()) {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		if(entry != null){
			SaveHeader.lastSlot = id;
		}
		return true;
	}

	private boolean saveToServer(SaveEntry entry, int id) {
		String path = "soft/game/tank3/save_data.cgi";
		String arg = "arg=";
		StringBuffer buf = new StringBuffer();
		buf.append(id);
		// Each of the 99 fields is preceded by %2B, a URL-encoded plus; the entry goes at position
		// id and a dash elsewhere, so id 1 gives 1%2B-%2B<entry>%2B-...
		for( int i = 0; i < 99; i++ ){
			buf.append("%2B");
			if( i == id && entry != null ){
				buf.append(entry);
			} else {
				buf.append('-');
			}
		}
		// User code, password and slot fields are tab-separated inside the single arg parameter.
		arg += ServerConnector.getSavedUserCode() + '\t'
				+ ServerConnector.getSavedPassword() + '\t' +  buf.toString();
		String s = ServerConnector.sendRequest(serverUrl, path, arg);
		if( s == null ){
			// No reply and a non-numeric reply both report message -7; every failure also clears
			// the saved user code and password.
			lastError = ServerConnector.getResultMessage(-7);
			ServerConnector.setSavedUserCode(null);
			ServerConnector.setSavedPassword(null);
			return false;
		}
		int result;
		try{
			result = Integer.parseInt(s);
		}catch(Exception e){
			lastError = ServerConnector.getResultMessage(-7);
			ServerConnector.setSavedUserCode(null);
			ServerConnector.setSavedPassword(null);
			return false;
		}
		// -99 is the server's success code
		if( result != -99 ){
			lastError = ServerConnector.getResultMessage(result);
			ServerConnector.setSavedUserCode(null);
			ServerConnector.setSavedPassword(null);
			return false;
		}
		return true;
	}

	public final String getLastError() {
		return lastError;
	}
}
