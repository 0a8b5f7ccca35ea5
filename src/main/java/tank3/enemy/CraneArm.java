/*
 * Sizes and paints one gripper arm that travels with a crane. The owner calls setSide, which
 * chooses a tall or wide hit box, and myPaint draws a gradient-filled claw polygon that is
 * mirrored or transposed to match. Each new instance takes the opposite facing of the one before
 * it, so two arms built in a row point in opposite directions.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import tank3.Enemy;

/**
 * クレーン先端の機械腕。
 */
final class CraneArm extends Enemy {

	private static int instanceCount = 0;
	private boolean normalFacing;	// falseの時は左右反転して描画
	private int side;	// 配置側
	
	CraneArm () {
		super(10000, 0, 0, 201);
        mIsNoDamage = true;
        mIsNotDieOut = true;
        mIsNotGoOut = false;
        mIsThroughBlock = true;	// 壁抜け
        mDamage = 50;
        // The shared static counter alternates the facing. Counts 0, 1, 2 give true, false, true.
        normalFacing = (instanceCount++ % 2) == 0;
	}

	final void setSide (int s) {
		side = s;
		// Sides 0 and 1 match CraneTrap's vertical travel, which gives a 35x70 box. Sides 2 and 3
		// swap the box to 70x35.
		if (side < 2) {	// 左右
			mSizeW = 35;
			mMaxW = 26;
			mMaxH = 70;
			mSizeH = 70;
		} else {				// 上下
			mMaxW = 70;
			mSizeW = 70;
			mSizeH = 35;
			mMaxH = 26;
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		int[] xPoints = new int[]{-17, 8, 17, 17, 8, -8, 8, 17, 17, 8, -17};
		int[] yPoints = new int[]{-5, -35, -35, -18, -18, 0, 18, 18, 35, 35, 5};
		// regularize
		for (int i = 0; i < xPoints.length; i++) {
			if (!normalFacing)
				xPoints[i] *= -1;
			// Swapping x and y transposes the claw for sides 2 and 3, matching the swapped width
			// and height from setSide.
			if (1 < side) {
				int temp = xPoints[i];
				xPoints[i] = yPoints[i];
				yPoints[i] = temp;
			}
			xPoints[i] += mDrawX;
			yPoints[i] += mDrawY;
		}
		float[] colorRates = new float[]{0f, 0.2f, 1f};
		SKMColor[] colors = new SKMColor[]{
				new SKMColor(100, 120, 100),
				new SKMColor(100, 150, 100),
				new SKMColor(100, 80, 100)};
		SKMLinearGradient lg = new SKMLinearGradient(
				mDrawX - mSizeW / 2, mDrawY - mSizeH / 2,
				mDrawX + mSizeW / 2, mDrawY + mSizeH / 2,
				colorRates, colors);
		g.setGradient(lg);
		g.fillPolygon(xPoints, yPoints);
		// Clearing the gradient keeps it from tinting later drawing on the same graphics.
		g.setGradient(null);
	}
}
