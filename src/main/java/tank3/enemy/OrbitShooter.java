/*
 * Builds a small grey enemy with a rotating launch arm: the constructor paints its body once into
 * an offscreen image and keeps a normal and a damaged copy. The arm's angle starts from the
 * getRadToMine angle plus a random offset given in degrees. myMove fires outward from the arm tip
 * and then advances that angle, so the firing direction sweeps a full circle over time. myPaint
 * draws the cached body and then two rails rotated to the same angle, so the rails always end
 * where the shots leave.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

public final class OrbitShooter
	extends Enemy
{
	private double orbitAngle; ///軌道回転
	private int orbitRadius;

	public OrbitShooter(int pX, int pY, int pType)
	{
		super(2, pX, pY, pType);

		mSizeH = 30;
		mSizeW = 30;
		mMaxH = 30;
		mMaxW = 30;
		mBulletSpeed = 3;
		mBulletType = 20;
		setShotInfo(20, 60);
		int offsetDeg = SKM.getRandom().nextInt(150, 210);
		// The nextInt result is in degrees and is converted with PI/180, so the arm starts between
		// 150 and 210 degrees away from the getRadToMine angle.
		orbitAngle = getRadToMine(pX, pY) + (Math.PI / 180) * offsetDeg;
		mShotType = 1;
		// mSizeW * 3 / 4 is integer arithmetic: 30 * 3 = 90, and 90 / 4 = 22, so the arm reaches
		// 22 px from the centre.
		orbitRadius = SKMUtil.toInt(mSizeW * 3 / 4);

		setGuardRate(16, 0.5);
		setGuardRate(4, 20.0);
		MainView view = (MainView)SKM.getManager();

		SKMImage buf = view.createSKMImage(mSizeW, mSizeH);
		SKMGraphics g = view.getDummyGraphics(buf);

		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, mSizeW, mSizeH);

		// Five stacked ovals brighten from grey 140 through 155, 170 and 185 to 200, giving a
		// shaded body over the black fill.
		int grey = 140;
		for (int i = 0; i < 5; i++)
		{
			g.setColor(new SKMColor(grey, grey, grey));
			g.fillOval(i, 4 + i, mSizeW - 4 * i, mSizeH - 4 - 4 * i);
			grey += 15;
		}

		view.releaseDummyGraphics(g, buf);

		// buf is released only after the filtered normal image and the damaged copy derived from
		// it have both been made.
		SKMAlphaFilter f = new SKMAlphaFilter(0);
		mImages = new SKMImage[2][1];
		mImages[0][0] = SKMImageFuncs.getFilteredImage(buf, f); //通常
		mImages[1] = getDamagedImage(mImages[0]); //ダメージ
		buf.release();
	}

	@Override
	protected final void myMove()
	{
		//------------------------------------------------
		// 弾
		//------------------------------------------------
		shotByRadian(mX + SKMUtil.toInt(orbitRadius * Math.cos(orbitAngle)),
				mY + SKMUtil.toInt(orbitRadius * Math.sin(orbitAngle)), orbitAngle);
		// 0.008 rad per call means about 785 calls (2π / 0.008) for one full turn of the firing
		// direction.
		orbitAngle += 0.008;
	}

	@Override
	protected final void myPaint(SKMGraphics g)
	{
		int imageIndex = isDamaging() ? 1:0;

		g.drawImage(mImages[imageIndex][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);

		// Each rail is a 4-point rectangle in local coordinates, running from the centre out to
		// orbitRadius and sitting 4 to 8 px on either side of the axis; the local point
		// (orbitRadius, 0) maps to the same tip that myMove fires from.
		int[][] rail1 = new int[][] { { 0, orbitRadius, orbitRadius, 0 }, { -8, -8, -4, -4 } };
		int[][] rail2 = new int[][] { { 0, orbitRadius, orbitRadius, 0 }, { 8, 8, 4, 4 } };
		for (int i = 0; i < rail1[0].length; i++)
		{
			int dx = SKMUtil.toInt(rail1[0][i] * Math.cos(orbitAngle) + rail1[1][i] * Math.sin(orbitAngle));
			int dy = SKMUtil.toInt(rail1[0][i] * Math.sin(orbitAngle) - rail1[1][i] * Math.cos(orbitAngle));
			rail1[0][i] = mDrawX + dx;
			rail1[1][i] = mDrawY + dy;

			dx = SKMUtil.toInt(rail2[0][i] * Math.cos(orbitAngle) + rail2[1][i] * Math.sin(orbitAngle));
			dy = SKMUtil.toInt(rail2[0][i] * Math.sin(orbitAngle) - rail2[1][i] * Math.cos(orbitAngle));
			rail2[0][i] = mDrawX + dx;
			rail2[1][i] = mDrawY + dy;
		}
		setStateColor(g, 128, 128, 128, 255);

		g.fillPolygon(rail1[0], rail1[1]);
		g.fillPolygon(rail2[0], rail2[1]);
	}
}
