/*
 * Pools two kinds of bridge obstacles, each built from its own back and front textures plus a
 * shared second layer. The tile index set at creation records the kind, and recycle uses it to
 * pick the pool the bridge goes back to. spawn and recycle keep activeBridges in step with which
 * bridges are visible. stopAll halts horizontal movement without recycling anything.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hero.Obstacle;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;

public class BridgeManager {

	/**
	 * Slots 0 and 1 are the two bridge kinds; spawn's type must be one of these or the array
	 * access throws.
	 */
	private Pool<Obstacle>[] pools = new Pool[2];

	private Array<Obstacle> activeBridges = new Array<Obstacle>();
	private static BridgeManager instance;

	public static BridgeManager getInstance() {
		return instance;
	}

	public static BridgeManager init(final IEntity parent, final IEntity layer1) {
		instance = new BridgeManager(parent, layer1);
		return instance;
	}

	public BridgeManager(final IEntity parent, final IEntity layer1) {

		pools[0] = new Pool<Obstacle>() {

			@Override
			protected Obstacle newObject() {
				return createBridge();
			}

			protected Obstacle createBridge() {
				final Obstacle bridge = new Obstacle(
						0, TextureCache
								.getRegion("bridge_back1.png"), TextureCache
								.getRegion("bridge_front1.png"), layer1,
						RGame.vbo);
				// recycle reads this tile index to choose the pool, so it must equal the slot of
				// the pool that made the bridge.
				bridge.setTileIndex(0);
				parent.attachChild(bridge);
				return bridge;
			}
		};

		pools[1] = new Pool<Obstacle>() {

			@Override
			protected Obstacle newObject() {
				return createBridge();
			}

			protected Obstacle createBridge() {
				final Obstacle bridge = new Obstacle(
						1, TextureCache
								.getRegion("bridge_back2.png"), TextureCache
								.getRegion("bridge_front2.png"), layer1,
						RGame.vbo);
				bridge.setTileIndex(1);
				parent.attachChild(bridge);
				return bridge;
			}
		};
	}

	public Obstacle spawn(int type) {
		Obstacle bridge = pools[type].obtain();
		activeBridges.add(bridge);
		bridge.setVisible(true);
		return bridge;
	}

	public void recycle(Obstacle bridge) {

		// Moves the bridge off screen and resets its velocity so a reused bridge starts from zero.
		bridge.setPosition(-1000, -500);
		bridge.setVelocity(0, 0);
		bridge.setVisible(false);

		pools[bridge.getTileIndex()].free(bridge);
		activeBridges.removeValue(bridge, true);
	}

	public Array<Obstacle> getActive() {
		return activeBridges;
	}

	public void stopAll() {
		// Sets only the horizontal velocity to zero; bridges stay visible and tracked.
		for (int i = activeBridges.size - 1; i >= 0; i--) {
			Obstacle obstacle = activeBridges.get(i);
			obstacle.setVelocityX(0);
		}
	}

	public void recycleAll() {
		// Walks backwards because recycle removes from activeBridges.
		for (int i = activeBridges.size - 1; i >= 0; i--) {
			recycle(activeBridges.get(i));
		}
	}
}
