/*
 * Runs an enemy with a two-bladed spinner that fires from both blade tips. Its turning speed and
 * its firing both follow |sin| of mCount in degrees: it spins fastest and shoots while that value
 * is above 0.9, and almost stops around every 180th frame. The constructor draws a shaded oval
 * body into an image once. myPaint draws that image, or its damaged copy, and then the two blades
 * rotated to the same angle myMove uses for the shot origins.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.MainView;

/**
 * 回転する刃 
 *
 */
public final class SpinBlade
    extends Enemy
{
    /** 刃の向き（ラジアン） */
    private double angle;
    /** 刃の中心からの半径 */
    private int radius;
    /** 回転方向 */
    private boolean clockwise;

    public SpinBlade(int x, int y, int type)
    {
        super(45, x, y, type);
        SKMRandomTool r = SKM.getRandom();
        mSizeW = mSizeH = 30;
        mMaxW = mMaxH = 30;

        mBulletSpeed = 3.5 + r.nextSignInt(2) / 2.0; 
        mBulletType = 20;
        setShotInfo(30, 16 + r.nextSignInt(2));
        mBrakeRate = 0.8;
        // The start angle is 150 to 210 degrees past the getRadToMine direction.
        angle = getRadToMine(x, y) + r.nextInt(150, 210) * (Math.PI / 180);
        // The blade tips lie one body width, 30 px, from the centre.
        radius = mSizeW;
        clockwise = r.nextInt(2) == 0;
        // 画像準備 
        final int ovalCount = 5;
        MainView manager = (MainView) SKM.getManager();
        // The body is a black square with five ovals on it. Each oval is 1 px narrower on each
        // side than the last and 12 lighter per channel, from (180, 140, 140) to (228, 188, 188).
        // Two arcs, at 150–210 and 330–390 degrees, add highlights.
        SKMImage baseImage = manager.createSKMImage(mSizeW, mSizeH);
        SKMGraphics g = manager.getDummyGraphics(baseImage);
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, mSizeW, mSizeH);
        int color = 140;
        for (int i = 0; i < ovalCount; i++)
        {
            g.setColor(new SKMColor(color + 40, color, color));
            g.fillOval(i, 4, mSizeW - i * 2, mSizeH - 4 - i * 2);
            color += 12;
        }
        g.setColor(new SKMColor(130, 120, 120));
        g.drawArc(6, 8, mSizeW - 12, mSizeH - 16, 150, 60);
        g.drawArc(6, 8, mSizeW - 12, mSizeH - 16, 330, 60);
        manager.releaseDummyGraphics(g, baseImage);
        
        SKMAlphaFilter filter = new SKMAlphaFilter(0);
        // There is one frame in each of two rows: row 0 is the filtered body and row 1 its damaged
        // version. myPaint picks the row with isDamaging. baseImage is released once the filtered
        // copy exists.
        mImages = new SKMImage[2][1];
        mImages[0][0] = SKMImageFuncs.getFilteredImage(baseImage, filter);
        mImages[1] = getDamagedImage(mImages[0]);
        baseImage.release();
    }
    
    @Override
    protected final void myMove()
    {
        // 刃先の座標
        int x1 = mX + SKMUtil.toInt(radius * Math.cos(angle));
        int y1 = mY + SKMUtil.toInt(radius * Math.sin(angle));
        int x2 = mX + SKMUtil.toInt(radius * Math.cos(angle + Math.PI));
        int y2 = mY + SKMUtil.toInt(radius * Math.sin(angle + Math.PI));
        // 発射 
        double s = Math.abs(Math.sin(mCount * (Math.PI / 180)));
        if (0.9 < s)
        {
            shotByRadian(x1, y1, angle);
            shotByRadian(x2, y2, angle + Math.PI);
        }
        // 回転 
        if (clockwise)
        {
            // The turn rate is s × 0.02 rad per frame, at most 0.02, so spinning slows nearly to a
            // stop between bursts.
            angle += s * 0.02;
        }
        else
        {
            angle -= s * 0.02;
        }
    }
    
    @Override
    protected final void myPaint(SKMGraphics g)
    {
        int k = isDamaging() ? 1 : 0;
        g.drawImage(mImages[k][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        // Each blade is a quadrilateral running from 3 px to radius along its axis, 4 px wide at
        // the hub and 10 px at the tip. p2 mirrors p1 through the centre.
        int[][] p1 = { {3, radius, radius, 3},
                       {-2, -5, 5, 2} };
        int[][] p2 = { {-3, -radius, -radius, -3},
                       {-2, -5, 5, 2} };
        for (int i = 0; i < 4; i++)
        {
            // 回転
            int x1 = SKMUtil.toInt(p1[0][i]*Math.cos(angle) + p1[1][i]*Math.sin(angle));
            int y1 = SKMUtil.toInt(p1[0][i]*Math.sin(angle) - p1[1][i]*Math.cos(angle));
            p1[0][i] = mDrawX + x1;
            p1[1][i] = mDrawY + y1;
            int x2 = SKMUtil.toInt(p2[0][i]*Math.cos(angle) + p2[1][i]*Math.sin(angle));
            int y2 = SKMUtil.toInt(p2[0][i]*Math.sin(angle) - p2[1][i]*Math.cos(angle));
            p2[0][i] = mDrawX + x2;
            p2[1][i] = mDrawY + y2;
        }
        setStateColor(g, 180, 140, 140, 255);
        g.fillPolygon(p1[0], p1[1]);
        g.fillPolygon(p2[0], p2[1]);
    }
    
}
