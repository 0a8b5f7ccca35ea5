/*
 * Blade bullet for TwinClawBoss that spins its resized image by a fixed step each move, in a
 * direction picked at random. It is killed once mCount passes 140. It passes through blocks, and
 * the shape argument is replaced by 28.
 */
package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import tank3.Bullet;
import tank3.enemy.TwinClawBoss;

public final class SpinningBlade extends Bullet{
	private double rotation;
	private boolean clockwise;
	
	public SpinningBlade( int x,int y,
			double angle ,double speed,
			int shape,int type,
			TwinClawBoss master){
		super( x,y,angle ,speed,28,24,master);
		
		mIsThroughBlock=true;
		mIsNotDieOut=true;
		mIsNotGoOut=false;
		
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("enemy203.png");
		mImages[0][0].resize(36, 48);
		mSizeW = mImages[0][0].getWidth();
		mSizeH = mImages[0][0].getHeight();
		// Both mMax values take the resized width, 36.
		mMaxW=mMaxH=mSizeW;
		
		clockwise =SKM.getRandom().nextInt(2)==0;
		
	}
	
	@Override
	protected final void myMove(){
		// A step of π/9 per call makes one full turn every 18 calls.
		rotation += ((clockwise)?1:-1)*Math.PI/9;
		
		if (140<mCount) kill();
	}
	
	protected final void myPaint(SKMGraphics g) {
		g.rotate(rotation, mDrawX, mDrawY);
		g.drawImage(mImages[0][0],mDrawX-mSizeW/2,mDrawY-mSizeH/2,!clockwise,false);
	}


}
