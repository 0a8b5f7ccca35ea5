/*
 * A boss that travels between the nine points of a 3×3 grid and pauses at each to fire its two
 * crane traps. Phase 0 waits 40 frames. Phase 3 moves it to the top-middle point, and phase 1
 * moves it to a random different point. Phase 2 fires both traps at mCount 50 and starts the next
 * move at mCount 200. mySetPhase picks the target and heading whenever a move phase begins, and
 * myMove only stops the boss when it arrives. On stage 9 the boss has doubled energy, moves
 * faster, fires at random positions and uses a different childType. When it dies, both traps die
 * too.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.MainView;

public final class TwinEyeBoss extends SpawnOnDeathEnemy
{
	private CraneTrap leftEye;
	private CraneTrap rightEye;
	
	// ボスの動きに関する変数
	private int	spinCount;			// アーム揺れ用カウンタ
	private int moveCount;			// アーム揺れ用カウンタ
	private int targetX;			// 次の目標地点X（タイル単位ではなく）
	private int targetY;			// 次の目標地点Y
	private int patternIndex;   	// 今の場所インデックス（0〜8）
	private boolean hardMode;	   // ステージ9かどうか  
	
	public TwinEyeBoss(int type)
	{
		super(540, 304, 304, type);
		
		MainView manager = (MainView)SKM.getManager();
		hardMode = (manager.getStage() == 9);
		// The current energy doubles and the maximum is set to the same value, so the health bar
		// starts full.
		if (hardMode) mMaxEnergy = mEnergy <<= 1; // ステージ9ではHPを倍にする
		mMaxW = mMaxH = 80;
		mSizeW = mSizeH = 90;
		mDamage = 150;
		mSpeed = hardMode ? 3.5 : 2.5;
		mBrakeRate = 20;
		setGuardRate(2, 0.3);
		setGuardRate(14, 0.5);
		setGuardRate(6, 2.0);

		childType = hardMode ? 509 : 500;

		targetX = mX;
		targetY = mY;
		// The traps are owned by the boss. Only the boss calls fire on them, and its deadAction
		// removes them.
		leftEye = new CraneTrap();
		rightEye = new CraneTrap();
		manager.addEnemy(leftEye);
		manager.addEnemy(rightEye);
		
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + type + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}
	
	@Override
	protected final void myMove()
	{
		if (mPhase == 0)
		{
			if (mCount == 40) setPhase(3); // 初期位置へ移動
		}
		else if (mPhase == 1 || mPhase == 3) // 目標地点への移動フェイズ
		{
			// 目標地点に近づいたら移動停止する
			if (Math.abs(targetX - (mX + mSpeedX)) < Math.abs(mSpeedX)) { setX(targetX); mSpeedX = 0; }
			if (Math.abs(targetY - (mY + mSpeedY)) < Math.abs(mSpeedY)) { setY(targetY); mSpeedY = 0; }
			
			// 両方の移動が完了して移動停止の時、クレーン攻撃のフェイズに切り替え
			if (mSpeedX == 0 && mSpeedY == 0)
			{
				// Both axes must have stopped, which is why each one is zeroed separately on
				// arrival.
				setPhase(2);
			}
		}
		else if (mPhase == 2) // クレーン攻撃フェイズ
		{
			// クレーン攻撃
			if (mCount == 50)
			{
				// ハードモードでは攻撃位置をランダムで決める
				SKMRandomTool r = SKM.getRandom();
				// Both values are drawn in every mode but are used only in hard mode.
				int randomX = r.nextInt(70, 538);
				int randomY = r.nextInt(70, 338);
				
				// For example, randomX 150 and randomY 80 gives 50 < 80, so randomY becomes 280.
				if (randomX - 100 < randomY) randomY += 200;
				// In normal mode each grid point has a fixed pair of fire arguments.
				switch(patternIndex)
				{
				case 0:
					leftEye.fire(0, hardMode ? randomX : 405);
					rightEye.fire(2, hardMode ? randomY: 405);
					break;
				case 1:
					leftEye.fire(0, hardMode ? randomX : 152);
					rightEye.fire(0, hardMode ? randomY : 456);
					break;
				case 2:
					leftEye.fire(0, hardMode ? randomX : 202);
					rightEye.fire(3, hardMode ? randomY : 405);
					break;
				case 3:
					leftEye.fire(2, hardMode ? randomX : 152);
					rightEye.fire(2, hardMode ? randomY : 456);
					break;
				case 4:
					leftEye.fire(0, hardMode ? randomX : 304);
					rightEye.fire(3, hardMode ? randomY : 304);
					break;
				case 5:
					leftEye.fire(3, hardMode ? randomX : 152);
					rightEye.fire(3, hardMode ? randomY : 456);
					break;
				case 6:
					leftEye.fire(1, hardMode ? randomX : 202);
					rightEye.fire(2, hardMode ? randomY : 405);
					break;
				case 7:
					leftEye.fire(1, hardMode ? randomX : 152);
					rightEye.fire(1, hardMode ? randomY : 456);
					break;
				case 8:
					leftEye.fire(1, hardMode ? randomX : 202);
					rightEye.fire(3, hardMode ? randomY : 202);
					break;
				}
			}
			
			// 次の地点へ移動開始
			if (mCount == 200) setPhase(1);
		}
		
		// 描画アニメーション用のカウンタ
		spinCount++;
		// Both counters advance every frame in every phase. Only myPaint reads them, to swing the
		// arms.
		moveCount++;
	}

	// フェイズ切り替え時の処理
	protected final void mySetPhase(int phase)
	{
		// 移動フェイズ開始時に目標地点を決める
		if (phase == 1 || phase == 3)
		{
			SKMRandomTool r = SKM.getRandom();
			if (phase == 1)
			{
				// 前回と違う場所を選ぶ
				int nextIndex;
				while((nextIndex = r.nextInt(9)) == patternIndex); // 続けて同じ場所にきた時はマス番号振り直し
				patternIndex = nextIndex;
			}
			else // 最初は上段中央
			{
				patternIndex = 1;
			}
			// Cells are 194 px apart starting at 110, so columns and rows sit at 110, 304 and 498.
			// For example, index 5 gives (498, 304), and index 1 gives top-middle (304, 110).
			targetX = 110 + patternIndex % 3 * 194;
			targetY = 110 + SKMUtil.toInt(patternIndex / 3) * 194;
			// The heading is fixed once here, and myMove does not steer toward the target
			// afterwards.
			setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed); // 目標地点へ直線移動
		}
	}
	
	@Override
	protected final void deadAction()
	{
		// The base death handling runs first, before both traps are told to die.
		super.deadAction();
		leftEye.die();
		rightEye.die();
	}
	
	@Override
	protected final void myPaint(SKMGraphics g)
	{
		// 本体
		g.setColor(SKMColor.DARK_GRAY);
		g.fillRect(mDrawX - 15, mDrawY - 30, 30, 20);
		g.fillRect(mDrawX - 20, mDrawY - 9, 40, 10);
		
		// 目の点滅
		int d = 16;
		int s = 80;
		// Normally the eye colours swap every 40 frames. During a damage flash they swap every 8
		// frames.
		boolean isRight = (!isDamaging() ? (mCount % s < s / 2) : (mCount % d < d / 2));
		g.setColor(isRight ? SKMColor.RED : SKMColor.BLUE);
		g.fillRect(mDrawX - 7 - 4, mDrawY - 28, 8, 8);
		g.setColor(isRight ? SKMColor.BLUE : SKMColor.RED);
		g.fillRect(mDrawX + 7 - 4, mDrawY - 28, 8, 8);
		
		// クレーンのアーム
		g.setColor(new SKMColor(255, 255, 80));
		// Each arm swings ±π/8 around straight up. The two arms use different sine rates, so they
		// drift out of step.
		double lineAngle = Math.PI * 3 / 2 + Math.PI * Math.sin((double)moveCount / 10) / 8;
		double lineAngle2 = Math.PI * 3 / 2+ Math.PI * Math.sin(spinCount * 3 / 17.0) / 8;
		int x1 = mDrawX - 10 + SKMUtil.toInt(10 * Math.cos(lineAngle2)) ;
		int y1 = mDrawY + SKMUtil.toInt(10 * Math.sin(lineAngle2)) ;
		int x2 = mDrawX + 10 + SKMUtil.toInt(10 * Math.cos(lineAngle));
		int y2 = mDrawY + SKMUtil.toInt(10 * Math.sin(lineAngle)) ;
		g.drawLine(mDrawX - 10, mDrawY, x1, y1);
		g.drawLine(mDrawX + 10, mDrawY, x2, y2);
		g.setColor(SKMColor.RED);
		g.fillOval(x1 - 4, y1 - 4, 8, 8); 
		g.fillOval(x2 - 4, y2 - 4, 8, 8);
		
		g.setColor(new SKMColor(255, 255, 255, 120));
		// The translucent dome covers only the upper half circle. The image is drawn from the
		// centre downward, below it.
		g.fillArc(mDrawX - mSizeW / 2 , mDrawY - mSizeH / 2, mSizeW, mSizeH, 0, 180);
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY); // 突き出ている下の方
	}
}
