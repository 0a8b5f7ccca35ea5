/*
 * Bullet drawn as a seven-point arrow rotated to its launch angle and filled with a red, white and
 * red gradient along its length. It passes through blocks, and its movement is left to Bullet.
 */
package tank3.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank3.Bullet;

public final class ShardBullet extends Bullet{
	private double angle;

	public ShardBullet( int x,int y,
			double angle ,double speed,
			int shape,int type,
			GameCharacter master){
		super( x,y,angle ,speed,shape,20,master);
		
		mSizeH=36;
		mSizeW=36;
		mMaxH=30;
		mMaxW=30;
		this.angle = angle;
		mIsThroughBlock=true;
	}
	
	protected final void myPaint(SKMGraphics g) {
		double cos,sin;
		
		sin = Math.sin(angle);
		cos = Math.cos(angle);
		
		int diffX, diffY;
		// With mSizeH 36 the half length is 18, so for angle 0 the gradient runs from (mDrawX+18,
		// mDrawY) to (mDrawX-18, mDrawY), with the white stop at 0.5.
		diffX = -SKMUtil.toInt(mSizeH/2 *cos);
		diffY = -SKMUtil.toInt(mSizeH/2 *sin);
		g.setGradient(new SKMLinearGradient(mDrawX-diffX, mDrawY-diffY, 
										mDrawX+diffX, mDrawY+diffY, 
					new float[]{0.2f,0.5f,0.8f},
					new SKMColor[]{SKMColor.RED,
							new SKMColor(255,220,220),
							SKMColor.RED}));
		
		// Local outline with +x as the nose. The integer divisions give (18,0) as the tip, (0,±18)
		// as the barbs and ±7 for the shaft, and each point is rotated by angle around the draw
		// center.
		final int [] xPoints={mSizeW/2, 0, mSizeW/5, -mSizeW/2, -mSizeW/2, mSizeW/5,0};
		final int [] yPoints={0, mSizeH/2, mSizeH/5, mSizeH/5,-mSizeH/5, -mSizeH/5,-mSizeH/2};
		int rotateX,rotateY;
		for (int i=0; i<xPoints.length ;i++){
			rotateX = mDrawX + SKMUtil.toInt(xPoints[i]*cos-yPoints[i]*sin);
			rotateY = mDrawY + SKMUtil.toInt(xPoints[i]*sin+yPoints[i]*cos);
			xPoints[i]=rotateX;
			yPoints[i]=rotateY;
		}

		
		g.fillPolygon(xPoints, yPoints);
		// Clears the gradient so it is not left set on g for later drawing.
		g.setGradient(null);
	}


}
