/*
 * Keeps a saved code name and password in static fields that the login dialog reads as its field
 * defaults. It also sends one text request to a server URL and maps numeric result codes to
 * Japanese user messages. sendRequest writes the request, then reads the whole reply and returns
 * only its last line, or null when nothing could be read.
 */
package tank3.event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

final class ServerConnector {

	// セーブ時にネームとパスを保存する変数
	private static String savedUserCode;
	private static String savedPassword;

	public static String getSavedUserCode() {
		return savedUserCode;
	}

	public static void setSavedUserCode(String userCode) {
		savedUserCode = userCode;
	}

	public static String getSavedPassword() {
		return savedPassword;
	}

	public static void setSavedPassword(String password) {
		savedPassword = password;
	}
	

	// リクエストを送る
	public static String sendRequest(String masterUrl, String httpActionClassAlias,
			String request) {
		// Stays null if the connection or write fails, so callers see null rather than an
		// exception.
		String result = null;

		PrintStream to_servlet = null;
		BufferedReader from_servlet = null;

		try {
			try {
				URL servletURL = new URL(masterUrl + httpActionClassAlias );

				// urlconnection をとる
				URLConnection connection = servletURL.openConnection();

				// 書込フラグセット
				connection.setDoOutput(true);

				// 読込フラグセット
				connection.setDoInput(true);

				// キャッシュを利用しない
				connection.setUseCaches(false);

				// send はtext/* に
				connection.setRequestProperty("Content-type", "text/plain");

				// Applet からサーブレットに送るための出力Streamをとる
				to_servlet = new PrintStream(connection.getOutputStream());

				// リクエストを出す
				to_servlet.print(request);
				to_servlet.flush();
				// The output is closed before the reply is read, then set to null so the finally
				// block does not close it again.
				to_servlet.close();
				
				to_servlet = null;

				// サーブレットからの返事を読むInputStream
				from_servlet = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));

				// A read failure keeps the last line read so far instead of discarding it.
				try {
					// サーブレットからの返事の最後の行をresultに入れる
					String tmp;

					// Each line overwrites result, so a reply of "OK" then "-99" returns "-99".
					while ((tmp = from_servlet.readLine()) != null) {
						result = tmp;
					}
					from_servlet.close();
					from_servlet = null;
				} catch (Exception e) {
					System.err.println("ConnectInfo connectURL() "
							+ e.getMessage());
					e.printStackTrace();
				}
			} catch (Exception e) {
				if (result != null) {
					System.out
							.println("Error in ConnectInfo.connectURL(): send error : "
									+ result);
				}
				System.err.println("ConnectInfo connectURL():send "
						+ e.getMessage());
			}
		} finally {
			// Closes whichever stream an exception left open.
			if (to_servlet != null) {
				to_servlet.close();
			}
			if (from_servlet != null) {
				try {
					from_servlet.close();
				} catch (IOException exx) {
				}
			}
		}
		return result;
	}
	
	// 処理結果コードに対応するメッセージを返す
	public static String getResultMessage( int requestResult ) {
		String resultMessage = null;
		// Codes not listed, including positive ones, give null, and -6 and -7 share one message.
		switch( requestResult) {
		case -5:
			resultMessage = "そのお名前はすでに使われています。別の名前にしてください。";
			break;
		case -6:
			resultMessage = "現在サーバが不調です。少し待ってもう一度試してください。";
			break;
		case -7:
			resultMessage = "現在サーバが不調です。少し待ってもう一度試してください。";
			break;
		case -8:
			resultMessage = "データが登録されていません。";
			break;
		case -4:
			resultMessage = "コードネームかパスワードが違います。";
			break;
		case -2:
			resultMessage = "少し待ってもう一度試してください。";
			break;
		case -3:
			resultMessage = "インターネットに接続しているか確認してください。";
			break;
		case -1:
			resultMessage = "ランクインしませんでした。";
			break;
		case -99:
			resultMessage = "正常に処理されました。";
			break;
		case 0:
			resultMessage = "前の記録を上回りませんでした。";
			break;
		}
		return resultMessage;
	}
}
