/*
 * Runs a boss that creates two RotatingEnemy claws, registers them with the manager and steers
 * them directly. While the active flag is set, myMove plays a script: the body sinks to y 304, the
 * claws fly up from below spinning until they stop, and the body rises, falls back and spins
 * briefly. Otherwise it cycles through phases 0 to 5: wander firing aimed blades with the claws
 * riding along, head to the farthest corner, throw the claws out and charge a spin or shake, fire
 * edge crossfire in phase 3 or 4, pull the claws back in phase 5, then start again at phase 0.
 * fireVolley builds each SpinningBlade pattern, while setSpinning and setShaking drive both the
 * paint effects and a shared looping sound.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import tank3.BossEnemy;
import tank3.MainView;
import tank3.bullet.SpinningBlade;

public final class TwinClawBoss
  extends BossEnemy
{
	// コンストラクタ
	/*
	 * type_　種類
	 */
	public TwinClawBoss(int type_)
	{
		super(960, 304, -200, type_);
		mDamage = 65;
		mBrakeRate = 20.0;
		mBulletType = 28;
		mBulletSpeed = 3.9;
		mSpeed = 2.7;
		setGuardRate(4, 1.0 / 7);
		setGuardRate(11, 0.5);
		setGuardRate(8, 2);
		setGuardRate(14, 3);

		// 画像生成
		mImages = new SKMImage[2][1];
		// Only one image frame; row 1 holds its damaged version for isDamaging().
		mImages[0][0] = new SKMImage("enemy" + type_ + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
		// 大きさ決定
		mSizeW = 20 * 2;
		mSizeH = 45 * 2;
		mMaxW = 18 * 2;
		mMaxH = 42 * 2;

		//爪作成
		final int POS_Y = 708;
		MainView manager_ = (MainView) SKM.getManager();
		// Both claws start below the bottom edge at y 708, one past each side.
		mLeftClaw = new RotatingEnemy(-100, POS_Y, true);
		mRightClaw = new RotatingEnemy(708, POS_Y, false);
		manager_.addEnemy(mLeftClaw);
		manager_.addEnemy(mRightClaw);

		if (!isBoss())
		{
			//背景扱いとして登場
			setY(260.0);
			// As a non-boss, the body and claws are put straight into their final crossed
			// positions and the claws told to stop.
			mLeftClaw.setXY(332.0, 276.0);
			mRightClaw.setXY(276.0, 276.0);
			mLeftClaw.setRotating(true);
			mRightClaw.setRotating(true);
			mLeftClaw.requestStop();
			mRightClaw.requestStop();
			deactivate();
		}
	}
	//////////////////////////////////////////////////////////////
	//　移動
	@Override
	protected final void myMove()
	{
		MainView manager_ = (MainView) SKM.getManager();
		if (active)
		{
			final double SPEED = 7.0;
			if (pattern == 1)
			{
				final double BRAKE_RATE = 0.1;
				// Adds 0.1 per frame to the vertical speed until the body reaches y 304.
				mSpeedY += BRAKE_RATE;
				if (mY >= 304)
				{
					setPattern(2);
					mSpeedY = 0;
					manager_.playSound("shot");
					return;
				}
			}
			else if (pattern == 2)
			{
				final double ROTATE_SPEED = 4;
				if (mCount == 60)
				{
					// The claws fly up and inward at 4 per axis; once the left claw is above y 279
					// both are halted and asked to stop rotating, which from 708 takes about (708
					// - 279) / 4, roughly 108 frames.
					mLeftClaw.setSpeedXY(ROTATE_SPEED, -ROTATE_SPEED);
					mRightClaw.setSpeedXY(-ROTATE_SPEED, -ROTATE_SPEED);
					mLeftClaw.setRotating(true);
					mRightClaw.setRotating(true);

					manager_.playSound("boss1.wind", true);
				}
				if (mLeftClaw.getY() < 279)
				{
					mLeftClaw.setSpeedXY(0, 0);
					mRightClaw.setSpeedXY(0, 0);
					mLeftClaw.requestStop();
					mRightClaw.requestStop();
				}
				// The freeze sound plays once, when the left claw reports it has stopped rotating
				// after frame 60; mSoundPlayed keeps it from repeating.
				if (!mSoundPlayed && 60 < mCount)
				{
					if (!mLeftClaw.isRotating())
					{
						manager_.stopSound("boss1.wind");
						manager_.playSound("freeze");
						mSoundPlayed = true;
					}
				}
				if (mCount == 100)
				{
					mSpeedY = -SPEED;
				}
				// From -7 the speed gains 0.1 per frame and must exceed 6, so the body rises and
				// falls back for about 131 frames before pattern 3 begins spinning.
				if (100 < mCount)
				{
					final double BRAKE_RATE = 0.1;
					mSpeedY += BRAKE_RATE;
					if (mSpeedY > SPEED * 6 / 7)
					{
						//降下終わり
						mSpeedY = 0;
						setPattern(3);
						setSpinning(true);
						mSoundPlayed = false;
						return;
					}
				}
			}
			else if (pattern == 3)
			{
				// Pattern 3 spins until 50 and ends the script at 150.
				if (mCount == 50)
				{
					setSpinning(false);
				}
				if (mCount == 150)
				{
					deactivate();
				}
			}
			return;
		}
		//////////////////////////////////////////////////////////////////////
		// フェーズ０：左右移動　斜め移動　高速弾攻撃
		if (mPhase == 0)
		{
			final int CHANGE_DIR_FREQ0 = 100;
			final int CHANGE_BRAKE_FREQ0 = 70;
			final int SHOT_FREQ0 = 70;
			final int NEXT_PHASE_FREQ0 = 600;
			final int TOP = 100;
			final int BOTTOM = 508;
			final int LEFT = 100;
			final int RIGHT = 508;
			//角度を一方向にそろえる
			if (mCount % CHANGE_DIR_FREQ0 == 1)
			{
				final int angle4_ = SKM.getRandom().nextInt(90) << 2;
				setSpeedByRadian(Math.PI / 180 * angle4_, mSpeed);
			}
			if (mCount % CHANGE_DIR_FREQ0 == CHANGE_BRAKE_FREQ0)
			{
				//速度をいったんゼロにする
				mSpeedY = 0;
				mSpeedX = 0;
			}
			// An aimed volley every 70 frames, at 69, 139 and so on.
			if (mCount % SHOT_FREQ0 == SHOT_FREQ0 - 1)
			{
				fireVolley(0);
			}
			if (mCount == NEXT_PHASE_FREQ0)
			{
				//最も遠い角へ向かう
				int[][] POINT = {
						{ LEFT, TOP },
						{ RIGHT, TOP },
						{ LEFT, BOTTOM },
						{ RIGHT, BOTTOM },
				};
				// At 600 the farthest inner corner becomes the target; e.g. from (150, 200) the
				// corner (508, 508) is 358² + 308² = 223028 away squared, the largest. Strict
				// comparison keeps the earlier corner on a tie.
				int maxId_ = 0;
				int maxD_ = 0;
				for (int i = 0; i < POINT.length; ++i)
				{
					int dx = mX - POINT[i][0];
					int dy = mY - POINT[i][1];
					int d = dx * dx + dy * dy;
					if (maxD_ < d)
					{
						maxD_ = d;
						maxId_ = i;
					}
				}
				mTargetX = POINT[maxId_][0];
				mTargetY = POINT[maxId_][1];
				double angle_ = getRad(mX, mY, mTargetX, mTargetY);
				setSpeedByRadian(angle_, mSpeed);
				setPhase(1);
			}
			// Claws are pinned 28 pixels to either side and 37 below the body; they follow it only
			// in phases 0 and 1.
			mLeftClaw.setXY(mX + 28, mY + 37);
			mRightClaw.setXY(mX - 28, mY + 37);
			return;
		}//if(mPhase == 0)
		//////////////////////////////////////////////////////////////////////
		// フェーズ１：渦bullet攻撃
		else if (mPhase == 1)
		{
			final int SHOT_FREQ1 = 60;
			// An axis snaps onto the target once it is within one frame's step, which zeroes that
			// speed; once both are zero, the phase ends and a coin flip picks spin or shake.
			if (Math.abs(mX - mTargetX) < Math.abs(mSpeedX))
			{
				mSpeedX = 0;
				setX(mTargetX);
			}
			if (Math.abs(mY - mTargetY) < Math.abs(mSpeedY))
			{
				mSpeedY = 0;
				setY(mTargetY);
			}
			if (mCount % SHOT_FREQ1 == 1)
			{
				fireVolley(1);
			}
			if (mSpeedX == 0 && mSpeedY == 0)
			{
				setPhase(2);
				mIsSpinAttack = (SKM.getRandom().nextInt(2) == 0);
			}
			mLeftClaw.setXY(mX + 28, mY + 37);
			mRightClaw.setXY(mX - 28, mY + 37);
			return;
		}//else if(mPhase == 1)
		////////////////////////////////////////////////////////
		//	フェーズ２：回転攻撃
		else if (mPhase == 2)
		{
			final int START_CHARGE2 = 20;
			final int START_ROTATE2 = 70;
			final int END_CHARGE2 = 120;
			if (mCount == START_CHARGE2)
			{
				// At 20 the claws gather at the body and fly out at speed 5, 45 degrees to either
				// side of the direction to the field center, stopping at 50.
				mLeftClaw.setXY(mX, mY);
				mRightClaw.setXY(mX, mY);
				mLeftClaw.setRotatingThrough(true);
				mRightClaw.setRotatingThrough(true);
				double radian_ = getRad(mX, mY, 304.0, 304.0);
				double speed_ = 5;
				double speedX_ = speed_ * Math.cos(radian_ + Math.PI / 4);
				double speedY_ = speed_ * Math.sin(radian_ + Math.PI / 4);
				mLeftClaw.setSpeedXY(speedX_, speedY_);
				speedX_ = speed_ * Math.cos(radian_ - Math.PI / 4);
				speedY_ = speed_ * Math.sin(radian_ - Math.PI / 4);
				mRightClaw.setSpeedXY(speedX_, speedY_);
				manager_.playSound("boss1.wind", true);
			}
			if (mCount == 50)
			{
				mLeftClaw.setSpeedXY(0, 0);
				mRightClaw.setSpeedXY(0, 0);
			}
			// Spin or shake runs from 70 to 120; 60 frames later a spin leads to phase 4 and a
			// shake to phase 3.
			if (mCount == START_ROTATE2)
			{
				if (mIsSpinAttack)
				{
					setSpinning(true);
				}
				else
				{
					setShaking(true);
				}
			}
			if (mCount == END_CHARGE2)
			{
				if (mIsSpinAttack)
				{
					setSpinning(false);
				}
				else
				{
					setShaking(false);
				}
			}
			if (mCount == END_CHARGE2 + 60)
			{
				setPhase(mIsSpinAttack ? 4 : 3);
				return;
			}
		}//else if(mPhase == 2)
		//////////////////////////////////////////////////////////////////////
		// フェーズ3：回転攻撃
		else if (mPhase == 3)
		{
			final int SHOT_FREQ = 80;
			final int NEXT_PHASE_FREQ = 60 * 10;
			// Four-edge crossfire every 80 frames from frame 1, moving to phase 5 at 600.
			if (mCount % SHOT_FREQ == 1)
			{
				fireVolley(2);
			}
			if (mCount == NEXT_PHASE_FREQ)
			{
				//次のフェーズへ行く
				setPhase(5);
				return;
			}
		}//else if(mPhase == 3)
		//////////////////////////////////////////////////////////////////////
		// フェーズ4：地面攻撃
		else if (mPhase == 4)
		{
			final int SHOT_FREQ = 50;
			final int NEXT_PHASE_FREQ = 60 * 10;
			if (mCount < NEXT_PHASE_FREQ && mCount % SHOT_FREQ == 1)
			{
				fireVolley(3);
			}
			// Phase 4 ends at 400 (600 * 2 / 3), so its volleys fall at 1, 51, ..., 351.
			if (mCount == NEXT_PHASE_FREQ * 2 / 3)
			{
				//次のフェーズへ行く
				setPhase(5);
				return;
			}
		}//else if(mPhase == 4)
		//////////////////////////////////////////////////////////////////////
		// フェーズ5：爪投げ
		else if (mPhase == 5)
		{
			final int CHARGE_FREQ = 30;
			final int ROTATE_FREQ = 60;
			final int NEXT_PHASE_FREQ = 90;
			// At 30 each claw heads back toward the body at speed 5 from where it was thrown; at
			// 60 both are halted and asked to stop rotating.
			if (mCount == CHARGE_FREQ)
			{
				double radian_ = getRad(mLeftClaw.getX(), mLeftClaw.getY(), mX, mY);
				final double ROTATE_SPEED = 5.0;
				double speedX_ = ROTATE_SPEED * Math.cos(radian_);
				double speedY_ = ROTATE_SPEED * Math.sin(radian_);
				mLeftClaw.setSpeedXY(speedX_, speedY_);
				radian_ = getRad(mRightClaw.getX(), mRightClaw.getY(), mX, mY);
				speedX_ = ROTATE_SPEED * Math.cos(radian_);
				speedY_ = ROTATE_SPEED * Math.sin(radian_);
				mRightClaw.setSpeedXY(speedX_, speedY_);
			}
			if (mCount == ROTATE_FREQ)
			{
				mLeftClaw.setSpeedXY(0, 0);
				mRightClaw.setSpeedXY(0, 0);
				mLeftClaw.requestStop();
				mRightClaw.requestStop();
				mSoundPlayed = false;
			}
			if (!mSoundPlayed)
			{
				// Once the left claw stops rotating, both claws stop passing through and the wind
				// loop gives way to one freeze sound; phase 0, reached at 90, pins them to the
				// body again.
				if (!mLeftClaw.isRotating())
				{
					mLeftClaw.setRotatingThrough(false);
					mRightClaw.setRotatingThrough(false);
					manager_.stopSound("boss1.wind");
					manager_.playSound("freeze");
					mSoundPlayed = true;
				}
			}
			if (mCount == NEXT_PHASE_FREQ)
			{
				//次のフェーズへ行く
				setPhase(0);
				return;
			}
		}//if(mPhase == 5)
	}//protected final void myMove()
	//////////////////////////////////////////////////////////
	// 炎発射
	private final void fireVolley(int type_)
	{
		MainView manager_ = (MainView) SKM.getManager();
		final int CENTER = 304;
		// Type 0 aims at getRadToMine's angle with a random offset of about ±30 degrees; type 1
		// aims exactly.
		if (type_ == 0)
		{
			final SpinningBlade bullet_ = new SpinningBlade(mX, mY, getRadToMine(mX, mY)
					+ SKM.getRandom().nextInt(-30, 30) * (Math.PI / 180), mBulletSpeed, 28, 24, this);
			manager_.addEnemy(bullet_);
		}
		else if (type_ == 1)
		{
			final SpinningBlade bullet_ = new SpinningBlade(mX, mY, getRadToMine(mX, mY), mBulletSpeed, 28, 24,
					this);
			manager_.addEnemy(bullet_);
		}
		else if (type_ == 2)
		{
			// Type 2 sends four blades in from the top, bottom, left and right edges of the
			// 608-pixel field along the column and row through getMine()'s position, so they cross
			// there.
			final int mineX_ = manager_.getMine().getX();
			final int mineY_ = manager_.getMine().getY();
			SpinningBlade bullet_ = new SpinningBlade(mineX_, 0, Math.PI / 2, mBulletSpeed, 28, 24, this);
			manager_.addEnemy(bullet_);
			bullet_ = new SpinningBlade(mineX_, 608, -Math.PI / 2, mBulletSpeed, 28, 24, this);
			manager_.addEnemy(bullet_);
			bullet_ = new SpinningBlade(0, mineY_, 0, mBulletSpeed, 28, 24, this);
			manager_.addEnemy(bullet_);
			bullet_ = new SpinningBlade(608, mineY_, Math.PI, mBulletSpeed, 28, 24, this);
			manager_.addEnemy(bullet_);
		}
		else if (type_ == 3)
		{
			// The blade lanes sit at an offset that grows with mCount, 50 * mCount / 30 in integer
			// math, counted from the edge on the body's side of center or back from 508 on the
			// other side. For example, mCount 151 gives 251, so a body left of center fires its
			// vertical pair down x = 251. Vertical blades move 3 faster and horizontal ones 2
			// faster than mBulletSpeed.
			int CORNER = 50 * mCount / 30;
			int startX_ = (mX < CENTER) ? CORNER : (508 - CORNER);
			int startY_ = (mY < CENTER) ? CORNER : (508 - CORNER);
			SpinningBlade bullet_ = new SpinningBlade(startX_, 0, Math.PI / 2, mBulletSpeed + 3, 28, 24, this);
			manager_.addEnemy(bullet_);
			bullet_ = new SpinningBlade(startX_, 608, -Math.PI / 2, mBulletSpeed + 3, 28, 24, this);
			manager_.addEnemy(bullet_);
			bullet_ = new SpinningBlade(0, startY_, 0, mBulletSpeed + 2, 28, 24, this);
			manager_.addEnemy(bullet_);
			bullet_ = new SpinningBlade(608, startY_, Math.PI, mBulletSpeed + 2, 28, 24, this);
			manager_.addEnemy(bullet_);
		}
	}
	//////////////////////////////////////////////////////////
	// 回転移行
	private final void setSpinning(boolean spinning_)
	{
		// myPaint reads mIsSpinning to wobble the body ±30 degrees and to skip clipping.
		mIsSpinning = spinning_;
		if (mIsSpinning)
		{
			SKM.getManager().playSound("kakukaku", true);
		}
		else
		{
			SKM.getManager().stopSound("kakukaku");
		}
	}
	/**
	 * Shares the kakukaku loop with setSpinning, so switching either off stops the sound even if
	 * the other is still on.
	 */
	private final void setShaking(boolean shaking_)
	{
		mIsShake = shaking_;
		if (mIsShake)
		{
			SKM.getManager().playSound("kakukaku", true);
		}
		else
		{
			SKM.getManager().stopSound("kakukaku");
		}
	}
	//////////////////////////////////////////////////////////////
	//　爆発
	@Override
	protected final void deadAction()
	{
		super.deadAction();
		MainView manager_ = (MainView) SKM.getManager();
		// Also stops both sounds that were started with the looping flag, in case death comes
		// mid-spin or mid-throw.
		manager_.killBossStageEnemies();
		manager_.stopSound("boss1.wind");
		manager_.stopSound("kakukaku");
	}
	///////////////////////////////////////////////////////////
	//	絵を描く処理
	@Override
	protected final void myPaint(SKMGraphics g_)
	{
		if (active)
		{
			if (!mIsSpinning)
			{
				final int CASTLE_Y = 304;
				// While active and not spinning, the body is clipped at y 304 so only the part
				// above it shows; e.g. drawY 290 with height 90 leaves 45 + 14 = 59 pixels
				// visible.
				if (CASTLE_Y - mDrawY < mSizeH / 2)
				{
					g_.clipRect(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, (mSizeH / 2 + CASTLE_Y - mDrawY));
				}
			}
		}

		int y = 0;
		// Shake lifts the image 8 pixels for 2 frames out of every 4; spinning tilts it +30
		// degrees for 2 frames and -30 for the next 2.
		if (mIsShake)
		{
			if (mCount % 4 < 2)
			{
				y -= 8;
			}
		}
		//回転
		double addRad_ = 0;
		if (mIsSpinning)
		{
			if (mCount % 4 < 2)
			{
				addRad_ = Math.PI / 6;
			}
			else
			{
				addRad_ = -Math.PI / 6;
			}
		}
		if (addRad_ != 0)
		{
			g_.rotate(addRad_, mDrawX, mDrawY);
		}
		g_.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + y);
		if (addRad_ != 0)
		{
			g_.rotate(-addRad_, mDrawX, mDrawY);
		}
		if (active)
		{
			// The clip is cleared whenever active, whether or not one was set.
			g_.clearClip();
		}
	}
	private RotatingEnemy mLeftClaw;
	private RotatingEnemy mRightClaw;

	private boolean mIsShake;
	private boolean mIsSpinning;
	/**
	 * Corner chosen at the end of phase 0; phase 1 stops the body there.
	 */
	private int mTargetX;
	private int mTargetY;
	/**
	 * Coin flip from phase 1: true leads to a spin and phase 4, false to a shake and phase 3.
	 */
	private boolean mIsSpinAttack;
	/**
	 * Guards the one-time freeze sound in pattern 2 and phase 5.
	 */
	private boolean mSoundPlayed;
}
