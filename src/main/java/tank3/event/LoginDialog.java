package tank3.event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

final class LoginDialog extends JDialog implements ActionListener {

    private JPanel        messagePanel;
    private JTextField userCodeField;
    private JPasswordField passwordField;
    private String        userName;
    private String        password;
    private JButton       okButton;
    private JLabel        messageLabel;
    private boolean       busy;
    private boolean       accepted;		// 認証関連で題がなく終了したか取得
    private boolean       cancelled;	// 途中でキャンセルしたか

    // コンストラクタ
    public LoginDialog(JFrame frame)
    {
	super(frame);

	// 初期設定
	messagePanel = new JPanel();
	Container container = getContentPane();
	
	container.setLayout(new BorderLayout());

	// message
	messageLabel = new JLabel("以下のデータを入力してください。");
	messagePanel.add( messageLabel);
	container.add( messagePanel, "North");

	// 名前とパスワードの一覧
	JPanel textPanel = new JPanel(new BorderLayout());
	JPanel labelPanel = new JPanel(new GridLayout(2, 1));
	JPanel fieldPanel = new JPanel(new GridLayout(2, 1));

	JLabel userCodeLabel = new JLabel("コードネーム");
	userCodeField = new JTextField(ServerConnector.getSavedUserCode(), 16);
	userCodeField.addActionListener(this);
	userCodeField.setActionCommand("ok");
	labelPanel.add(userCodeLabel);
	fieldPanel.add(userCodeField);

	JLabel passwordLabel = new JLabel("パスワード");
	passwordField = new JPasswordField(ServerConnector.getSavedPassword(), 16);
	passwordField.setEchoChar('*');
	passwordField.addActionListener(this);
	passwordField.setActionCommand("ok");
	labelPanel.add(passwordLabel);
	fieldPanel.add(passwordField);

	// 入力パネルの配置
	textPanel.add( labelPanel, "West");
	textPanel.add( fieldPanel, "Center");
	container.add(textPanel, "Center");

	JPanel buttonPanel = new JPanel();
	okButton = new JButton("OK");
	okButton.setActionCommand("ok");
	okButton.addActionListener(this);
	buttonPanel.add(okButton);

	// 説明ボタン
	JButton explainButton = new JButton("説明");
	explainButton.setActionCommand("explain");
	explainButton.addActionListener(this);
	buttonPanel.add(explainButton);

	// キャンセルボタン
	JButton cancelButton = new JButton("キャンセル");
	cancelButton.setActionCommand("finish");
	cancelButton.addActionListener(this);
	buttonPanel.add(cancelButton);

	// Buttons
	container.add(buttonPanel, "South");

	// pack() メソッドを呼出してフレーム内のコンポーネントのサイズを調整、ダイアログサイズを設定
	pack();
	centerDialog(this);
	addWindowListener(new WindowCloseListener(this));
	setFieldsEnabled(true);
    }

    private static void centerDialog(LoginDialog dialog) {
	dialog.pack();
	Toolkit kit = Toolkit.getDefaultToolkit();
	// Get the size of the screen
	Dimension screenSize = kit.getScreenSize();

	// Get the size of the window
	Dimension frameSize = dialog.getSize();

	// Determine the new location of the window
	int x = (screenSize.width - frameSize.width) >> 1;
	int y = ((screenSize.height - frameSize.height) >> 1) - 20;
	dialog.setLocation(x, y);
    }
    
    // 認証関連で題がなく終了したか取得
    public final boolean isAccepted() {
	return this.accepted;
    }

    // 途中でキャンセルしたか取得
    public final boolean isCancelled() {
	return this.cancelled;
    }

    // messagePanelを更新する
    private final void resetMessagePanel() {
	getContentPane().remove(messagePanel);
	getContentPane().add(messagePanel, "North");
	pack();
	centerDialog(this);
    }

    public final void actionPerformed(ActionEvent event) {
	if (busy) {
	    return;
	}

	String command = event.getActionCommand();

	if (command.equals("explain")) {
	    // 説明ダイアログ
	    JLabel label = new JLabel();
	    label.setBackground(new Color(210, 210, 210));
	    label.setFont(new Font("Monospaced", Font.PLAIN, 14));
	    label.setText("<html>" +
		    "データのセーブ・ロードには、Aster'sゲームのユーザ登録（無料）が必要です。<br><br>" +
			"すでにユーザ登録をされている方は、コードネームとパスワードを入力して<br>" + 
			"OKボタンを押してください。<br><br>" +
			"ユーザ登録をされていない方は、作者ホームページでユーザ登録をしてください。<br><br>" +
			"データのセーブやロードをやめる場合はキャンセルボタンを押してください。<br><br>" +
			"<b>注意</b><br>" +
			"&nbsp;&nbsp;・OKボタンを押す前に、インターネットに接続してください。<br>" +
			"</html>");
	    JOptionPane.showMessageDialog(this, label, "入力の説明", JOptionPane.INFORMATION_MESSAGE);
	} else if (command.equals("finish")) {
	    // 途中終了
	    cancel();
	} else if (command.equals("ok")) {
	    String tempUserName = userCodeField.getText();
	    char password[] = passwordField.getPassword();
	    String tempPassword = (password == null || password.length == 0) ? "" : new String(password);

	    if (tempUserName == null || tempUserName.length() == 0) {
		messageLabel.setText("コードネームが入力されていません。");
		resetMessagePanel();
		return;
	    }
	    if (tempPassword.length() == 0) {
		messageLabel.setText("パスワードが入力されていません。");
		resetMessagePanel();
		return;
	    }
	    String badChar = ",.+*\"'`\\<\u0009";
	    
	    char[] chars = badChar.toCharArray();
	    boolean findBadChar = false;
	    for (int i = chars.length - 1; i >= 0; i--) {
		if (tempUserName.indexOf(chars[i]) != -1) {
		    findBadChar = true;
		    break;
		}
	    }
	    if (findBadChar) {
		messageLabel.setText("使用不可の文字があります。");
		resetMessagePanel();
		return;
	    }

	    // 16個の半角文字 0x20 チェックする
	    
	    boolean onlySpace = true;
	    int len = tempUserName.length();
	    StringBuffer userNameBuff = new StringBuffer();
	    for( int i = 0; i < len && i < 16; ++i) {
		char c = tempUserName .charAt( i);
		if( c != 0x20) {
		    onlySpace = false;
		}
		userNameBuff.append(c);
	    }
	    if (onlySpace) {
		messageLabel.setText("空白のみの名前は無効です。");
		resetMessagePanel();
		return;
	    }

	    userName = userNameBuff.toString();
	    this.password = tempPassword;

	    setTitle("通信中...");
	    busy = true;
	    setFieldsEnabled(false);
	    accepted = true;
	}
    }

    public final String getUserName() {
	return userName;
    }

    // Getter
    public final String getPassword() {
	return password;
    }

    public final void setFieldsEnabled(boolean enabled) {
	userCodeField.setEnabled(enabled);
	passwordField.setEnabled(enabled);
	okButton.setEnabled(enabled);
	setTitle("認証");
	busy = false;
	// a cancelled dialog stays accepted, so the caller's polling sees the cancel
	if (enabled && !cancelled) {
	    accepted = false;
	}
    }

    final void cancel() {
	cancelled = true;
	accepted = true;
	dispose();
    }
}
