/*
 * Moves a hidden base point (posX, posY) in a straight line and places the enemy off that line by
 * a sine sway of up to 40 px, bouncing off the screen edges. The direction and speed are re-rolled
 * at intervals that are multiples of 30 ticks. The enemy aims at the player and fires three-shot
 * bursts, then waits 180 to 270 ticks. A type above 1000 ignores moveTo. The body is drawn as
 * lines, a circle and a red quad, rotated to the heading.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank3.Enemy;

/**
 * 進行方向に垂直に揺れながら移動し、自機の方へ弾を連射する敵。
 */
public final class OrbitShooter2 extends Enemy {
	
	private final int orbitRadius = 30;
	private double angle;				// 移動方向
	private double aimAngle;			// 弾を発射する方向
	private double speedFactor;			// 速度係数
	private double posX, posY;			// 内部的な座標
	private double velX, velY;			// 内部的な座標の移動速度
	private int moveInterval;			// 方向転換間隔
	private int moveCounter;			// 方向転換用のカウンター
	private int shotCounter;			// 連射数カウンター。
	private int cooldown;				// 連射後のインターバル
	private boolean tamed;	// 使い魔の時はmoveToを無効にする

	/**
	 * コンストラクタ。
	 * @param x 中心x座標
	 * @param y 中心y座標
	 * @param type 種類（1000を超える時は使い魔）
	 */
    public OrbitShooter2 (int x, int y, int type) {
        super(140, x, y, ((1000 < type) ? type - 1000 : type));
        if (1000 < type) {
        	tamed = true;
        }
        mMaxH = 38;// 当たり判定の大きさ
        mMaxW = 38;
        mSizeH = 48;// 画像の大きさ
        mSizeW = 48;
        mDamage = 20;
        mBrakeRate = 0.1;		// 急ブレーキ
    	mBulletType = 56;
    	mBulletSpeed = 5;   
    	mShotType = 2;
        speedFactor = 1.3;
        setShotInfo(15, SKM.getRandom().nextInt(30, 50));	
        mSpeed = 0;		// 速度ベクトル（今はゼロ
        moveInterval = SKM.getRandom().nextInt(2, 5) * 30;	// 方向転換の間隔
        posX = x;
        posY = y;
    }

    @Override
    protected final void myMove() {

    	// 方向転換の処理
    	if (moveCounter++ % moveInterval == moveInterval - 1) {
    		int next;
    		// A negative roll heads near the fixed point (304, 304). Any other value picks a
    		// multiple of 22.5 degrees.
    		if ((next = SKM.getRandom().nextInt(26) - 10) < 0) {// 次の方向を決める。一定の確率で自機の方向へ飛んでくる
    			// 自機の方向から<=15度の方向に方向転換
    			angle = getRad(mX, mY, 304, 304) + SKM.getRandom().nextSignInt(15) * (Math.PI / 180);
    			mSpeed = speedFactor;
        	} else {		// それ以外の時はランダムに。
        		angle = next * 360.0 / 16 * (Math.PI / 180);
        		mSpeed = speedFactor;
        	}
    		moveInterval = SKM.getRandom().nextInt(2, 5) * 30;	// 方向転換の間隔決め直し
    		moveCounter = 0;
            setSpeedByRadian(angle, mSpeed);
            // The velocity is moved into velX and velY, and the engine speed is zeroed, so the
            // enemy is positioned only by setXY from the base point.
            velX = mSpeedX;		// 先の方向に進む
            velY = mSpeedY;
            // 移動は内部的な座標で行うので、速度はゼロに。
            mSpeedY = 0;
            mSpeedX = 0;
    	}
    	posX += velX;
    	posY += velY;
    	// 軌道に垂直な方向の揺れ
    	double sway =  (40* Math.sin(moveCounter * Math.PI / 30)) ;
    	// (-sin, cos) is perpendicular to the heading. For example, at angle 0 the offset is
    	// entirely in y.
    	int difX = SKMUtil.toInt(-sway * Math.sin(angle));
    	int difY = SKMUtil.toInt(sway * Math.cos(angle));
        setXY(SKMUtil.toInt(posX + difX), SKMUtil.toInt(posY + difY));
        
        // 画面端のチェック
    	if (mX < 2*mSizeW / 3 + 32) {
        	mRealX = 2*mSizeW / 3 + 32;
    		velX = -velX;
    	} else if (608 - 2*mSizeW / 3 - 32 < mX) {
    		mRealX = 608 - 2*mSizeW / 3 - 32;
    		velX = -velX;
    	}
    	if (mY < 2*mSizeH / 3 + 32) {	// 画面端→移動方向のy値反転
    		mRealY = 2*mSizeH / 3 + 32;
    		velY = -velY;
    	} else if (608 - 2*mSizeH / 3 - 32 < mY) {
    		mRealY = 608 - 2*mSizeH / 3 - 32;
    		velY = -velY;
    	}
    	
    	// 自機の方向に弾を発射
        aimAngle = getRadToMine(mX, mY);  
        
        if (cooldown > 0) {
        	cooldown--;
        	// During cooldown the method returns early, so no shot is attempted.
        	return;
        }
        int shotX = SKMUtil.toInt(mSizeW / 2 * Math.cos(aimAngle));	// 発射口
        int shotY = SKMUtil.toInt(mSizeW / 2 * Math.sin(aimAngle));
        if (shot(mX + shotX, mY + shotY)) {
        	// Because of the post-increment, the third shot ends the burst.
        	if (shotCounter++ == 2) {	// 連射1つ仕舞い
        		mShotFreq = SKM.getRandom().nextInt(30, 50);	// 発射頻度改めて決める
        		mCount = 0;										// カウンタはリセット
            	shotCounter = 0;								// 連射カウンタもリセット
            	cooldown = SKM.getRandom().nextInt(180, 270);	// 連射後カウント
        	}
            SKM.getManager().playSound("tame_shot");	// 発射音
        }
    }
	
