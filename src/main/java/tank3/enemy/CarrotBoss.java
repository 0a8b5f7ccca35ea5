/*
 * A boss that is not drawn or moved itself: it spawns carrot children and each frame polls them,
 * subtracting any energy they lost from its own. When a child's damage counter reads 2, the boss
 * takes that child's lost energy and makes it jump, and it may add a new child. Once the boss's
 * energy drops below 9460, every child dies and the boss jumps to the last hit child and finishes
 * its death there.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;

public final class CarrotBoss extends SpawnOnDeathEnemy
{
	private int spawnCount;
	private SKMArray children;
	
	public CarrotBoss(int imgNo)
	{
		super(10000, 304, 304, imgNo);	
		mIsThroughAttack = true;
		mIsThroughHoming = true;

		childType = 502;
		children = new SKMArray();
		CarrotEnemy child = new CarrotEnemy(304, 304);
		children.add(child);
		SKM.getManager().addEnemy(child);
		spawnCount = 1;
	}
	
	@Override
	protected final void myMove()
	{
		CarrotEnemy child;
		// children.size() is re-read on each pass, so a child added later in this loop is also
		// checked in the same frame.
		for (int i = 0; i < children.size(); i++)
		{
			child = (CarrotEnemy)children.get(i);
			if (child.isDamagedTwice())
			{
				mEnergy -= child.takeEnergyLost();
				if (mEnergy < 9460)
				{
					setXY(child.getX(), child.getY()); // 最後に被弾した子の位置へ移動
					for (int j = 0; j < children.size(); j++)
					{
						child = (CarrotEnemy)children.get(j);
						child.die();
					}
					deadAction();
					kill();
					return;
				}
				child.jump(true);
				
				// spawnCount starts at 1 for the first child, so at most eleven more are added,
				// twelve in all.
				if (spawnCount < 12)
				{
					CarrotEnemy grandChild = new CarrotEnemy(child.getX(), child.getY());
					grandChild.jump(false);
					children.add(grandChild);
					SKM.getManager().addEnemy(grandChild);
					spawnCount++;
				}
			}
		}
	}
}
