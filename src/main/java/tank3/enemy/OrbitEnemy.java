/*
 * An indestructible minion run as a phase machine around a SegmentedBoss anchor and an optional
 * parent. Phases 1 and 2 spread and close the two halves of its sprite around one gapShot, 3
 * trails the parent and 4 homes on the player. Phases 5 to 7 fly through two waypoints near the
 * anchor and then wait, and 8 backs away from targetX/targetY. Phases 9 and 10 fly to one target
 * and then idle in 11 or 12, and 13 spirals in around altX/altY and leaves. setTarget, enrage and
 * currentPhase are its package-level controls.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank3.Enemy;

final class OrbitEnemy extends Enemy {
    /**
     * The enemy that phase 3 follows, staying within range (80 px).
     */
    private OrbitEnemy parent;
    /**
     * Gap between the upper and lower sprite halves in myPaint.
     */
    private int bob;
    private int targetX, targetY;
    /**
     * Second waypoint in phases 5 and 6 and the centre of the phase 13 spiral; setTarget fills it
     * with the player's position at that moment.
     */
    private int altX, altY;
    private final int range = 80;
    /**
     * Phase 13 state: the spiral's radius and current angle, and baseAngle, the bearing it started
     * from.
     */
    private double angle, radius, baseAngle;
    private boolean clockwise;   // which side the waypoints are placed on
    private boolean enraged;
    private SegmentedBoss anchor;   // reference point for the phase 5 and 9 waypoints

    public OrbitEnemy(int x, int y, OrbitEnemy p, boolean cw, SegmentedBoss boss) {
        super(1, -60, y, 209);
        mSizeW = 32;
        mSizeH = 46;
        mMaxW = 26;
        mMaxH = 36;
        mDamage = 47;
        mSpeed = 10.0;
        mBulletSpeed = 4.2;
        mBulletType = 48;
        setShotInfo(5, 1);
        mIsNoDamage = true; // indestructible
        mIsNotDieOut = true;
        mIsNotGoOut = false;
        mIsThroughBlock = true;
        parent = p;
        clockwise = cw;
        anchor = boss;

        SKMImage[][] imgs = SKMImageLoader.getInstance().loadImages("enemy209.png", 0, 0, 30, 24);
        SKMImage[] src = imgs[0];
        mImages = new SKMImage[1][];
        mImages[0] = SKMImageFuncs.getFilteredImage(src, new SKMRateFilter(0.6));
    }

    /**
     * Zeroes the velocity on a phase change, which is why setTarget and the phase 5 branch set
     * their speed after calling setPhase.
     */
    protected final void mySetPhase(int phase) {
        setSpeedXY(0.0, 0.0);
    }

    /**
     * Sends it towards (x, y) in phase 10 at speed 10, passing through attacks until it arrives.
     * It also stores the player's current position as the phase 13 spiral centre.
     */
    final void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
        GameCharacter mine = SKM.getManager().getMine();
        altX = mine.getX();
        altY = mine.getY();
        setPhase(10);
        setSpeedByRadian(getRad(mX, mY, x, y), mSpeed);
        mIsThroughAttack = true;
    }

    final void enrage() {
        enraged = true;
    }

    final int currentPhase() {
        return mPhase;
    }

    @Override
    protected final void myMove() {
        if (mPhase == 1) {
            // For the first 20 frames the halves part by 1 px every other frame; it fires at frame
            // 50 and closes via phase 2 at frame 100.
            if (mCount < 20) {
                if (mCount % 2 == 0) {
                    bob++;
                }
            }
            if (mCount == 50) {
                gapShot(enraged ? 70 : 40);
            }
            if (mCount == 100) {
                setPhase(2);
            }
        } else if (mPhase == 2) {
            if (mCount < 20) {
                if (mCount % 2 == 0) {
                    bob--;
                }
            }
            // Setting bob to exactly 0 makes the halves meet again whatever the opening count was.
            if (mCount == 20) {
                bob = 0;
            }
        } else if (mPhase == 3) {
            if (parent == null) {
                return;
            }
            // Squared distances avoid a square root. Beyond 80 px (6400) it steers towards the
            // parent's mTmpX/mTmpY, otherwise it stops.
            int r = distSq(mX, mY, parent.getX(), parent.getY());
            if (r > range * range) {
                setSpeedByRadian(getRad(mX, mY, parent.mTmpX, parent.mTmpY), mSpeed);
            } else {
                mSpeedX = mSpeedY = 0;
            }
        } else if (mPhase == 4) {
            if (mCount == 1) {
                angle = getRadToMine(mX, mY);
                setSpeedByRadian(angle, mSpeed);
            }
            // turn towards the player in small steps; more often when enraged
            if (mCount % (enraged ? 5 : 8) == 0) {
                double rad = getRadToMine(mX, mY);
                // It turns by one 0.1 rad step only when the gap exceeds 0.1, so the heading does
                // not jitter around the aim.
                if (rad < angle && angle - rad > 0.1) {
                    angle -= 0.1;
                } else if (angle < rad && rad - angle > 0.1) {
                    angle += 0.1;
                }
                setSpeedByRadian(angle, mSpeed);
            }
        } else if (mPhase == 5) {
            if (mCount <= 0) {
                return;
            } else if (mCount == 1) {
                // pick two waypoints around the anchor, relative to the direction to the player
                double base = getRadToMine(anchor.getX(), anchor.getY());
                // A is 60 degrees off the anchor-to-player line on one side and B 45 degrees off
                // on the other; clockwise picks which side. r is half the anchor-to-player
                // distance, so A lies at that full distance and B at 0.7 of it, e.g. 200 px gives
                // 200 and 140.
                double angleA = base + (clockwise ? -1 : 1) * Math.PI / 3;
                double angleB = base + (clockwise ? 1 : -1) * Math.PI / 4;
                GameCharacter mine = SKM.getManager().getMine();
                double r = Math.sqrt(distSq(anchor.getX(), anchor.getY(), mine.getX(), mine.getY())) / 2;
                targetX = anchor.getX() + SKMUtil.toInt(r * 2 * Math.cos(angleA));
                targetY = anchor.getY() + SKMUtil.toInt(r * 2 * Math.sin(angleA));
                altX = anchor.getX() + SKMUtil.toInt(r * 1.4 * Math.cos(angleB));
                altY = anchor.getY() + SKMUtil.toInt(r * 1.4 * Math.sin(angleB));
                // clamp to stage range
                targetX = (targetX < 64 ? 64 : (544 < targetX ? 544 : targetX));
                targetY = (targetY < 64 ? 64 : (544 < targetY ? 544 : targetY));
                altX = (altX < 64 ? 64 : (544 < altX ? 544 : altX));
                altY = (altY < 64 ? 64 : (544 < altY ? 544 : altY));
                setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
            }
            // It counts as arrived within one 10 px step (distSq ≤ 100) and snaps exactly onto the
            // waypoint, so the next leg starts from it.
            int r = distSq(mX, mY, targetX, targetY);
            // safety: force arrival if it hasn't happened after 100 frames
            if (r <= mSpeed * mSpeed || 100 < mCount) {
                setXY(targetX, targetY);
                setPhase(6);
                setSpeedByRadian(getRad(mX, mY, altX, altY), mSpeed);
            }
        } else if (mPhase == 6) {
            int r = distSq(mX, mY, altX, altY);
            // safety: force arrival if it hasn't happened after 100 frames
            if (r <= mSpeed * mSpeed || 100 < mCount) {
                setXY(altX, altY);
                setPhase(7); // wait
                return;
            }
        } else if (mPhase == 7) {
            // idle
        } else if (mPhase == 8) {
            // move away from the target point
            setSpeedByRadian(getRad(targetX, targetY, mX, mY), mSpeed);
        } else if (mPhase == 9 || mPhase == 10) {
            if (mCount <= 0) {
                return;
            } else if (mCount == 1 && mPhase == 9) {
                // waypoint beside the anchor, relative to the direction to the player
                double base = getRadToMine(anchor.getX(), anchor.getY());
                // Only phase 9 picks its own target, 45 degrees off the anchor-to-player line at
                // 0.7 of that distance. Phase 10 keeps the target and speed from setTarget.
                double dir = base + (clockwise ? 1 : -1) * Math.PI / 4;
                GameCharacter mine = SKM.getManager().getMine();
                double r = Math.sqrt(distSq(anchor.getX(), anchor.getY(), mine.getX(), mine.getY())) / 2;
                targetX = anchor.getX() + SKMUtil.toInt(r * 1.4 * Math.cos(dir));
                targetY = anchor.getY() + SKMUtil.toInt(r * 1.4 * Math.sin(dir));
                setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
            }
            int r = distSq(mX, mY, targetX, targetY);
            // safety: force arrival if it hasn't happened after 100 frames
            if (r <= mSpeed * mSpeed || 100 < mCount) {
                // Phase 9 moves on to 11 and phase 10 to 12, both idle, and mIsThroughAttack is
                // cleared.
                setPhase(mPhase + 2);
                mIsThroughAttack = false;
            }
        } else if (mPhase == 11) {
        } else if (mPhase == 12) {
        } else if (mPhase == 13) {
            if (mCount <= 0) {
                return;
            } else if (mCount == 1) {
                // On the first frame, radius is the distance to (altX, altY) and angle is the
                // bearing from there to the enemy, so the spiral starts where it stands.
                double dx = altX - mX;
                double dy = altY - mY;
                radius = Math.sqrt(dx * dx + dy * dy);
                baseAngle = angle = getRad(altX, altY, mX, mY);
            }
            // Each frame the radius shrinks by 1.5 (2.0 enraged) and the angle steps back 0.2 rad;
            // from 100 px it takes 40 frames to reach 40. After that setXY stops and the last
            // velocity carries it away.
            if (radius > 40) {
                radius -= enraged ? 2.0 : 1.5;
                // spiral inwards around (altX, altY)
                angle -= 0.2;
                setXY(altX + SKMUtil.toInt(radius * Math.cos(angle)), altY + SKMUtil.toInt(radius * Math.sin(angle)));
                if (radius <= 40) {
                    // leave opposite to the starting angle
                    setSpeedByRadian(baseAngle + Math.PI, mSpeed);
                }
            }
        }
    }

    /**
     * Integer squared distance; callers compare it with squared limits.
     */
    private static int distSq(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return dx * dx + dy * dy;
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // body
        g.setColor(SKMColor.BLACK);
        g.fillOval(mDrawX - 8, mDrawY - 10, 16, 20);
        // eyes
        g.setColor(SKMColor.YELLOW);
        int eyeX1 = mDrawX - 4;
        int eyeX2 = mDrawX + 4;
        int eyeY = mDrawY - 1;
        g.fillOval(eyeX1 - 2, eyeY - 2, 4, 4);
        g.fillOval(eyeX2 - 2, eyeY - 2, 4, 4);
        // The top half is raised and the bottom half lowered by bob; they sit 16 px apart when bob
        // is 0.
        int oy = mDrawY - 1 - 18;
        g.drawImage(mImages[0][0], mDrawX - 15, oy - bob);
        g.drawImage(mImages[0][1], mDrawX - 15, oy + 16 + bob);
    }
}
