/*
 * A boss whose body is a chain of ten follower segments. Each segment trails the one before it,
 * and the boss stays hidden on the first segment. Damage queued on any segment is moved into the
 * boss's energy. As the energy falls past multiples of one tenth of its maximum, tail segments
 * break off, the survivors speed up and a shot fires from the break point. At zero energy the
 * whole chain dies.
 */
package tank3.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank3.MainView;

public final class ChainBoss extends SpawnOnDeathEnemy
{
	private FollowerEnemy[] segments;
	
	public ChainBoss(int imgNo)
	{
		super(600, 304, 304, imgNo);
		mIsThroughAttack = true;
		mIsThroughHoming = true;

		mBulletSpeed = 4.6;
		mBulletType = 30;
		setShotInfo(20, 1);
		mShotType = 5;
		
		childType = 504;
		segments = new FollowerEnemy[10];
		MainView manager = (MainView)SKM.getManager();
		for (int i = 0; i < segments.length; i++)
		{
			// 各パーツは1つ前のパーツに続く
			segments[i] = new FollowerEnemy(304, 456, i == 0 ? null : segments[i - 1], (i % 2 == 1));
			// The segments are registered with the manager so that they move and collide on their
			// own, while the boss only reads their queued damage.
			manager.addEnemy(segments[i]);
		}
	}

	@Override
	protected final void myMove()
	{
		for (int i = 0; i < segments.length; i++)
		{
			// 脱落済みのパーツ以降は処理しない
			if (segments[i] == null) break;
			
			int pendingDamage;
			if ((pendingDamage = segments[i].takePendingDamage()) > 0)
			{
				mEnergy -= pendingDamage;
				if (mEnergy < 0) mEnergy = 0;
				if (mEnergy == 0)
				{
					// The boss moves to the head before dying, so whatever it leaves behind
					// appears where the chain was.
					setXY(segments[0].getX(), segments[0].getY());
					die();
					for (int j = 1; j < segments.length; j++)
					{
						if (segments[j] == null) continue; 
						segments[j].die();
					}
					segments[0].kill();
					return;
				}
				
				// 脱落する
				// ベースHP（パーツ数で割ったHP）を計算
				FollowerEnemy firstDamagedSegment = null;
				int baseEnergy = SKMUtil.toInt(mMaxEnergy / segments.length);
				for (int j = 1; j < segments.length; j++)
				{
					if (segments[j] == null) break;
					// Segment j drops when this hit carried the energy down across j * baseEnergy.
					// For example, with baseEnergy 60, energy 130 hit for 20 becomes 110, and 110
					// <= 120 < 130 removes segments 2 onward.
					if (mEnergy <= j * baseEnergy && j * baseEnergy < mEnergy + pendingDamage)
					{
						for (int k = j; k < segments.length; k++)
						{
							if (segments[k] == null) break;

							segments[k].die();
							if (firstDamagedSegment == null){ mBulletOption = (k % 2 == 0 ? 0 : 1); firstDamagedSegment = segments[k]; }
							segments[k] = null;
							
							// 残りのパーツの速度を上げる
							for (int m = 0; m < segments.length; m++)
							{
								if (segments[m] == null) continue;
								// The boost runs once for each segment removed, so losing three
								// segments boosts the survivors three times.
								segments[m].boostSpeed();
							}
						}
					}
				}
				// 最初に脱落したパーツの位置から弾を発射
				if (firstDamagedSegment != null) shotByRadian(firstDamagedSegment.getX(), firstDamagedSegment.getY(), Math.PI / 4);
				
				// 被弾を他のパーツにも伝える
				for (int j = 0; j < segments.length; j++)
				{
					if ((i != 0 || i != j) && segments[j] != null)
					{
						if (j == 0)
						{
							segments[j].damaged(pendingDamage, this);
							// Right after damaged() queues the hit, the head's pending damage is
							// read and thrown away, so the boss does not subtract it again.
							segments[j].takePendingDamage();
						}
						else
						{
							segments[j].flashDamage();
						}
					}
				}
			}
		}
	}
}
