/*
 * Missile that decelerates along its launch angle and, once stopped, either dies or relaunches
 * once toward getRadToMine at two thirds of its launch speed. The angle field is shared between
 * myMove, which steers by it, and myPaint, which rotates a trail triangle by it. The two-frame
 * image array is static and is loaded by the first instance.
 */
package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank3.Bullet;

public final class MissileBullet extends Bullet{
	private double angle,speed;
	/**
	 * Static, so every MissileBullet shares the frames loaded for the first instance's shape.
	 */
	private static SKMImage [] images;
	
	public MissileBullet( int x,int y,
			double angle ,double speed,
			int shape,int type,
			GameCharacter master){
		super( x,y,angle ,speed,shape,18,master);
		this.angle=angle;
		mSizeH=16;
		mSizeW=16;
		mMaxH=12;
		mMaxW=12;
		mBurstType=6;
		mIsContDamage=true;
		this.speed =speed;
		if (images==null) 
			images = SKMImageLoader.getInstance().loadImages("bullet"+shape+".png",0,0,16,16)[0];
		
	}
	
	@Override
	protected final void myMove(){
		if (mPhase==0){
			// mSpeed drops 0.2 per call, so a launch speed of 3 reaches zero after about 15 calls.
			// After phase 1 is set, nothing here runs again, and the velocity set at that point is
			// kept.
			mSpeed-=0.2;
			if (mSpeed<=0) {
				mSpeed=0;
				mPhase=1;
				// A zero energy on getMine makes it die instead of homing.
				if (SKM.getManager().getMine().getEnergy()==0){
					die();
				}else{
					angle = getRadToMine(mX,mY);
					mSpeed=2.0*speed/3.0;
				}
			}
			setSpeedByRadian(angle,mSpeed);
		}
	}
	
	protected final void myPaint(SKMGraphics g) {
		final double cos =Math.cos(angle);
		final double sin =Math.sin(angle);
		int rotateX,rotateY;

		g.setColor(new SKMColor(160,30,0));
		// The trail tip sits 4 times mSpeed behind the center, so it shrinks while the missile
		// slows. Each point is rotated by angle and moved to the draw center.
		final int [] xPoints={0,0,-SKMUtil.toInt(mSpeed*4)};
		final int [] yPoints={-mSizeH/2,mSizeH/2,0};
		for (int i=0; i<xPoints.length ;i++){
			rotateX = mDrawX + SKMUtil.toInt(xPoints[i]*cos-yPoints[i]*sin);
			rotateY = mDrawY + SKMUtil.toInt(xPoints[i]*sin+yPoints[i]*cos);
			xPoints[i]=rotateX;
			yPoints[i]=rotateY;
		}
		g.fillPolygon(xPoints, yPoints);

		// Frames alternate on even and odd counts. The offset of 8 centers the 16-pixel image.
		g.drawImage(images[(mCount%2 ==0)?0:1],mDrawX-8,mDrawY-8);

	}
}
