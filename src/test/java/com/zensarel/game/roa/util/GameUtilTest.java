/*
 * Checks that distributeShapesX centres one 20-wide shape between 100 and 200: the centre 150
 * minus half the width, 10, gives 140.
 */
package com.zensarel.game.roa.util;

import static org.junit.Assert.assertEquals;

import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {

	@Test
	public void aSingleShapeIsCentredBetweenMinXAndMaxW() {
		Rectangle shape = new Rectangle(0, 0, 20, 10, null);
		GameUtil.distributeShapesX(100, 200, shape);
		assertEquals(140, shape.getX(), 0f);
	}
}
