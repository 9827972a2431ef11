/*
 * Touch button carrying a small number drawn in its bottom-right corner, either an upgrade item's
 * progress or a count set directly. Both constructors attach the same text child, which starts as
 * "1" and holds at most 5 characters. Each update of the number re-anchors the text to the corner,
 * because its width changes with the digit count.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.game.roa.upgrades.UpgradeItem;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.util.FontCache;

import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import com.zensarel.display.ScreenScale;

public class CountButton extends TouchButton {

    private UpgradeItem data;
    private Text countText;

    public CountButton(float pX, float pY, float pWidth, float pHeight,
            ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion,
                pVertexBufferObjectManager);

        countText = new Text(29 / ScreenScale.getScale(), 13 / ScreenScale.getScale(),
                FontCache.loadFont("an32.fnt"), "1", 5,
                pVertexBufferObjectManager);
        this.attachChild(countText);
    }

    public CountButton(float pX, float pY, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

        countText = new Text(29 / ScreenScale.getScale(), 13 / ScreenScale.getScale(),
                FontCache.loadFont("an32.fnt"), "1", 5,
                pVertexBufferObjectManager);
        this.attachChild(countText);
    }

    public UpgradeItem getData() {
        return data;
    }

    /**
     * Children keep their own alpha, so fading the button alone would leave the number fully
     * opaque.
     */
    @Override
    public void setAlpha(float pAlpha) {
        countText.setAlpha(pAlpha);
        super.setAlpha(pAlpha);
    }

    /**
     * Keeps the item for getData and shows its progress; a null item fails on getProgress.
     */
    public void setData(UpgradeItem item) {
        data = item;
        countText.setText(String.valueOf(item.getProgress()));
        countText.setPosition(this.getWidth() - countText.getWidth(),
                this.getHeight() - countText.getHeight());
    }
    
    public void setCount(int count) {
        countText.setText(String.valueOf(count));
        // Right and bottom edges of the text meet the button's edges; e.g. a 100x80 button with a
        // 30x20 text puts it at (70, 60).
        countText.setPosition(this.getWidth() - countText.getWidth(),
                this.getHeight() - countText.getHeight());
    }
}
