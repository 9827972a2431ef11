/*
 * Vertical panel drawn from three slices: a fixed top, a stretched middle and a fixed bottom. The
 * container rectangle is fully transparent and only gives the group a size; its width follows the
 * top slice and its height is either the collapsed or the expanded height passed in. The panel
 * starts collapsed. setExpanded, and collapse through it, re-stretch the middle slice and move the
 * bottom slice to its end.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.display.ScreenScale;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ExpandablePanel extends Rectangle {

    private boolean expanded;
    private int id;
    private Sprite topSprite, middleSprite, bottomSprite;
    private float expandedHeight, collapsedHeight;

    public ExpandablePanel(int id, ITextureRegion topITextureRegion,
            ITextureRegion middleITextureRegion, ITextureRegion bottomITextureRegion,
            float collapsedHeight, float expandedHeight,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, 100 / ScreenScale.getScale(), 100 / ScreenScale.getScale(),
                pVertexBufferObjectManager);
        // Only the rectangle is made transparent; the slice sprites keep their own alpha and stay
        // visible.
        this.setAlpha(0);

        this.id = id;
        this.expandedHeight = expandedHeight;
        this.collapsedHeight = collapsedHeight;

        topSprite = new Sprite(0, 0, topITextureRegion,
                pVertexBufferObjectManager);
        this.attachChild(topSprite);

        middleSprite = new Sprite(0, topSprite.getHeight(),
                middleITextureRegion, pVertexBufferObjectManager);
        this.attachChild(middleSprite);

        bottomSprite = new Sprite(0, 0, bottomITextureRegion,
                pVertexBufferObjectManager);
        this.attachChild(bottomSprite);

        // The middle fills whatever the two end slices leave; e.g. collapsed height 200 with a
        // 40-high top and a 30-high bottom gives a 130-high middle and a bottom at y = 170.
        middleSprite.setHeight(collapsedHeight - topSprite.getHeight()
                - bottomSprite.getHeight());

        bottomSprite.setY(middleSprite.getY() + middleSprite.getHeight());

        this.setSize(topSprite.getWidth(), collapsedHeight);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setId(int id) {
    }

    public boolean hitTest(float px, float py) {
        return false;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    public void setExpanded(boolean expanded) {
        // Same-state calls return early, so repeated calls cost nothing and never resize.
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        // Both branches apply the same slice arithmetic as the constructor, just with the target
        // height swapped.
        if (expanded) {
            middleSprite.setHeight(expandedHeight - topSprite.getHeight()
                    - bottomSprite.getHeight());
            bottomSprite.setY(middleSprite.getY() + middleSprite.getHeight());
            this.setSize(topSprite.getWidth(), expandedHeight);
        } else {
            middleSprite
                    .setHeight(collapsedHeight - topSprite.getHeight()
                            - bottomSprite.getHeight());

            bottomSprite.setY(middleSprite.getY() + middleSprite.getHeight());
            this.setSize(topSprite.getWidth(), collapsedHeight);
        }
    }

    public void setLevel(int val) {
    }

    public void collapse() {
        setExpanded(false);
    }
}
