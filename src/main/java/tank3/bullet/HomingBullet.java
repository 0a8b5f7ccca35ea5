/*
 * Bullet that brakes to a stop, then steers toward the direction getRadToMine gives while speeding
 * up, passing through blocks. myMove runs a phase machine on mPhase and mCount. Phase 0 brakes
 * along the launch heading. Phase 1 pauses ten counts and then turns heading by a fixed step each
 * count. Phase 2 kills it at count 10. The heading field is shared with myPaint, which rotates the
 * single image to it or draws a burst in phase 2.
 */
package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank3.Bullet;

public final class HomingBullet extends Bullet{
	private double speed;
	private double heading;
	
	public HomingBullet( int x,int y,
			double angle ,double speed,
			int shape,int type,
			GameCharacter master){
		super( x,y,angle ,speed,shape,48,master);
		
		mSizeW=40;
		mSizeH=50;
		mMaxH=40;
		mMaxW=40;
		this.speed=speed;
		heading = angle +Math.PI*2 ;
		mIsThroughBlock=true;
		mIsNotDieOut=true;
		
		mImages = new SKMImage[1][1];
		mImages[0][0] = SKMImageLoader.getInstance()
				.loadImages("bullet"+shape+".png",0,0,40,50)[0][0];
	}
	
	@Override
	protected final void myMove(){
		if (mPhase==0){
			// Speed drops 0.1 only on even counts and is clamped at zero for setSpeedByRadian, so
			// a launch speed of 3 stops after about 60 counts.
			if ( (mCount%2) ==0){
				speed-=0.1;
				setSpeedByRadian(heading, Math.max(speed, 0));
			}
			// On stopping, heading is set straight at the target and the count restarts, giving
			// phase 1 its 10-count pause.
			if (speed<=0){
				speed=0;
				heading = getRadToMine(mX, mY)+Math.PI*2 ;
				mPhase=1;
				mCount=0;
				return;
			}
		}else if (mPhase==1){
			if (10<mCount){
				final double speedGain = 0.1;
				final double angleGain = 0.01;
				speed +=speedGain;
				double toAngle;
				toAngle = getRadToMine(mX, mY)+Math.PI*2;
				// Heading moves 0.01 rad per count toward toAngle, so a 0.5 rad turn takes 50
				// counts.
				if (toAngle<heading) {
					heading -= angleGain;
				}else if (heading<toAngle){
					heading += angleGain;
				}
				setSpeedByRadian(heading, speed);
			}
			// Velocity is zeroed and the count restarts for another 10-count pause, but the speed
			// field keeps its value, so movement resumes at that speed.
			if (mCount==200) {
				mSpeedY=0;
				mSpeedX=0;
				mPhase=1;
				mCount=0;
			}
			// Only phase 1 checks for leaving below y 608 plus the height.
			if ((608+mSizeH)<mY){
				kill();
				return;
			}
		}else if (mPhase==2){
			if (mCount==10) kill();
		}
		
	}
	
	protected final void myPaint(SKMGraphics g) {
		if (mPhase==2){
			burst(g);
			return;
		}		
		g.saveTransform();
		g.rotate(heading+Math.PI/2,mDrawX, mDrawY);
		g.drawImage(mImages[0][0],mDrawX-20,mDrawY-25);
		g.restoreTransform();
	}


}
