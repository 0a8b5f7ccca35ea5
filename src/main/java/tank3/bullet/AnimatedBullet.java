/*
 * Draws a 36-square bullet with one of two images loaded for its shape, picked once from the
 * option at construction; movement is left to Bullet.
 */
package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank3.Bullet;

public final class AnimatedBullet extends Bullet{
	private boolean useSecondImage;
	
	public AnimatedBullet( int x,int y,
			double angle ,double speed,
			int shape,int type,
			GameCharacter master,int option){
		super( x,y,angle ,speed,shape,37,master);
		
		mSizeH=36;
		mSizeW=36;
		mMaxH=30;
		mMaxW=30;
		// An odd option picks the _1 image. Negative odd values give -1 here and so stay on _0.
		useSecondImage = (option%2==1);
		// Only row 0 is used: column 0 holds the _0 image and column 1 the _1 image, and myPaint
		// indexes them by useSecondImage.
		mImages = new SKMImage[1][2];
		mImages[0][0] = new SKMImage("bullet"+shape+"_0.png");
		mImages[0][1] =new SKMImage("bullet"+shape+"_1.png");
		
	}
	
	protected final void myPaint(SKMGraphics g) {
		g.drawCenteringImage(mImages[0][(useSecondImage)?1:0],mDrawX,mDrawY);

	}

}
