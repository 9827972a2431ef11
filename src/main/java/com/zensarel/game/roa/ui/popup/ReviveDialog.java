/*
 * Runs the in-run revive screen and a bar of consumable upgrade buttons above it. showRevive
 * counts the attempt and opens a child scene whose button either pays the revive cost from stored
 * coins or opens a buy-more dialog for the shortfall. refreshItems rebuilds one button per held
 * upgrade inside a clipped strip, then slides two bamboo end sprites out from the middle while the
 * clip widens with them, and starts a timer that hides the bar. Tapping a button spends one unit
 * and fades it out; the bar also hides one second after the last button fades. reset returns
 * everything to hidden.
 */
package com.zensarel.game.roa.ui.popup;

import android.widget.Toast;

import com.badlogic.gdx.utils.Array;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.common.promote.ResultListener;
import com.zensarel.game.common.scroll.ClipEntity;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.controls.UpgradeListener;
import com.zensarel.game.roa.physics.TweenSprite.CompletionListener;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.upgrades.UpgradeItem;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.shop.item.CountButton;
import com.zensarel.game.roa.shop.item.RevivePanel;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class ReviveDialog
{
    private Array<CountButton> itemSprites;
    private Array<UpgradeItem> items = new Array<UpgradeItem>();
    private ITextureRegion[] itemIcons;
    private RevivePanel reviveView;
    private int reviveCount;
    /**
     * Strip content width plus 50 scaled pixels, capped at barWidth; set by refreshItems and
     * reused by reset.
     */
    private float totalWidth;

    private UncoloredSprite leftBamboo;
    private UncoloredSprite rightBamboo;
    private Scene reviveScene;
    private Scene parentScene;
    private UpgradeListener listener;
    /**
     * Static defaults that every constructor replaces with scaled values, so all instances share
     * the last scale: width 562 and centre 589/2 = 294.5 design pixels.
     */
    private static float barWidth = 562f;
    private static float barCenterX = 294f;
    /**
     * True only while the right bamboo's slide is running; the strip's clip area follows the
     * bamboos only during that time.
     */
    private boolean moving;
    /**
     * Target x positions of the left and right bamboo, kept within 0 to 566 scaled; reset reuses
     * the values from the last refreshItems.
     */
    private float barLeft;
    private float barRight;
    /**
     * Number of buttons shown by the last refreshItems; each one adds time to the auto-hide delay.
     */
    private int itemCount;
    private ClipEntity itemBar;

    public ReviveDialog(Scene scene) {
        barWidth = 562 / ScreenScale.getScale();
        barCenterX = 589 / (ScreenScale.getScale() * 2);

        this.parentScene = scene;
        itemSprites = new Array<CountButton>();
        // Icons are indexed by UpgradeItem.getKind(); kinds 0 and 1 are the two headstart icons
        // that the click handler groups together.
        itemIcons = new ITextureRegion[6];
        itemIcons[0] = TextureCache.getRegion("i_head_start.png");
        itemIcons[1] = TextureCache.getRegion("i_mega_headstart.png");
        itemIcons[2] = TextureCache.getRegion("i_score_booster.png");
        itemIcons[3] = TextureCache.getRegion("i_living_armor.png");
        itemIcons[4] = TextureCache.getRegion("i_borrow_time.png");

        reviveView = new RevivePanel(TextureCache.getRegion("bg_revive.png"), RGame.vbo);
        reviveScene = new Scene();
        reviveScene.setBackgroundEnabled(false);
        reviveScene.attachChild(reviveView);
        reviveView.registerReviveButton(reviveScene, new TouchButton.ButtonListener() {
            @Override
            public void onClick(TouchButton button) {
                // Coins are read fresh on each tap, so coins bought through the shortfall dialog
                // count on the next tap.
                int coins = GameData.getInstance().getStoredValue();
                int cost = reviveView.getCoins();

                if (coins >= cost) {
                    AudioManager.playClick();
                    GameData.getInstance().addValueAndSave(-cost, true);
                    // Paying closes the revive child scene before the listener is told; for a paid
                    // revive the listener receives null rather than an upgrade item.
                    parentScene.clearChildScene();

                    if (listener != null) {
                        listener.onUpgrade(null);
                    }

                } else {
                    // Example: 30 stored coins against a cost of 50 opens the dialog asking for 20
                    // more. A successful pack purchase adds that pack's coins, shows the new
                    // balance and restarts the countdown so the player can still tap revive; a
                    // failure only shows a long toast.
                    ResultListener callback = new ResultListener() {

                        @Override
                        public void onSuccess(int index) {
                            AudioManager.playPurchase();
                            AppPreferences.hideAds();
                            reviveView.setCoinText(GameData.getInstance().addValueAndSave(
                                    CoinPackPanel.PACK_COINS[index], true));
                            reviveView.resetCountdown();
                        }

                        @Override
                        public void onFailure(String message) {
                            RGame.getGameContext().toastOnUIThread(message, Toast.LENGTH_LONG);
                        }
                    };
                    // This is the ReviveDialog class in the scene package, named in full because
                    // it shares this class's simple name.
                    com.zensarel.game.roa.scene.ReviveDialog.getInstance().showNotEnough(reviveScene,
                            cost - coins, callback);
                }
            }
        });

        // Root holds the strip and both bamboos, so one setPosition centres the whole group: its x
        // is half the camera width minus half of 589 scaled.
        Entity root = new Entity();
        parentScene.attachChild(root);
        // The strip is 562 by 96 design pixels; its clip window, not its size, decides which
        // buttons are drawn.
        itemBar = new ClipEntity(0, 0, (int) (562 / ScreenScale.getScale()), (int) (96 / ScreenScale.getScale())) {
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                // While the bamboo ends slide, the clip area follows them.
                if (moving) {
                    // The clip starts at the left bamboo's x and spans to the right bamboo's x, so
                    // only the gap between them is drawn.
                    itemBar.setClipWidth((int) rightBamboo.getX() - (int) leftBamboo.getX());
                    itemBar.setClipX((int) leftBamboo.getX());
                }
            }

        };
        itemBar.setPosition(13f / ScreenScale.getScale(), 78 / ScreenScale.getScale());
        root.attachChild(itemBar);

        UncoloredSprite sprite = new UncoloredSprite(0, 0, TextureCache.getRegion("bg_header2.png"), RGame.vbo);
        // The header background is made 30 scaled pixels taller than its texture.
        sprite.setHeight(sprite.getHeight() + (30 / ScreenScale.getScale()));
        itemBar.attachChild(sprite);

        leftBamboo = new UncoloredSprite(0, 70 / ScreenScale.getScale(), TextureCache.getRegion("bamboo_header.png"),
                RGame.vbo);
        root.attachChild(leftBamboo);

        rightBamboo = new UncoloredSprite(566 / ScreenScale.getScale(), 70 / ScreenScale.getScale(), TextureCache.getRegion("bamboo_header.png"), RGame.vbo);
        root.attachChild(rightBamboo);

        root.setPosition(RGame.CAMERA_WIDTH / 2f - 589 / (ScreenScale.getScale() * 2), 40 / ScreenScale.getScale());

        // Everything starts hidden until refreshItems has items to show.
        itemBar.setVisible(false);
        rightBamboo.setVisible(false);
        leftBamboo.setVisible(false);
    }

    public void setReviveCount(int reviveCount) {
        this.reviveCount = reviveCount;
    }

    public int passThrough(int x) {
        return x;
    }

    public void onHide() {
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public void refreshItems() {
        // Only the items owned at least once get a button.
        items = new Array<UpgradeItem>();
        for (UpgradeItem owned : GameData.getInstance().getHeroStats().getUpgrades()) {
            if (owned.getProgress() > 0) {
                items.add(owned);
            }
        }
        // Existing buttons are reused by index and only the extra ones are created, so each button
        // is registered for touch and given a listener once.
        int oldCount = itemSprites.size;
        // Starts at minus one gap so the sum comes out as button widths plus the gaps between
        // them: three 60-wide buttons at scale 1 give -20 + 3 * 80 = 220. This local shadows the
        // field, which is set to this value plus 50 below.
        float totalWidth = -20 / ScreenScale.getScale();

        itemCount = items.size;
        for (int i = 0; i < items.size; i++) {

            CountButton item;
            if (i < oldCount) {
                item = itemSprites.get(i);
                item.setTextureRegion(itemIcons[items.get(i).getKind()]);
                // Clearing modifiers and restoring alpha undoes any fade still running or already
                // finished from the button's previous use.
                item.clearEntityModifiers();
                item.setVisible(true);
                item.setAlpha(1);

            } else {
                item = new CountButton(0, 0, itemIcons[items.get(i).getKind()], RGame.vbo);
                parentScene.registerTouchArea(item);
                final CountButton itemFinal = item;
                item.setListener(new TouchButton.ButtonListener() {
                    @Override
                    public void onClick(TouchButton button) {
                        // Disabling first stops a second tap from spending another unit while the
                        // fade runs.
                        itemFinal.setEnabled(false);
                        itemFinal.clearEntityModifiers();

                        UpgradeItem itemData = itemFinal.getData();
                        // Buttons map to the owned items of the last refresh by index.
                        // Using either headstart kind removes every headstart item from the bar.
                        if (itemData.getKind() == 0
                                || itemData.getKind() == 1) {
                            for (int i = 0; i < items.size; i++) {
                                if (items.get(i).getKind() == 0
                                        || items.get(i).getKind() == 1) {

                                    fadeOutItem(itemSprites.get(i), null);
                                }
                            }
                        } else {
                            fadeOutItem(itemFinal, null);
                        }

                        // addProgress(-1, true) returns the new count, which is shown on the
                        // button.
                        itemFinal.setCount(itemData.addProgress(-1, true));

                        if (listener != null) {
                            listener.onUpgrade(itemData);
                        }
                    }
                });

                itemBar.attachChild(item);
                itemSprites.add(item);
            }

            // Every shown button is bound to its current item and re-enabled, whether it was
            // reused or newly created.
            item.setData(items.get(i));
            item.setEnabled(true);
            totalWidth += item.getWidth() + (20 / ScreenScale.getScale());
        }

        // Buttons beyond the new item count are hidden, not removed, so later refreshes can reuse
        // them.
        for (int i = items.size; i < oldCount; i++) {
            itemSprites.get(i).setVisible(false);
            itemSprites.get(i).clearEntityModifiers();
        }

        // With nothing held, the method stops here, before any layout or animation, and leaves the
        // bar's visibility as it already was.
        if (items.size == 0) {
            return;
        }

        // Adds 50 scaled pixels of margin and caps the result at barWidth; with the 220 above at
        // scale 1 the field becomes 270.
        this.totalWidth = 50 / ScreenScale.getScale() + totalWidth;

        if (this.totalWidth > barWidth) {
            this.totalWidth = barWidth;
        }

        // Bamboo targets sit around barCenterX, 13 further out on the left and 9 on the right:
        // 294.5 - 135 - 13 = 146.5 and 294.5 + 135 + 9 = 438.5, then clamped to 0 and 566 scaled.
        barLeft = barCenterX - this.totalWidth / 2 - 13 / ScreenScale.getScale();
        barRight = barCenterX + this.totalWidth / 2 + 9 / ScreenScale.getScale();

        if (barLeft <= 0) {
            barLeft = 0;
        }
        if (barRight >= 566 / ScreenScale.getScale()) {
            barRight = 566 / ScreenScale.getScale();
        }

        // Centres the buttons between the targets after allowing for one bamboo's width, then
        // shifts them right by 10 scaled; this uses the unpadded local width.
        float currentX = (barRight - barLeft - leftBamboo.getWidth() - totalWidth) / 2 + barLeft
                + 10 / ScreenScale.getScale();
        for (int i = 0; i < items.size; i++) {
            itemSprites.get(i).setPosition(currentX, 5 / ScreenScale.getScale());
            currentX += itemSprites.get(i).getWidth() + (20 / ScreenScale.getScale());
        }

        moving = false;
        // The bamboos start almost touching at 271 and 295 scaled, and the clip is set to the slit
        // between them. With the numbers above, left = 271 - 146 = 125 and right = 438 - 295 =
        // 143, so the clip is 270 - 125 - 143 + 20 = 22 wide from x 271.
        leftBamboo.setX(271 / ScreenScale.getScale());
        rightBamboo.setX(295 / ScreenScale.getScale());
        int left = (int) leftBamboo.getX() - (int) barLeft;
        int right = (int) barRight - (int) rightBamboo.getX();
        itemBar.setClipWidth((int) this.totalWidth - left - right + (int) (20 / ScreenScale.getScale()));
        itemBar.setClipX(left + (int) barLeft);

        // Old slides and the old hide timer are cancelled so that a second refresh does not run
        // alongside the first.
        leftBamboo.clearEntityModifiers();
        rightBamboo.clearEntityModifiers();
        itemBar.clearEntityModifiers();

        // Slide time grows with the previous button count: three earlier buttons give 0.8 s. Both
        // bamboos use the same time and easing so they land together, and only the right one's
        // listener sets moving.
        float t = (oldCount * 0.1f) + 0.5f;
        leftBamboo.registerEntityModifier(new MoveXModifier(t, 271 / ScreenScale.getScale(), barLeft, EaseBounceOut.getInstance()));
        rightBamboo.registerEntityModifier(new MoveXModifier(t, 295 / ScreenScale.getScale(), barRight,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        onMoveStarted(pModifier, pItem);
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        onMoveFinished(pModifier, pItem);
                    }

                    public void onMoveStarted(IModifier<IEntity> pMoveXModifier, IEntity pEntity) {
                        moving = true;
                    }

                    public void onMoveFinished(IModifier<IEntity> pMoveXModifier, IEntity pEntity) {
                        moving = false;
                    }

                }, EaseBounceOut.getInstance()));
        // The bar hides itself after 4 s plus 0.75 s per button, e.g. 6.25 s for three buttons,
        // unless fadeOutItem replaces this timer first.
        itemBar.registerEntityModifier(new DelayModifier((itemCount * 0.75f) + 4, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                onStarted(pModifier, pItem);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                hideBars(pModifier, pItem);
            }

            public void onStarted(IModifier<IEntity> pModifier, IEntity e) {

            }

            public void hideBars(IModifier<IEntity> pModifier, IEntity e) {
                itemBar.setVisible(false);
                rightBamboo.setVisible(false);
                leftBamboo.setVisible(false);
            }
        }));

        // The bar is shown only after positions, clip and modifiers are set, so its first drawn
        // frame already shows the narrow slit.
        itemBar.setVisible(true);
        rightBamboo.setVisible(true);
        leftBamboo.setVisible(true);
    }

    /**
     * Disables the button and fades it from alpha 1 to 0 over one second, then hides it and calls
     * the optional listener.
     */
    public void fadeOutItem(final CountButton item, final CompletionListener listener) {
        item.setEnabled(false);
        item.registerEntityModifier(new AlphaModifier(1, 1, 0,

                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        onFadeStarted(pModifier, pItem);
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        onFadeFinished(pModifier, pItem);
                    }

                    public void onFadeStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    public void onFadeFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        item.setVisible(false);

                        if (listener != null) {
                            listener.onComplete();
                        }

                        // The bar is hidden only after the last item is gone.
                        for (int i = 0; i < itemSprites.size; i++) {
                            if (itemSprites.get(i).isVisible()) {
                                return;
                            }
                        }

                        // Clearing the bar's modifiers drops the long auto-hide timer; a
                        // one-second delay then hides the bar and both bamboos instead.
                        itemBar.clearEntityModifiers();
                        itemBar.registerEntityModifier(new DelayModifier(1f, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                onStarted(pModifier, pItem);
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                hideBars(pModifier, pItem);
                            }

                            public void onStarted(IModifier<IEntity> pModifier, IEntity e) {

                            }

                            public void hideBars(IModifier<IEntity> pModifier, IEntity e) {
                                itemBar.setVisible(false);
                                rightBamboo.setVisible(false);
                                leftBamboo.setVisible(false);
                            }
                        }));
                    }
                }

        ));
    }

    public void showRevive(int reviveCoins, CompletionListener listener) {
        // The count is raised before the panel sees it, so the first revive after reset shows as
        // 1.
        this.reviveCount++;
        reviveView.show(reviveCount, listener);

        AudioManager.playSound(4);
        // AndEngine's setChildScene flags are modal draw, update and touch: the game behind keeps
        // drawing but stops updating and receiving touches while the revive scene is open.
        parentScene.setChildScene(reviveScene, false, true, true);
    }

    public void reset() {
        // Clears the revive count, then hides every button and cancels its fades.
        reviveCount = 0;
        for (CountButton item : itemSprites) {
            item.clearEntityModifiers();
            item.setVisible(false);
        }

        moving = false;
        // The bamboos go back near the middle, at 269 and 293 scaled, and the clip is recomputed
        // from the last refreshItems' barLeft, barRight and totalWidth; before any refresh all
        // three are zero.
        leftBamboo.setX(269 / ScreenScale.getScale());
        rightBamboo.setX(293 / ScreenScale.getScale());
        int left = (int) leftBamboo.getX() - (int) barLeft;
        int right = (int) barRight - (int) rightBamboo.getX();
        itemBar.setClipWidth((int) totalWidth - left - right + (int) (20 / ScreenScale.getScale()));
        itemBar.setClipX(left + (int) barLeft);

        itemBar.setVisible(false);
        rightBamboo.setVisible(false);
        leftBamboo.setVisible(false);
    }

}
