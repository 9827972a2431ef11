// Stands in for the renderer, which is not rebuilt: prints what the screen holds, one visible entity a line
// (kind, position in scene coordinates, size, texture region name or text), the scene's child scenes and the HUD.
package org.andengine.engine;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public final class ScreenPrinter {

	private ScreenPrinter() {
	}

	public static void print(final Engine pEngine) {
		final StringBuilder out = new StringBuilder();
		for (Scene scene = pEngine.getScene(); scene != null; scene = scene.getChildScene()) {
			out.append(scene == pEngine.getScene() ? "Scene " : "Child scene ").append(kind(scene)).append('\n');
			ScreenPrinter.appendChildren(out, scene, "  ");
		}
		final HUD hud = pEngine.getCamera().getHUD();
		if (hud != null && hud.isVisible()) {
			out.append("HUD ").append(kind(hud)).append('\n');
			ScreenPrinter.appendChildren(out, hud, "  ");
		}
		System.out.print(out);
	}

	private static void appendChildren(final StringBuilder pOut, final IEntity pEntity, final String pIndent) {
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			final IEntity child = pEntity.getChildByIndex(i);
			if (!child.isVisible()) {
				continue;
			}
			final float[] position = child.convertLocalToSceneCoordinates(0, 0);
			pOut.append(pIndent).append(kind(child)).append(String.format(" at (%.0f, %.0f)", position[0], position[1]));
			if (child instanceof IAreaShape) {
				pOut.append(String.format(" size %.0fx%.0f", ((IAreaShape) child).getWidth(), ((IAreaShape) child).getHeight()));
			}
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion() != null) {
				pOut.append(" region ").append(((Sprite) child).getTextureRegion().getName());
			}
			if (child instanceof Text) {
				pOut.append(" text \"").append(((Text) child).getText()).append('"');
			}
			pOut.append('\n');
			ScreenPrinter.appendChildren(pOut, child, pIndent + "  ");
		}
	}

	/** The class's simple name; an anonymous class goes by the class it extends. */
	private static String kind(final Object pObject) {
		Class<?> type = pObject.getClass();
		while (type.getSimpleName().isEmpty()) {
			type = type.getSuperclass();
		}
		return type.getSimpleName();
	}
}
