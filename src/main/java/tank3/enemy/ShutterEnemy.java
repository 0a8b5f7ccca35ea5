/*
 * Enemy that drifts in two phases and then opens a shutter in its body to release a BezierEnemy.
 * Phases 0 and 1 each move for 200 counts along aimAngle at speed 2·sin(mCount·π/200). That speed
 * rises from 0 to 2 at count 100 and falls back to 0. After each phase it re-aims toward
 * getRadToMine with a random offset. Phase 2 runs the shutter sequence and returns to phase 0 at
 * count 220. openAmount is the state shared with myPaint, which clips the shutter by it.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import tank3.Enemy;

public final class ShutterEnemy extends Enemy{
	private int openAmount;
	private double aimAngle;
	
	public ShutterEnemy( int x, int y, int type ){
		super(200, x, y, type);
		mSizeW=50;
		mSizeH=64;
		mMaxW =44;
		mMaxH = 60;
		mDamage =63;
		mBrakeRate = 0.5;
 		setGuardRate(4, 0.14285714285714285);
 		setGuardRate(6, 0.5);
 		setGuardRate(0, 3);
 		mImages = new SKMImage[2][1];
 		mImages[0][0] = new SKMImage("enemy"+type+".png");
		mImages[1] = getDamagedImage(mImages[0]);
		
		// nextInt(90)<<2 gives a start angle that is a multiple of 4 degrees, from 0 to 356.
		aimAngle = (SKM.getRandom().nextInt(90)<<2)*(Math.PI/180);
	}
	
	@Override
	protected final void myMove() {
		if ((mPhase == 0)|| (mPhase == 1)){
			final double piDivide = 200.0;
			double sinX = mCount*Math.PI/piDivide;
			mSpeed = 2*Math.sin(sinX);
			setSpeedByRadian( aimAngle ,mSpeed);

			if (mCount == 200){
				setSpeedXY(0,0);
				aimAngle = getRadToMine(mX,mY) + SKM.getRandom().nextSignInt(40)*(Math.PI/180);
				mPhase++;
				mCount=0;
			}
		}else if ( mPhase == 2){
			
			// The first 50 counts of phase 2 are a pause.
			if (mCount < 50) return;
			
			if (mCount ==50) SKM.getManager().playSound( "shutter");
			
			// openAmount rises by one on counts 50 to 69, reaching 20, and falls on counts 130 to
			// 149 back to 0.
			if ((mCount <70) ) openAmount++;
			
			if (mCount ==100) {
				// The BezierEnemy spawns at this enemy's position while the shutter is fully open.
				SKM.getManager().addEnemy( new BezierEnemy( mX,mY));
				SKM.getManager().playSound( "poi");
			}
			
			if (mCount ==130) {
				SKM.getManager().playSound( "shutter_close");
			}
			if (130<=mCount && (mCount <150) )openAmount--; 
			
			if (mCount ==220){
				mPhase =0;
				mCount=0;
			}
		}
	}
	
	@Override
	protected final void myPaint(SKMGraphics g) {
		setStateColor(g, 180, 180, 255);
		g.fillRect(mDrawX-14,mDrawY-17,28,11);
		setStateColor(g, 150, 150, 225);
		g.fillRoundRect(mDrawX-22, mDrawY-6, 44, 38, 10, 10);
		setStateColor(g, 180, 180, 255);
		g.fillRoundRect(mDrawX-22+1, mDrawY-6+1, 44-4, 38-4, 10, 10);
		
		setStateColor(g, 110, 110, 185);
		g.fillRect(mDrawX-6-3, mDrawY-11-2, 6, 4);
		g.fillRect(mDrawX+6-3, mDrawY-11-2, 6, 4);
		
		g.drawImage( mImages[(isDamaging())?1:0][0], mDrawX-21, mDrawY-32);
		
		setStateColor(g, 0, 0, 100);
		g.fillRect(mDrawX-15, mDrawY+1, 30, 24);
		final int shutterWidth=30;
		final int shutterHeight=22;
		final int div= 5;
		// clip the shutter so that the opened part shows the dark inside
		if (0 != openAmount) g.clipRect(mDrawX-shutterWidth/2, mDrawY+1, 
										shutterWidth, shutterHeight-openAmount);
		setStateColor(g, 120, 120, 120);
		g.fillRect(mDrawX-15, mDrawY+1,shutterWidth, 24);
		setStateColor(g, 170, 170, 170);
		// Five light slats, 4 pixels high, are drawn 6 pixels apart.
		for (int i=0;i<div;i++) g.fillRect(mDrawX-15, mDrawY+1+6*i,shutterWidth, 4);
		
		if (0 != openAmount) g.clearClip();
	}

	
}
