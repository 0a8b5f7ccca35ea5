/*
 * A turret enemy whose type code (121, 123, 128 or 129) picks its image, bullet, speed, health and
 * sound. A code above 1000 gives the same type with moveTo disabled. Each tick, myMove re-rolls
 * the heading at random intervals, aims at the player, and fires bursts separated by cooldowns.
 * Type 129 also makes periodic dashes that leave fading afterimages. Painting draws a body frame
 * rotated to the heading and a turret image rotated to the aim angle.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank3.EffectLoader;
import tank3.Enemy;

/**
 * 種類によって画像、弾、性能が変わる敵。
 */
public final class Mine extends Enemy {
	
	private double heading = 0;// 移動方向
	private double aimAngle;// 弾を発射する方向
	private int moveCounter, moveInterval;// 方向転換用のカウンターと間隔
	private int shotCounter;
	private int cooldown;			// 連射後のインターバル
	private int shotThreshold;
	private int dashCounter, dashInterval;
	private boolean tamed;	// 使い魔の時はmoveToを無効にする
	private boolean dashing;
	private SKMArray trails; // 突進時の残像
	private String shotSound;

	/**
	 * コンストラクタ。
	 * @param x 中心x座標
	 * @param y 中心y座標
	 * @param type 種類
	 */
	public Mine(int x, int y, int type) {
		// The super call already receives the type with 1000 removed. The local type is also
		// reduced so the branches below match.
		super(140, x, y, ((1000 < type) ? type - 1000 : type));
		if (1000 < type) {
			type -= 1000;
			tamed = true;
		}
        mMaxH = 38;// 当たり判定の大きさ
        mMaxW = 38;
        mSizeH = 48;// 画像の大きさ
        mSizeW = 48;
		mDamage = 20;// ダメージ
		mBrakeRate = 0.4;		// 急ブレーキ

    	mBulletType = 20;
    	mBulletSpeed = 5;
		mSpeed = 1.5;
		String imgName = null;
		SKMRandomTool random = SKM.getRandom();
		setShotInfo(15, random.nextInt(40, 60));	// 弾丸頻度、その振れ幅。

		shotThreshold = 3;
		if (type == 121) {
			if (SKM.getManager().getStage() > 4) { // 5面以降は弾を変える
				mBulletType = 38;
				mBulletSpeed = 6;
				shotSound = "tame_shot";
			} else {
				shotSound = "shot";
			}
			imgName = "mine0.png";
		} else if (type == 123) {
			mEnergy = 200;
			mMaxEnergy = 200;
	    	mBulletType = 51;
	    	mSpeed = 2.2;
	    	imgName = "mine4.png";
	    	shotSound = "SSS";
		} else if (type == 128) {
			mEnergy = 90;
			mMaxEnergy = 90;
			mDamage = 10;
			mBrakeRate = 0.2;
			mSpeed = 2.8;
			imgName = "mine1.png";
			mBulletType = 54;
			mBulletSpeed = 7;
			mShotFreq = random.nextInt(30, 50);
			shotThreshold = 4;
			shotSound = "sonic";
		} else if (type == 129) {
			mEnergy = 360;
			mMaxEnergy = 360;
			mDamage = 48;
			mBrakeRate = 1.5;
			mSpeed = 1.0;
			imgName = "mine2.png";
			// Type 129 doubles its boxes from 38 to 76 and from 48 to 96, matching the 96 px image
			// size chosen below.
			mMaxW <<= 1;
			mMaxH <<= 1;
			mSizeW <<= 1;
			mSizeH <<= 1;
			mBulletType = 55;
			mBulletSpeed = 3;
			mShotFreq = random.nextInt(80, 120);
			shotSound = "big_fire";
			dashInterval = random.nextInt(230, 440);
			// Only type 129 gets a non-zero dashInterval and a trails list. myMove uses the
			// interval as its guard before touching trails.
			trails = new SKMArray();
		}
    	moveInterval = random.nextInt(60, 120);// 方向転換の間隔
		mIsReflectOutWall = true;	// 壁で跳ね返る
		// Rows 0 to 2 come from the loader. Row 3 is a damaged copy of row 0. Paint uses rows 1
		// and 2 as body frames and rows 0 and 3 for the turret.
		mImages = new SKMImage[4][1];
		int size = (type == 129) ? 96 : 48;
		// 各種画像ロード
		SKMImageLoader.getInstance().loadImages(imgName, 0, 0, // 座標
				size, size, 1, 3, mImages);
		mImages[3] = getDamagedImage(mImages[0]);
		// フィルター設定
		SKMRateFilter filter = new SKMRateFilter(0.7);
		// Each row is replaced by a copy filtered at rate 0.7, and the unfiltered original is
		// released.
		for (int i = mImages.length - 1; i >= 0; i--) {
			SKMImage[] image = SKMImageFuncs.getFilteredImage(mImages[i], filter);
			for (int j = mImages[0].length - 1; j >= 0; j--) {
				mImages[i][j].release();
				mImages[i][j] = image[j];
			}
		}
	}