	@Override
	protected final void moveTo(int x, int y) {
		if (!tamed) {
			super.moveTo(x, y);
		}
		// 使い魔の時は何もしない
	}

    @Override
	protected final void myPaint(SKMGraphics g) {
    	setStateColor(g, 30, 30, 30, 255);

    	// 各種部品
    	int shift =SKMUtil.toInt(2* Math.sin(mCount * 20* (Math.PI / 180)));
    	int[][] parts = new int[][] {
				new int[]{10, 10, -16 + shift, -16 - shift, -20,-9, 19 ,   6 , 6  ,14,30, -9, -20, 14,},	// x座標
				new int[]{-8,  8,  18,  -18,  -6, -6, 14, 14,  -8, -11,-13, 6, 6 ,0},	// y座標
		};
    	double sin, cos;
    	sin = Math.sin(angle);
    	cos = Math.cos(angle);
    	for (int i = parts[0].length - 1; i >= 0; i--) {
        	int[] point = new int[2];
        	// Each local point has its y negated and is then rotated by angle, which turns the
        	// shape to face the heading.
        	point[0] = mDrawX + SKMUtil.toInt(parts[0][i] * cos + parts[1][i] * sin);
        	point[1] = mDrawY + SKMUtil.toInt(parts[0][i] * sin - parts[1][i] * cos);
        	parts[0][i] = point[0];
        	parts[1][i] = point[1];
        }
    	
    	// Points 4 to 12 form the line strokes, and point 13 is the center of the small circle.
    	g.drawLine(parts[0][4], parts[1][4], parts[0][5], parts[1][5]);
    	g.drawLine(parts[0][6], parts[1][6], parts[0][7], parts[1][7]);
    	g.drawLine(parts[0][7], parts[1][7], parts[0][8], parts[1][8]);
    	g.drawLine(parts[0][8], parts[1][8], parts[0][9], parts[1][9]);
    	g.drawLine(parts[0][9], parts[1][9], parts[0][10],parts[1][10]);
    	g.drawLine(parts[0][11],parts[1][11],parts[0][12],parts[1][12]);
    	g.fillOval(parts[0][13]-5, parts[1][13]-5, 10, 10);
    	setStateColor(g, 110, 110, 110, 255);
    	g.drawOval(parts[0][13]-5, parts[1][13]-5, 10, 10);
    	setStateColor(g, 180, 0, 0, 255);
    	
    	// The first four transformed points make the red polygon.
    	int[][] node = new int[2][4];
    	for (int i = 0; i < 4; i++) {
    		node[0][i] = parts[0][i];
    		node[1][i] = parts[1][i];
    	}
    	g.fillPolygon(node[0], node[1]);

    }
}
