package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank3.Bullet;
import tank3.enemy.MessageBoss;

public final class SpiralBullet extends Bullet{
	private double tangentAngle;
	private boolean circling;
	private SKMImage image;
	private int halfWidth, halfHeight;
	private double prevDx,prevDy;

	public SpiralBullet( int x,int y,
			double angle ,double speed,int shape,int type,
			GameCharacter master, int option){
		super( x,y,angle ,speed,shape,25,master);
		
		tangentAngle = angle +Math.PI/2 ;
		// The option packs digits: a hundreds digit of exactly 1 selects the circling path, and the
		// tens and units digits pick the boss image. For example, 123 circles with image (2,3).
		circling = option/100==1;
		option=option%100;
		// Master must be a MessageBoss, or this cast throws.
		MessageBoss boss = (MessageBoss)master;
		image =  boss.getBossImage(option/10,option%10);
		halfWidth= image.getWidth()/2;
		halfHeight= image.getHeight()/2;
		
		mSizeW=halfWidth*2+4;
		mSizeH=halfHeight*2+4;
		mMaxW=mMaxH=mSizeW-18;
		
	}
	
	@Override
	protected final void myMove(){
		if ( !circling){
			super.myMove();
			return;
		}
		// remove last frame's circular offset, then apply the new one
		mRealX -= prevDx;
		mRealY -= prevDy;
		
		// 10 degrees per frame on a radius of 15 gives one full loop every 36 frames.
		double loopAngle=mCount*10*(Math.PI/180);
		double dx=15*Math.cos(loopAngle);
		double dy=15*Math.sin(loopAngle);
		// Rotates the circle offset into the frame of tangentAngle.
		prevDx =dx*Math.cos(tangentAngle)+dy*Math.sin(tangentAngle);
		prevDy =dx*Math.sin(tangentAngle)-dy*Math.cos(tangentAngle);
		mRealX += prevDx;
		mRealY += prevDy;
	}

	protected final void myPaint(SKMGraphics g) {
		g.drawImage(image,mDrawX-halfWidth,mDrawY-halfHeight);
	}


}