	@Override
	protected final void myMove() {
		// 方向転換の処理
		if (moveCounter++ % moveInterval == moveInterval - 1) {
			// 次の方向を決める。一定の確率で自機の方向へ飛んでくる
			int next = SKM.getRandom().nextInt(18) - 2;
			double speed = mSpeed;
			if (next == -2)	// 自機の方向から<=15度の方向に方向転換
				heading = getRad(mX, mY, 304, 304) + SKM.getRandom().nextSignInt(15) * (Math.PI / 180);
			else if (next == -1)	// 停止
				speed = 0;
			else	// それ以外の時はランダムに。
				heading = next * 360.0 / 16 * (Math.PI / 180);
			
			moveInterval = SKM.getRandom().nextInt(60, 120);// 方向転換の間隔決め直し
			moveCounter = 0;
			setSpeedByRadian(heading, speed);
		}
		// 自機の方向に弾を発射
		aimAngle = getRadToMine(mX, mY);

		if (cooldown > 0) {
			cooldown--;
		} else {
			// The muzzle sits half the sprite width out along the aim direction.
			int shotX = SKMUtil.toInt(mSizeW / 2 * Math.cos(aimAngle));
			int shotY = SKMUtil.toInt(mSizeW / 2 * Math.sin(aimAngle));
			boolean isShot = false;
			if (mType == 123) {	// 123型は隙間が開くようにする
				isShot = gapShot(mX + shotX, mY + shotY, 30);
			} else {
				isShot = shot(mX + shotX, mY + shotY);
			}
			if (isShot) {
				// Because of the post-increment, a burst ends on shot threshold+1, for example the
				// fourth shot when the threshold is 3. The per-type frequency is then re-rolled,
				// and a cooldown of 150 to 200 ticks starts.
				if (shotCounter++ == shotThreshold) {
					SKMRandomTool random = SKM.getRandom();
					if (mType == 128) {
						mShotFreq = random.nextInt(30, 50);
					} else if (mType == 129) {
						mShotFreq = random.nextInt(80, 120);
					} else {
						mShotFreq = random.nextInt(40, 60);
					}
					mCount = 0;
					shotCounter = 0;
					cooldown = random.nextInt(150, 200);
				}
				SKM.getManager().playSound(shotSound); // 発射音
			}
		}
		if (dashInterval != 0) { // 129型は突進してくる
			if (dashing) {
				// A dash lasts 20 ticks (100/5). A trail is added whenever the counter is even
				// (10, 20 ... 90), and its alpha fades from about 114 at 10 to about 63 at 50.
				dashCounter += 5;
				if (100 <= dashCounter) {
					dashCounter = 0;
					// Contact damage is turned off during a dash and restored when the dash ends.
					mIsThroughAttack = false; // 衝突解禁
					dashing = false;
				} else if ((dashCounter % 2) == 0) {
					trails.add(new EffectLoader(mX, mY, SKMUtil.toInt((255.0f * (1.0f - dashCounter / 100.0f) / 2.0f))));
				}
			} else if (dashCounter++ == dashInterval) {
				SKMRandomTool random = SKM.getRandom();
				// The dash direction is the direction away from the player, swung 45 to 135
				// degrees to either side, so it runs roughly sideways to the player. The added
				// speed has magnitude 20.
				double angle = getRadToMine(mX, mY) + Math.PI + (random.nextInt(2) == 0 ? 1 : -1) * random.nextInt(45, 135) * (Math.PI / 180);
				mAddSpeedX = 20 * Math.cos(angle);
				mAddSpeedY = 20 * Math.sin(angle);
				SKM.getManager().playSound("dash");
				mIsThroughAttack = true; // 衝突禁止
				dashing = true;
				dashCounter = 0;
				dashInterval = random.nextInt(230, 440);
			}
			// Walking backward lets removeAt delete finished trails without skipping the next one.
			for (int i = trails.size() - 1; i >= 0; i--) {
				EffectLoader loader = (EffectLoader)trails.get(i);
				loader.update();
				if (loader.isFinished())
					trails.removeAt(i);
			}
		}
	}

	@Override
	protected final void moveTo(int x, int y) {
		if (!tamed)
			super.moveTo(x, y);
		// 使い魔の時は何もしない
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		int size;
		if (trails != null && (size = trails.size()) != 0) {
			for (int i = 0; i < size; i++) {
				EffectLoader loader = null;
				if ((loader = (EffectLoader)trails.get(i)) == null)
					continue;
				loader.paint(g);
			}
		}
		// The body uses frame 1 while still. While moving, it alternates frames 1 and 2 every two
		// counts (mCount%4 of 0 or 1 gives 1; 2 or 3 gives 2).
		int j = 1 + ((mSpeedX == 0.0 && mSpeedY == 0.0) ? 0 : ((mCount % 4) / 2));
		g.rotate(heading, mDrawX, mDrawY);
		g.drawImage(mImages[j][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		// Rotating back undoes the transform before the turret is drawn with its own angle.
		g.rotate(-heading, mDrawX, mDrawY);

		g.rotate(aimAngle, mDrawX, mDrawY);
		g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		g.rotate(-aimAngle, mDrawX, mDrawY);
	}
}
