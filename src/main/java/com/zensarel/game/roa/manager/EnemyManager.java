/*
 * Pools six kinds of shooter enemies, one pool per kind, each kind's sprite-sheet data loaded from
 * a JSON file when the manager is built. init pre-creates some of each kind and recycles them
 * straight away, so the pools already hold ready enemies. spawn takes an enemy of a given kind,
 * resets its colour, index and scale, and tracks it. recycle resets its state, position and
 * velocity and frees it to the pool chosen by its index. The hero is stored here so other code can
 * reach it through getHero.
 */
package com.zensarel.game.roa.manager;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.hero.Shooter;
import com.zensarel.game.roa.physics.SpritePool;
import com.zensarel.game.roa.physics.SpriteSheetData;
import com.zensarel.game.roa.util.ConfigCache;
import com.zensarel.game.roa.util.Logger;

import org.andengine.entity.IEntity;

public class EnemyManager {

	private Pool<Shooter>[] pools = new Pool[6];

	private Array<Shooter> activeEnemies = new Array<Shooter>();
	private SparseArray<SpriteSheetData> enemyData = new SparseArray<SpriteSheetData>();

	private static EnemyManager instance;
	private Hero hero;

	public static EnemyManager getInstance() {
		return instance;
	}

	public static EnemyManager init(final IEntity parent, final SpritePool pool) {
		instance = new EnemyManager(parent, pool);

		// tạo trước 1 số enemy khi vào trận nhằm tránh complex khi enemy
		// xuất hiện
		instance.activeEnemies.add(instance.pools[0].obtain());
		instance.activeEnemies.add(instance.pools[0].obtain());
		instance.activeEnemies.add(instance.pools[0].obtain());
		instance.activeEnemies.add(instance.pools[1].obtain());
		instance.activeEnemies.add(instance.pools[1].obtain());
		instance.activeEnemies.add(instance.pools[2].obtain());
		instance.activeEnemies.add(instance.pools[3].obtain());
		instance.activeEnemies.add(instance.pools[4].obtain());
		instance.activeEnemies.add(instance.pools[5].obtain());

		instance.recycleAll();

		return instance;
	}

	public EnemyManager(final IEntity parent, final SpritePool sprPool) {
		enemyData.put(0, ConfigCache.loadConfig("gfx/game/e0.json"));
		enemyData.put(1, ConfigCache.loadConfig("gfx/game/e1.json"));
		enemyData.put(2, ConfigCache.loadConfig("gfx/game/e2.json"));
		// Slots 3, 4 and 5 load e5, e6 and e7, so from here the slot number does not match the
		// file number.
		enemyData.put(3, ConfigCache.loadConfig("gfx/game/e5.json"));
		enemyData.put(4, ConfigCache.loadConfig("gfx/game/e6.json"));
		enemyData.put(5, ConfigCache.loadConfig("gfx/game/e7.json"));

		// The six pools differ only in the slot number passed to setIndex and enemyData.get; a new
		// enemy is attached to parent once and stays attached while pooled.
		pools[0] = new Pool<Shooter>() {

			@Override
			protected Shooter newObject() {
				return createEnemy();
			}

			protected Shooter createEnemy() {
				final Shooter enemy = new Shooter(sprPool);
				enemy.setIndex(0);
				enemy.setData(enemyData.get(0), null);

				parent.attachChild(enemy);
				return enemy;
			}
		};
		pools[1] = new Pool<Shooter>() {

			@Override
			protected Shooter newObject() {
				return createEnemy();
			}

			protected Shooter createEnemy() {
				final Shooter enemy = new Shooter(sprPool);
				enemy.setIndex(1);
				enemy.setData(enemyData.get(1), null);

				parent.attachChild(enemy);
				return enemy;
			}
		};
		pools[2] = new Pool<Shooter>() {

			@Override
			protected Shooter newObject() {
				return createEnemy();
			}

			protected Shooter createEnemy() {
				final Shooter enemy = new Shooter(sprPool);
				enemy.setIndex(2);
				enemy.setData(enemyData.get(2), null);

				parent.attachChild(enemy);
				return enemy;
			}
		};
		pools[3] = new Pool<Shooter>() {

			@Override
			protected Shooter newObject() {
				return createEnemy();
			}

			protected Shooter createEnemy() {
				final Shooter enemy = new Shooter(sprPool);
				enemy.setIndex(3);
				enemy.setData(enemyData.get(3), null);

				parent.attachChild(enemy);
				return enemy;
			}
		};
		pools[4] = new Pool<Shooter>() {

			@Override
			protected Shooter newObject() {
				return createEnemy();
			}

			protected Shooter createEnemy() {
				final Shooter enemy = new Shooter(sprPool);
				enemy.setIndex(4);
				enemy.setData(enemyData.get(4), null);

				parent.attachChild(enemy);
				return enemy;
			}
		};
		pools[5] = new Pool<Shooter>() {

			@Override
			protected Shooter newObject() {
				return createEnemy();
			}

			protected Shooter createEnemy() {
				final Shooter enemy = new Shooter(sprPool);
				enemy.setIndex(5);
				enemy.setData(enemyData.get(5), null);

				parent.attachChild(enemy);
				return enemy;
			}
		};
	}

	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public Hero getHero() {
		return hero;
	}

