/*
 * Runs a drift, spin, shoot, spin cycle keyed on mPhase and mCount. Phase 0 drifts in a random
 * direction until mCount hits 150, then stops. Phases 1 and 3 wait 20 frames and turn omega up to
 * a full turn, and phase 2 fires once at frame 30. Phase 3 then returns to phase 0 with a new
 * heading. The random starting mCount staggers instances so they do not move in step.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class SpinnerEnemy2 extends Enemy {
	public SpinnerEnemy2(int x, int y, int type) {
		super(60, x, y, type);
		mMaxH=32;
		mMaxW=32;
		mSizeH=48;
		mSizeW=48;
		mDamage=30;
		setGuardRate(2, 0.5);
        setGuardRate(14, 0.5);
        setGuardRate(6, 2);

		mSpeed = 1.4;
		setShotInfo(10, 1);
		setSpeedByDegree(SKM.getRandom().nextSignInt(180),mSpeed);
		mBulletType = 22;
        mShotType = 2;
        mCount = SKM.getRandom().nextInt(100);

		mImages = new SKMImage[2][];
		SKMImage[] normals = new SKMImage[1];
		normals[0] = new SKMImage("enemy"+type+".png");	
		mImages[0] = normals;
		mImages[1] = getDamagedImage(normals);
		mBulletSpeed = 2.5;
	}
	private double omega;//回転角
	@Override
	protected final void myMove() {
		if(mPhase==0) {
        	if(mCount==150) {
        		mPhase++;
        		mCount = 0;
        		mSpeedY = 0;
        		mSpeedX = 0;
        	}
        } else if(mPhase==1 || mPhase==3) {
        	//開始直後
        	if(mCount<20) {
        		return;
        	}
        	// Turns eight degrees per frame: mCount 40 gives 160 degrees. The full turn is reached
        	// at mCount 65 and held until the phase ends once mCount passes 66.
        	omega = (mCount-20)*8*(Math.PI/180);
        	if(Math.PI*2<omega) {
        		omega= Math.PI*2;
        	}
        	if(mCount>20+46) {
        		if(mPhase==1) {
            	   mPhase = 2;
           		} else {
           			mPhase = 0;
           			setSpeedByDegree(SKM.getRandom().nextSignInt(180),mSpeed);
           		}
           		mCount = 0;
           		// Resetting to 0 keeps the drawn angle continuous, since 2 pi and 0 give the same
           		// rotation.
           		omega = 0;
        	}
        } else if(mPhase==2) {
        	if(mCount==30) {
        		shot();
        	}
        	if(mCount==60) {
        		mCount = 0;
        		mPhase++;
        	}
        }
	}
	
	@Override
	protected final void myPaint(SKMGraphics g) {
		g.rotate(omega,mDrawX, mDrawY);
		g.rotate(Math.PI/8,mDrawX, mDrawY);
		// The image is offset 15 px, not half its 48 px size, and carries an extra pi/8 tilt that
		// is undone before the eyes are drawn.
		g.drawImage(mImages[isDamaging()?1:0][0], mDrawX-15, mDrawY-15);
		g.rotate(-Math.PI/8,mDrawX, mDrawY);
		//顔
		int r = 19;
		int x1 =mDrawX+SKMUtil.toInt(r*Math.cos(245*(Math.PI/180)));
		int y1 =mDrawY+SKMUtil.toInt(r*Math.sin(245*(Math.PI/180)));
		int x2 =mDrawX+SKMUtil.toInt(r*Math.cos(295*(Math.PI/180)));
		int y2 =mDrawY+SKMUtil.toInt(r*Math.sin(295*(Math.PI/180)));
		setStateColor(g, SKMColor.WHITE);
		g.fillOval(x1-4, y1-4, 8, 8);
		g.fillOval(x2-4, y2-4, 8, 8);
		setStateColor(g, SKMColor.BLACK);
		g.drawOval(x1-4, y1-4, 8, 8);
		g.drawOval(x2-4, y2-4, 8, 8);
		g.drawLine(x1, y1, x1, y1);
		g.drawLine(x2, y2, x2, y2);
		// Undoes the omega rotation so later drawing is not rotated.
		g.rotate(-omega,mDrawX, mDrawY);
	}
}
