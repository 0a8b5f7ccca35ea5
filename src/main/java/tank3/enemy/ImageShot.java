/*
 * Fires a bullet that paints a given image centered on its position. It passes the fixed values 40
 * and 14 and the EdgeCrawler through to Bullet.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import tank3.Bullet;

final class ImageShot extends Bullet
{
  private SKMImage image;

  ImageShot(int x, int y, double angle, double speed, EdgeCrawler ec, SKMImage im)
  {
    super(x, y, angle, speed, 40, 14, ec);
    mSizeH = 20;
    mSizeW = 20;
    mMaxH = 16;
    mMaxW = 16;
    image = im;
  }

  protected void myPaint(SKMGraphics g)
  {
    g.drawImage(image, mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
  }
}
