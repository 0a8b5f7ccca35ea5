/*
 * Spawns halfway between the given point and (304, 304), then waits for the player to line up in
 * front of it. Phase 0 faces toward the player and watches a band 30 to 180 px ahead and up to 30
 * px above or below. Phase 1 places a Missile in front at frame 8, removes it at frame 50 and
 * re-arms at 58. The same mCount drives the drawn spiral, which winds in before the missile
 * appears and winds out after it is gone.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class SwingerEnemy extends Enemy {

	public SwingerEnemy(int x, int y, int type) {
		// Integer halving: x 100 gives (100+304)/2 = 202.
		super(75-10, (x+304)*1/2, (y+304)*1/2, type);
		mSizeW=80;
		mSizeH=40;
		mMaxW=80;
		mMaxH=30;
		mDamage=21;
		setGuardRate(4, 1.0/7);
		setGuardRate(11, 0.5);
		setGuardRate(8, 2);
		int mx = SKM.getManager().getMine().getX();
		// True when the player is left of the passed x, not the halved spawn position.
		dir = mx < x;
		
		mImages = new SKMImage[2][];
		SKMImage[] normals = new SKMImage[1];
		normals[0] = new SKMImage("enemy"+type+".png");
		mImages[0] = normals;
		mImages[1] = getDamagedImage(normals);	
	}
	private Missile missile;
	private boolean dir;
	@Override
	protected final void myMove() {
		if(mPhase==0) {
			int mx = SKM.getManager().getMine().getX();
			int my = SKM.getManager().getMine().getY();
			dir = mx<mX;
			// With mX 300 and dir true, the player's x must lie strictly between 120 and 270.
			if(((dir && mX-180<mx && mx < mX-30) || (!dir && mX+30<mx && mx<mX+180))
				&& mY-30<my && my<mY+30
				){
				mPhase++;
				mCount = 0;
			}
		} else if(mPhase==1) {
			if(mCount==8) {
				// Placed 87 px from the centre on the side facing the player, and 5 px low.
				missile = new Missile(mX+(dir?-1:+1)*(mSizeW/2+47), mY+5, 36, 94, 30);		
				SKM.getManager().addEnemy(missile);
			}
			if(mCount==8+42) {
				// Nulling the reference stops deadAction from killing it a second time.
				missile.kill();
				missile=null;
			}
			if(8+50<=mCount) {
				mPhase = 0;
			}
		}
	}
	@Override
	protected final void deadAction() {
		if(missile!=null) {
			missile.kill();
		}
		super.deadAction();
	}
	@Override
	protected final void myPaint(SKMGraphics g) {
		// Alpha runs from about 178 to 255 over 180 frames, and only the normal image receives it.
		int alph = SKMUtil.toInt(255.0f*(float)(0.7+0.3*Math.sin(2*mCount*(Math.PI/180))));
		mImages[0][0].setAlpha(alph);
		g.drawImage(mImages[isDamaging()?1:0][0], mDrawX-mSizeW/2, mDrawY-mSizeH/2, !dir, false);
		int cx = mDrawX+(dir?-1:+1)*(mSizeW/2-18);
		int cy = mDrawY-mSizeH/2+16;
		setStateColor(g, SKMColor.WHITE);
		g.drawOval(cx-8, cy-8, 16, 16);
		setStateColor(g, SKMColor.BLACK);
		int eye = 3;
		g.fillOval(cx+(mPhase==0?(dir?1:-1):0)
				, cy-(mPhase==0?4:0), eye, eye);
		setStateColor(g, 120,0,80,120);
		int laserTheta = 720;
		// laserTheta is 720 when idle. It falls by 90 per frame before frame 8 (mCount 4 gives
		// 360), is 0 while the missile is out, and climbs by 90 per frame after 50, reaching 720
		// again at 58.
		if(mPhase==1) {
			if(mCount<8) {
				laserTheta-=180*mCount/2;
			} else if(50<mCount) {
				laserTheta=180*(mCount-50)/2;
			} else {
				laserTheta = 0;
			}
		}
		// r is the spiral's end radius: 990 degrees is about 17.3 radians, giving 17 px.
		int r = SKMUtil.toInt((laserTheta+270)*(Math.PI/180));
		int dis = r+(720-laserTheta)/8;
		int basePointX = mDrawX+(dir?-1:+1)*(mSizeW/2+dis);
		int basePointY = mDrawY+10-r;
		int rad = 1;
		int inter = 3;
		// Draws an Archimedean spiral as a dot every 3 degrees, with the radius equal to the angle
		// in radians, mirrored by dir.
		for(int i=0;i*inter<laserTheta+270;i++) {
			double theta=i*inter*(Math.PI/180);
			double vx = rad*theta;
			double vy = rad*theta;
			int dx = SKMUtil.toInt(basePointX+(dir?1:-1)*vx*Math.cos(theta));
			int dy = SKMUtil.toInt(basePointY-vy*Math.sin(theta));
			g.drawLine(dx, dy, dx, dy);
		}
		// Joins the body edge to the spiral at the height of basePointY+r.
		g.drawLine(basePointX, basePointY+r, mDrawX+(dir?-1:+1)*mSizeW/2, basePointY+r);
	}
}
