/*
 * Runs a boss built from a core plus five attached mines, shedding one attached mine each time its
 * energy falls past another sixth of its maximum. While the active flag is set, myMove and myPaint
 * play a scripted sequence: the five mines close in on the field center and a white flash covers
 * the field. Otherwise myMove drives random wandering, a shot phase chosen from the mines still
 * attached, and periodic dashes that leave fading trails. The mMineSlot array is shared by all
 * three methods: it fixes the shedding order, supplies phase numbers to choosePhase and tells
 * myPaint which mines to draw.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRadialGradient;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.BossEnemy;
import tank3.EffectLoader;
import tank3.MainView;
import tank3.bullet.Bullet;

public final class MineBoss
  extends BossEnemy
{
	// コンストラクタ
	/*
	 * type_　種類
	 */
	public MineBoss(int type_)
	{
		super(1500, 304, 304, type_);
		mSizeW = 70;
		mSizeH = 100;
		mMaxW = 60;
		mMaxH = 60 + 30;
		mDamage = 22 + 22;
		mBrakeRate = 0.7;
		setShotInfo(40, 1);
		mSpeed = 0.5;
		mIsReflectOutWall = true;
		setGuardRate(8, 0.5);
		setGuardRate(6, 2.0);
		setGuardRate(14, 3.0);
		MainView manager_ = (MainView) SKM.getManager();

		mOrbitRadius = 152;
		// Indices 0 to 4 give the order in which attached mines are shed and hold -1 once shed;
		// the last entry is the core, drawn with image index mMineSlot.length - 1.
		mMineSlot = new int[] { 0, 3, 4, 1, 2, 5 };
		// Counts the core too, so it starts at 6 and shedding stops once it reaches 1.
		mRemainingMine = mMineSlot.length;
		// Frames between random direction changes; redrawn from the same range after each change.
		mMoveFreq = SKM.getRandom().nextInt(60, 150);
		// Frames to wait before the next dash, compared against mDashCount while idle.
		mDashFreq = SKM.getRandom().nextInt(230, 440);
		mTrails = new SKMArray();

		//　画像読み込み
		int size0_ = 24 * 2;
		// Mine image 2 is twice the size of the rest, which is why painting uses a half size of 48
		// for it and 24 otherwise.
		int size1_ = 24 * 2 * 2;
		mImages = new SKMImage[2][mMineSlot.length];
		SKMImage[][] images_;
		// mImages keeps the filtered result of each image's first frame, so all loaded frames can
		// be released right after.
		SKMRateFilter filter_ = new SKMRateFilter(0.7);
		for (int i = 0; i < mMineSlot.length; ++i)
		{
			// Slot 3 has no image file; its picture is built below from an OrbitShooter2 painted
			// into an off-screen image.
			if (i == 3)
			{
				//3番目は発射装置（後で描画して生成）
				continue;
			}
			int size = size0_;
			if (i == 2)
			{
				size = size1_;
			}
			images_ = SKMImageLoader.getInstance().loadImages("mine" + i + ".png", 0, 0, size, size);
			mImages[0][i] = SKMImageFuncs.getFilteredImage(images_[0][0], filter_);
			for (int j = 0; j < images_.length; ++j)
			{
				for (int k = 0; k < images_[j].length; ++k)
				{
					images_[j][k].release();
				}
			}
		}
		// A throwaway shooter at (24, 24) is painted centered on a 48-pixel black image to make
		// the slot 3 picture; the dummy graphics are released before the image is filtered and
		// freed.
		OrbitShooter2 shooter_ = new OrbitShooter2(24, 24, 0);
		SKMImage image2_ = manager_.createSKMImage(size0_, size0_);
		SKMGraphics g2_ = manager_.getDummyGraphics(image2_);
		g2_.setColor(SKMColor.BLACK);
		g2_.fillRect(0, 0, size0_, size0_);
		shooter_.paint(g2_);
		manager_.releaseDummyGraphics(g2_, image2_);
		mImages[0][3] = SKMImageFuncs.getFilteredImage(image2_, new SKMAlphaFilter(0));
		image2_.release();
		// Row 1 holds damaged versions of every image, picked in myPaint while isDamaging() is
		// true.
		mImages[1] = getDamagedImage(mImages[0]);

		if (!isBoss())
		{
			//背景扱いとして登場
			deactivate();
		}
	}
	//////////////////////////////////////////////////////////////
	//　移動
	@Override
	protected final void myMove()
	{
		MainView manager_ = (MainView) SKM.getManager();
		SKMRandomTool random_ = SKM.getRandom();
		// With the active flag set, only the scripted pattern runs and all combat logic below is
		// skipped.
		if (active)
		{
			if (pattern == 1)
			{
				// Pattern 1 holds still for 100 frames, then shrinks the orbit by 2 per frame;
				// from 152 it goes negative after 77 more steps, which starts pattern 2.
				if (mCount < 100)
				{
					return;
				}
				mOrbitRadius -= 2;
				if (mOrbitRadius < 0)
				{
					setPattern(2);
					return;
				}
			}
			else if (pattern == 2)
			{
				// Pattern 2 spawns a BouncingEnemy at the boss position at frame 360 and ends the
				// script 90 frames later.
				if (mCount == 180 * 2)
				{
					manager_.addEnemy(new BouncingEnemy(mX, mY));
					manager_.playSound("boss8.hatena");
				}
				if (mCount == 180 * 2 + 90)
				{
					deactivate();
				}
			}
			return;
		}

		////////////////////////////////////////////////////////////
		// 自分が破壊されたかどうか
		if (1 < mRemainingMine)
		{
			// For a maximum energy M the thresholds are 5M/6, 4M/6 and so on down to M/6; with M =
			// 1500 the first is 1250. Only one mine is shed per frame, so a large drop sheds the
			// rest on the following frames.
			if (mEnergy < mMaxEnergy * (mRemainingMine - 1) / mMineSlot.length)
			{
				// 6 - mRemainingMine walks indices 0 to 4 in order, so mines go in slot order 0,
				// 3, 4, 1, 2 and the core is not reached.
				int slot_ = mMineSlot[6 - mRemainingMine];
				if (slot_ == 3)
				{
					// The shed mine becomes a separate enemy at the boss position: slot 3 an
					// OrbitShooter2, the others a Mine whose type is 1000 plus the number chosen
					// below.
					manager_.addEnemy(new OrbitShooter2(mX, mY, 1000 + 130));
				}
				else
				{
					int type_ = 0;
					if (slot_ == 0)
					{
						type_ = 121;
					}
					else if (slot_ == 1)
					{
						type_ = 128;
					}
					else if (slot_ == 2)
					{
						type_ = 129;
					}
					else if (slot_ == 4)
					{
						type_ = 123;
					}
					manager_.addEnemy(new Mine(mX, mY, 1000 + type_));
				}
				mMineSlot[6 - mRemainingMine] = -1;//破壊対象外にする
				--mRemainingMine;
				// Each shed adds 0.5 to speed; the last shed adds another 0.5 and shrinks the hit
				// size to the bare core.
				mSpeed = mSpeed + 0.5;
				if (mRemainingMine == 1)
				{
					mSizeH = 48;
					mSizeW = 48;
					mMaxH = 48 - 2;
					mMaxW = 48 - 2;

					mSpeed = mSpeed + 0.5;
					setGuardRate(15, 5.0);
				}
				// A new phase is picked at once, so the shed mine's phase can no longer run.
				choosePhase();
				manager_.playSound("big_smoke");
			}
		}

		////////////////////////////////////////////////////////////
		// 　移動
		if (mMoveCount++ % mMoveFreq == mMoveFreq - 1)
		{
			// -3 heads toward the field center with a random angular offset, other negatives stop,
			// and non-negative values pick a heading in 22.5-degree steps, e.g. 4 gives 90
			// degrees.
			int dir_ = random_.nextInt(18) - 3;
			double speed_ = mSpeed;
			double heading_ = 0;
			if (dir_ == -3)
			{
				heading_ = getRad(mX, mY, 304.0, 304.0) + random_.nextSignInt(15) * (Math.PI / 180);
			}
			else if (dir_ < 0)
			{
				speed_ = 0;
			}
			else
			{
				heading_ = dir_ * 360.0 / 16 * (Math.PI / 180);
			}
			mMoveFreq = random_.nextInt(60, 150);
			mMoveCount = 0;
			setSpeedByRadian(heading_, speed_);
		}

		// Each phase number equals the slot of an attached mine; each branch sets bullet settings
		// when mCount is 1 and calls choosePhase when its time runs out.
		if (0 == mPhase)
		{
			if (mCount == 1)
			{
				mBulletType = 38;
				mBulletSpeed = 6.5;
				mShotType = 0;
			}
			// Three shots at 150, 170 and 190 of each 200-frame cycle, two cycles before choosing
			// again at 400.
			if ((mCount % 200) == 150 || (mCount % 200) == 170 || (mCount % 200) == 190)
			{
				shot();
				manager_.playSound("tame_shot");
			}
			if (mCount == 200 * 2)
			{
				choosePhase();
			}
		}
		else if (1 == mPhase)
		{
			if (mCount == 1)
			{
				mBulletType = 54;
				mBulletSpeed = 7;
				mShotType = 0;
			}
			if ((mCount % 150) == 150 - 20 || (mCount % 150) == 150 - 15 || (mCount % 150) == 150 - 10)
			{
				// The aim is taken once at 130 and kept in mAimRad, so the shots at 135 and 140
				// fan out at +30 and -30 degrees from the first instead of tracking movement.
				if ((mCount % 150) == 150 - 20)
				{
					mAimRad = getRadToMine(mX, mY);
				}
				double addRad_ = 0;
				if ((mCount % 150) == 150 - 15)
				{
					addRad_ = Math.PI / 6;
				}
				else if ((mCount % 150) == 150 - 10)
				{
					addRad_ = -Math.PI / 6;
				}
				shotByRadian(mX, mY, mAimRad + addRad_);
				manager_.playSound("sonic");
			}
			if (mCount == 150 * 3)
			{
				choosePhase();
			}
		}
		else if (2 == mPhase)
		{
			if (mCount == 1)
			{
				mBulletType = 55;
				mBulletSpeed = 3.5;
				mShotType = 5;
			}
			// Volleys fall at 200 and 500, and the phase ends at 600.
			if ((mCount % 300) == 100 * 2)
			{
				gapShot(40);
				manager_.playSound("big_fire");
			}
			if (mCount == 300 * 2)
			{
				choosePhase();
			}

		}
		else if (3 == mPhase)
		{
			if (mCount == 1)
			{
				mBulletType = 56;
				mBulletSpeed = 5.5;
				mShotType = 4;
			}
			// Fires whenever mCount % 50 is 49, at 49, 99, 149, 199 and 249, just before the phase
			// ends at 250.
			if ((mCount % 200) % 50 == 50 - 1)
			{
				gapShot(360 / 9);
				manager_.playSound("tame_shot");
			}
			if (mCount == 125 * 2)
			{
				choosePhase();
			}
		}
		else if (4 == mPhase)
		{
			if (mCount == 1)
			{
				mBulletType = 51;
				mBulletSpeed = 7.0;
				mShotType = 0;
			}
			// Fires at 69, 139, 209, 279 and 349, then the phase ends at 350.
			if ((mCount % 70) == 70 - 1)
			{
				gapShot(60);
				manager_.playSound("SSS");
			}
			if (mCount == 175 * 2)
			{
				choosePhase();
			}
		}
		else if (5 == mPhase)
		{
			if (mCount == 1)
			{
				mBulletType = 57;
				mBulletSpeed = 0;
				mShotType = 0;
				mShotFreq = random_.nextInt(90, 260);//１，５～４，３３秒
			}
			// Creates a stationary bullet held in mBullet, then 42 frames later launches it at
			// getRadToMine's angle from the bullet's own position and resets mCount to 0, so this
			// core-only phase repeats with a new random delay and does not end by itself.
			if (mCount == mShotFreq)
			{
				mBullet = new Bullet(mX, mY, 0, 0, 57, 30, this);
				setBullet(mBullet);
			}
			if (mCount == mShotFreq + 42)
			{
				mBullet.launch(getRadToMine(mBullet.getX(), mBullet.getY()));
				mCount = 0;
				mShotFreq = random_.nextInt(90, 260);//１，５～４，３３秒
			}
		}
		// Dashes happen only while some non-core mine remains; their trails fade out after that too.
		if (1 < mRemainingMine && mDashFreq != 0)
		{
			// mDashCount has two roles: while idle it counts frames up to mDashFreq, while dashing
			// it climbs by 5 per frame, so a dash lasts 20 frames.
			if (mDashing)
			{
				//移動中
				mDashCount += 5;
				if (mDashCount >= 100)
				{
					//おーしまい
					mDashCount = 0;
					mDashing = false;
					mIsThroughAttack = false;
				}
				else
				{
					// Stepping by 5 makes only 10, 20, ..., 90 even, giving nine trails; alpha
					// halves and fades with progress, e.g. 10 gives 255 * 0.9 / 2, about 115.
					if (mDashCount % 2 == 0)
					{
						int alpha_ = SKMUtil.toInt(255.0f * (1.0f - mDashCount / 100.0f) / 2.0f);
						mTrails.add(new EffectLoader(mX, mY, alpha_));
					}
				}
			}
			else if (mDashCount++ == mDashFreq)
			{
				//移動開始
				double addRad = getRadToMine(mX, mY) + Math.PI;
				addRad += ((random_.nextInt(2) == 0) ? 1 : -1) * random_.nextInt(45, 135) * (Math.PI / 180);//±４５から１３５度のランダム

				final int ACC = 20;//加速スピード
				mAddSpeedX = ACC * Math.cos(addRad);
				mAddSpeedY = ACC * Math.sin(addRad);
				SKM.getManager().playSound("dash");
				mDashing = true;
				mDashCount = 0;
				mDashFreq = random_.nextInt(230, 440);
			}
		}
		// Trails keep updating and are removed once finished, even after dashing has stopped;
		// walking backwards keeps removeAt from skipping an element.
		for (int i = mTrails.size() - 1; i >= 0; --i)
		{
			EffectLoader trail_ = (EffectLoader) mTrails.get(i);
			trail_.update();
			if (trail_.isFinished())
			{
				mTrails.removeAt(i);
			}
		}
	}
	//////////////////////////////////////////////////////////////
	//　移動　フェーズ決定
	private final void choosePhase()
	{
		if (mRemainingMine == 1)
		{
			//最後の一つ
			setPhase(5);
			return;
		}
		// Only indices 0 to 4 are candidates, so the core is never a phase here; every
		// still-attached mine has an equal chance and shed ones (-1) are left out.
		SKMArray array_ = new SKMArray();
		for (int i = 0; i < (mMineSlot.length - 1); ++i)
		{
			if (mMineSlot[i] != -1)
			{
				array_.add(mMineSlot[i]);
			}
		}
		setPhase(((Integer) array_.get(SKM.getRandom().nextInt(array_.size()))).intValue());
	}
	//////////////////////////////////////////////////////////////
	//　爆発
	@Override
	protected final void deadAction()
	{
		super.deadAction();
		((MainView) SKM.getManager()).killBossStageEnemies();
		// A bullet held by phase 5 is sent off along getRadToMine's angle when the boss dies.
		if (mBullet != null)
		{
			mBullet.launch(getRadToMine(mBullet.getX(), mBullet.getY()));
		}
	}
	///////////////////////////////////////////////////////////
	//	絵を描く処理
	@Override
	protected final void myPaint(SKMGraphics g_)
	{
		if (isActive())
		{
			if (pattern == 0 && !isBoss())
			{
				//背景扱いとして登場
				return;
			}
			if (pattern <= 1)
			{
				for (int i = 0; i < (mMineSlot.length - 1); ++i)
				{
					int slot_ = mMineSlot[i];
					// The five attached mines sit on a circle around (304, 304) at -18, 54, 126,
					// 198 and 270 degrees, 72 degrees apart, each turned a quarter turn about its
					// own center.
					double radian_ = -Math.PI / 2 + (((i + 1) * 2) * Math.PI / (5));
					int x_ = 608 / 2 + SKMUtil.toInt(mOrbitRadius * Math.cos(radian_));
					int y_ = 608 / 2 + SKMUtil.toInt(mOrbitRadius * Math.sin(radian_));
					g_.rotate(Math.PI / 2, x_, y_);
					int halfSize_ = (slot_ == 2) ? 48 : 24;
					g_.drawImage(mImages[0][slot_], x_ - halfSize_, y_ - halfSize_);
					g_.rotate(-Math.PI / 2, x_, y_);
				}
				if (mOrbitRadius < 70)
				{
					// The overlay appears once the orbit is under 70 and grows opaque as it
					// shrinks, e.g. radius 35 gives 255 * 0.5, about 127, and 0 or less gives 255.
					int alpha_ = (mOrbitRadius <= 0) ? 255 : SKMUtil.toInt(255 * (1 - (mOrbitRadius / 70D)));
					g_.setGradient(new SKMRadialGradient(608 / 2, 608 / 2, 608, new float[] { 0, 1.0f }, new SKMColor[] { new SKMColor(255, 255, 255,
							alpha_), new SKMColor(255, 255, 255, 0) }));
					g_.fillRect(0, 0, 608, 608);
					g_.setGradient(null);
				}
				return;
			}
		}
		int size_ = mTrails.size();
		if (size_ != 0)
		{
			for (int i = 0; i < size_; ++i)
			{
				EffectLoader trail_ = (EffectLoader) mTrails.get(i);
				if (trail_ != null)
				{
					trail_.paint(g_);
				}
			}
		}
		// The core turns to face getRadToMine's angle, and the attached mines ride a 25-pixel
		// circle around it at the same 72-degree spacing, turned with it.
		double radian_ = getRadToMine(mDrawX, mDrawY);
		g_.rotate(radian_, mDrawX, mDrawY);
		g_.drawImage(mImages[isDamaging() ? 1 : 0][mMineSlot.length - 1], mDrawX - 48 / 2, mDrawY - 48 / 2);
		g_.rotate(-radian_, mDrawX, mDrawY);
		for (int i = mMineSlot.length - 2; i >= 0; --i)
		{
			if (mMineSlot[i] != -1)
			{
				int slot_ = mMineSlot[i];
				double r2_ = radian_ + (((i + 1) * 2) * Math.PI / (5));
				int x_ = mDrawX + SKMUtil.toInt(25 * Math.cos(r2_));
				int y_ = mDrawY + SKMUtil.toInt(25 * Math.sin(r2_));
				int halfSize_ = (slot_ == 2) ? 48 : 24;
				g_.rotate(radian_, x_, y_);
				g_.drawImage(mImages[isDamaging() ? 1 : 0][slot_], x_ - halfSize_, y_ - halfSize_);
				g_.rotate(-radian_, x_, y_);
			}
		}
		if (isActive())
		{
			// The pattern 2 flash: a radial white gradient whose edge alpha rises by 5 per frame
			// for 50 frames, solid white until 200, then a linear fade to clear at 300, e.g. frame
			// 250 gives 255 - 127 = 128.
			if (pattern == 2 && mCount < 300)
			{
				if (mCount < 50)
				{
					g_.setGradient(new SKMRadialGradient(608 / 2, 608 / 2, 608, new float[] { 0, 1.0f }, new SKMColor[] { SKMColor.WHITE, new SKMColor(255,
							255, 255, (mCount * 5)) }));
				}
				else
				{
					int alpha_ = (mCount < 200) ? 255 : (255 - (255 * (mCount - 200) / 100));
					g_.setColor(new SKMColor(255, 255, 255, alpha_));
				}
				g_.fillRect(0, 0, 608, 608);
				g_.setGradient(null);
			}
		}
	}

	/**
	 * Radius of the scripted orbit; going below zero ends pattern 1.
	 */
	private int mOrbitRadius;
	private int mRemainingMine;
	private int[] mMineSlot;
	private int mMoveCount;
	private int mMoveFreq;
	private int mDashCount;
	private int mDashFreq;
	private boolean mDashing;
	private double mAimRad;
	private SKMArray mTrails;
	/**
	 * Phase 5 bullet, created at mShotFreq and launched 42 frames later.
	 */
	private Bullet mBullet;
}
