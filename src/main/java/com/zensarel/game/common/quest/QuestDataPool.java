/*
 * Process-wide libGDX pool of QuestData objects. init must run before obtain or release, which
 * dereference the static instance, and calling init again replaces the pool.
 */
package com.zensarel.game.common.quest;

import com.badlogic.gdx.utils.Pool;

public class QuestDataPool {

	private Pool<QuestData> pool;

	private static QuestDataPool instance;

	private QuestDataPool() {
		pool = new Pool<QuestData>() {

			@Override
			protected QuestData newObject() {
				return create();
			}

			protected QuestData create() {
				return new QuestData();
			}
		};
	}

	public static void init() {
		instance = new QuestDataPool();
	}

	public static QuestData obtain() {
		return instance.pool.obtain();
	}
	
	public static void release(final QuestData data) {
		instance.pool.free(data);
	}
}
