/*
 * Sprite that swaps between two texture regions to show a selected or normal state. It starts
 * unselected with the normal region. setSelected changes the region only when the state actually
 * changes, and deselect is shorthand for clearing it.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.game.roa.physics.TextureSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ToggleSprite extends TextureSprite {
    /**
     * Index given at construction and kept for subclasses; setIndex does not change it.
     */
    protected int index;
    protected ITextureRegion selectedRegion, normalRegion;
    private boolean selected;

    public ToggleSprite(int index, ITextureRegion selectedRegion,
            ITextureRegion normalRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, normalRegion, pVertexBufferObjectManager);
        
        this.selectedRegion = selectedRegion;
        this.normalRegion = normalRegion;
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    public void setSelected(boolean selected) {
        // Returns early on an unchanged state, so the texture is never reset needlessly.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        if (selected) {
            this.setTextureRegion(selectedRegion);
        } else {
            this.setTextureRegion(normalRegion);
        }
    }

    public void deselect() {
        setSelected(false);
    }

    public void setIndex(int index) {
    }

    public boolean hitTest(float px, float py) {
        return false;
    }

    public void setValue(int val) {

    }
}
