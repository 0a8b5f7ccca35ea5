/*
 * Places an enemy at the arena centre, registers two EdgeCrawler enemies at y 0 and 608 with
 * different settings on stage 9, and then watches them. When one crawler's energy reaches 0, the
 * other is enraged. When both are gone, this enemy moves to the last one's position, clears the
 * stage's boss enemies and kills itself.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;

import tank3.MainView;

public final class TwinGuard
	extends SpawnOnDeathEnemy
{
	private EdgeCrawler turretA;
	private EdgeCrawler turretB;

	public TwinGuard(int type)
	{
		super(1, 304, 304, type);

		MainView v = (MainView)SKM.getManager();
		boolean hard = v.getStage() == 9;

		mIsThroughHoming = true;
		mIsThroughAttack = true;

		super.childType = hard ? 509:501;
		turretA = new EdgeCrawler(hard ? 600:350, 0);
		turretB = new EdgeCrawler(hard ? 600:350, 608);
		v.addEnemy(turretA);
		v.addEnemy(turretB);
	}

	@Override
	protected final void myMove()
	{
		// If both crawlers reach 0 in the same tick, the first block enrages turretB and clears
		// turretA, and the second block then records turretB here, so the ending still happens.
		EdgeCrawler survivor = null;

		if (turretA != null && turretA.getEnergy() == 0)
		{
			if (turretB == null)
			{
				survivor = turretA;
			}
			else
			{
				turretB.enrage();
			}

			turretA = null;
		}
		if (turretB != null && turretB.getEnergy() == 0)
		{
			if (turretA == null)
			{
				survivor = turretB;
			}
			else
			{
				turretA.enrage();
			}

			turretB = null;
		}
		if (survivor != null)
		{
			setXY(survivor.getX(), survivor.getY());
			((MainView)SKM.getManager()).killBossStageEnemies();
			kill();

		}
	}
}