	public Shooter spawn(int type) {
		// type must be 0 to 5; any other value fails on the pools array.
		final Shooter enemy = pools[type].obtain();
		enemy.setColor(1, 1, 1);
		// Set again so that recycle returns the enemy to the pool it came from.
		enemy.setIndex(type);
		// Scale is set for every kind because a pooled enemy keeps the scale it had before; for
		// example, kind 2 is drawn at 1.1 and kind 3 at 0.9.
		if(type == 2){
			enemy.setScale(1.1f); // to hơn 1 chút
		} else if(type == 3){
			enemy.setScale(0.9f); // nhỏ hơn
		} else if(type == 4){
			enemy.setScale(0.9f); // nhỏ hơn
		} else if(type == 5){
			enemy.setScale(0.95f); // trung bình
		} else {
			enemy.setScale(1f);	// bình thường
		}
		activeEnemies.add(enemy);

		Logger.info("PoolEnemy::obtain() - getEnemyCount(", type, ") = ",
				countByType(type));
		Logger.info("PoolEnemy::obtain() - mOnLiveEnemy.size = ",
				activeEnemies.size);

		return enemy;
	}

	public void recycle(Shooter enemy) {
		enemy.setState(-1);
		// Parked far off screen with zero velocity and hidden, so a pooled enemy neither shows nor
		// moves.
		enemy.setPosition(-1000, -1000);
		enemy.setVelocity(0, 0);
		enemy.setVisible(false);

		// The lookup uses equals(); an enemy not in the active list is not put back into a pool.
		if (activeEnemies.removeValue(enemy, false)) {
			pools[enemy.getIndex()].free(enemy);
		}
	}

	/**
	 * A linear scan of the active list on each call; spawn calls it for its log message, so every
	 * spawn costs one pass.
	 */
	public int countByType(int type) {
		int count = 0;
		int size = activeEnemies.size;
		for (int i = 0; i < size; i++) {
			Shooter enemy = activeEnemies.get(i);
			if (enemy.getIndex() == type) {
				count++;
			}
		}

		return count;
	}

	public Array<Shooter> getActive() {
		return activeEnemies;
	}

	public void stopAll() {
		// Only horizontal velocity is zeroed; enemies stay active.
		for (int i = activeEnemies.size - 1; i >= 0; i--) {
			Shooter enemy = activeEnemies.get(i);
			enemy.setVelocityX(0);
		}
	}

	public void recycleAll() {
		for (int i = activeEnemies.size - 1; i >= 0; i--) {
			recycle(activeEnemies.get(i));
		}
	}
}
