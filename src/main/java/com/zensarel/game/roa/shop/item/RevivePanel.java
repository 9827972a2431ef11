/*
 * Full-screen revive prompt: a dimmed backdrop, a clipped panel showing the player's stored coins,
 * the revive cost and a shrinking countdown bar, and two bamboo sprites that slide apart like
 * doors to reveal the panel. show sets the cost from the revive count, closes the doors and starts
 * their opening tween. When the tween ends the countdown starts and the button is enabled.
 * onManagedUpdate drains the bar each frame, widens the panel's clip while the doors move, and on
 * timeout hides the panel and calls the completion listener. registerReviveButton must be called
 * to route the button's touches to a listener.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.scroll.ClipEntity;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.physics.TweenSprite;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class RevivePanel extends Entity {

    /**
     * Base cost step in coins for each revive.
     */
    public static final int UNIT = 1000;
    /**
     * Countdown length in seconds for a fresh show; resetCountdown doubles it.
     */
    private static final int DURATION = 3;
    private int coins;

    private float elapsed, duration, speed;
    private boolean moving;
    private TweenSprite.CompletionListener listener;

    private int panelWidth;
    private int panelHeight;

    private ClipEntity panel;
    private Text coinText;
    private UncoloredSprite coinIcon;
    private UncoloredSprite leftBamboo;
    private UncoloredSprite rightBamboo;

    private TouchButton reviveButton;
    private Text costText;

    private float barFullWidth;
    private ClipEntity progressBar;
    private boolean counting;

    public RevivePanel(ITextureRegion bambooTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        panelWidth = (int) (412 / ScreenScale.getScale());
        panelHeight = (int) (274 / ScreenScale.getScale());
        
        // Black backdrop at half alpha covering the whole camera, to dim the game behind the
        // panel.
        Rectangle bg = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT, RGame.vbo);
        bg.setColor(0, 0, 0);
        bg.setAlpha(0.5f);
        this.attachChild(bg);
        
        bambooTextureRegion = TextureCache.getRegion("tiny_bamboo.png");
        ITextureRegion bgReviveTextureRegion = TextureCache
                .getRegion("bg_revive.png");
        panelWidth = (int) bgReviveTextureRegion.getWidth();
        panelHeight = (int) bgReviveTextureRegion.getHeight();
        panel = new ClipEntity(0, 0, panelWidth, panelHeight);
        // The panel is indented by half a bamboo width and centred vertically against the bamboo's
        // height.
        panel.setPosition(bambooTextureRegion.getWidth() * 0.5f,
                (bambooTextureRegion.getHeight() - panelHeight) * 0.5f);
        this.attachChild(panel);

        UncoloredSprite panelBg = new UncoloredSprite(0, 0, bgReviveTextureRegion,
                pVertexBufferObjectManager);
        panel.attachChild(panelBg);

        float cW = 210 / ScreenScale.getScale();
        float cH = 70 / ScreenScale.getScale();
        panel.attachChild(new UncoloredSprite(160 / ScreenScale.getScale(), 28
                / ScreenScale.getScale(), cW, cH,
                TextureCache.getRegion("bg_totalcoins.png"),
                pVertexBufferObjectManager));
        coinText = new Text(250 / ScreenScale.getScale(), 30
                / ScreenScale.getScale(), FontCache.loadFont("number38.fnt"),
                "", 20, pVertexBufferObjectManager);
        GameUtil.setColorArgb(coinText, 0x5E320E);
        panel.attachChild(coinText);

        UncoloredSprite btnBg = new UncoloredSprite(157 / ScreenScale.getScale(),
                161 / ScreenScale.getScale(),
                TextureCache.getRegion("bg_button1.png"),
                pVertexBufferObjectManager);
        btnBg.setX(204 / ScreenScale.getScale() - btnBg.getWidth() * 0.5f);
        panel.attachChild(btnBg);

        coinIcon = new UncoloredSprite(155 / ScreenScale.getScale(), 205
                / ScreenScale.getScale(), TextureCache.getRegion("coin.png"),
                pVertexBufferObjectManager);
        panel.attachChild(coinIcon);

        leftBamboo = new UncoloredSprite(0, 0,
                TextureCache.getRegion("tiny_bamboo.png"),
                pVertexBufferObjectManager);
        this.attachChild(leftBamboo);

        rightBamboo = new UncoloredSprite(panelWidth, 0,
                TextureCache.getRegion("tiny_bamboo.png"),
                pVertexBufferObjectManager);
        this.attachChild(rightBamboo);

        reviveButton = new TouchButton(125 / ScreenScale.getScale(),
                170 / ScreenScale.getScale(),
                TextureCache.getRegion("b_reviv.png"),
                pVertexBufferObjectManager);
        reviveButton
                .setX(204 / ScreenScale.getScale() - reviveButton.getWidth() * 0.5f);
        panel.attachChild(reviveButton);

        // Starts with ten digits so the text has a ten-character capacity.
        costText = new Text(29 / ScreenScale.getScale(), 40
                / ScreenScale.getScale(), FontCache.loadFont("an32.fnt"),
                "1234567890", 10, pVertexBufferObjectManager);
        costText.setY(coinIcon.getY() + coinIcon.getHeight() / 2
                - costText.getHeight() / 2 - 2);
        GameUtil.setColorArgb(costText, 0x5E320E);
        panel.attachChild(costText);

        UncoloredSprite progressSprite = new UncoloredSprite(0, 0,
                TextureCache.getRegion("life_progress2.png"),
                pVertexBufferObjectManager);
        // The progress sprite is drawn at full size and the clip entity around it controls how
        // much shows, so the bar shrinks by clipping rather than by scaling.
        barFullWidth = progressSprite.getWidth();

        int progressBarWidth = (int) (294 / ScreenScale.getScale());
        int progressBarHeight = (int) (39 / ScreenScale.getScale());

        progressBar = new ClipEntity(0, 0, progressBarWidth, progressBarHeight);
        progressBar.setPosition(50 / ScreenScale.getScale(), 115
                / ScreenScale.getScale());
        progressBar.attachChild(progressSprite);
        panel.attachChild(progressBar);
        counting = false;

        // Centres the whole group, panel plus a bamboo on each side, on the camera.
        this.setPosition(
                RGame.CAMERA_WIDTH * 0.5f
                        - (panelWidth + leftBamboo.getWidth() * 2) * 0.5f,
                RGame.CAMERA_HEIGHT * 0.5f - leftBamboo.getHeight() * 0.5f);
        // Offsets the backdrop by this entity's own position so it starts at the camera origin
        // rather than at the panel.
        bg.setPosition(-mX, -mY);
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;

        costText.setText(String.valueOf(coins));
        // Centres the coin icon, a 10-pixel gap and the cost text around x = 407/2 reference
        // pixels; e.g. at scale 1 an icon 40 wide and text 60 wide give total 110, icon at 148.5,
        // text at 198.5.
        float total = coinIcon.getWidth() + costText.getWidth() + 10
                / ScreenScale.getScale();
        float posX = 407 / (ScreenScale.getScale() * 2) - total * 0.5f;
        coinIcon.setX(posX);
        costText.setX(posX + coinIcon.getWidth() + 10 / ScreenScale.getScale());
    }

    public void registerReviveButton(Scene scene, TouchButton.ButtonListener listener) {
        scene.registerTouchArea(reviveButton);
        reviveButton.setListener(listener);
    }

    /**
     * count is the number of earlier revives. count below 1 costs UNIT; otherwise the cost is UNIT
     * times 1+2+...+count, e.g. count 3 gives 1000+2000+3000 = 6000.
     */
    public void show(int count, TweenSprite.CompletionListener listener) {
        this.listener = listener;
        setVisible(true);
        this.setAlpha(1);
        int cost = UNIT;
        if (count < 1) {
            cost = UNIT;
        } else {
            cost = 0;
            for (int i = 1; i <= count; i++) {
                cost += i * UNIT;
            }
        }
        // setVisible(true) above re-enabled the button, so it is disabled again here and stays off
        // until the doors finish opening.
        reviveButton.setEnabled(false);
        this.setCoins(cost);
        coinText.setText(String.valueOf(GameData.getInstance().getStoredValue()));

        // Bar starts full; at a 300-pixel bar width the 3-second countdown drains 100 pixels a
        // second.
        progressBar.setClipWidth((int) barFullWidth);
        elapsed = 0;
        duration = DURATION;
        speed = barFullWidth / duration;
        moving = false;
        counting = false;

        progressBar.setVisible(false);

        moving = false;
        // Both bamboos meet at the panel's centre, closing the doors.
        leftBamboo.setX(panelWidth * 0.5f - leftBamboo.getWidth());
        rightBamboo.setX(panelWidth * 0.5f);

        final int t = (int) leftBamboo.getX();
        final int r = panelWidth - (int) rightBamboo.getX();
        // set clip size to hide items of panel
        panel.setClipWidth(panelWidth - t - r);
        panel.setClipX(t + (int) (leftBamboo.getWidth() * 0.5));

        leftBamboo
                .registerEntityModifier(new MoveXModifier(0.75f,
                        leftBamboo.getX(), 0, EaseBounceOut.getInstance()));
        // Only the right bamboo's tween carries the listener; both run 0.75 s, so its end marks
        // the doors fully open.
        rightBamboo.registerEntityModifier(new MoveXModifier(0.75f,
                rightBamboo.getX(), panelWidth,
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        // Once open, the clip is widened past the panel's width so nothing is cut
                        // off, and the countdown and button become active.
                        moving = false;
                        counting = true;
                        progressBar.setVisible(true);
                        reviveButton.setEnabled(true);
                        panel.setClipWidth(panelWidth + 5);
                        panel.setClipX(0);
                    }

                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        moving = true;
                    }
                }, EaseBounceOut.getInstance()));
    }

    @Override
    public void setAlpha(float pAlpha) {
        progressBar.setAlpha(pAlpha);
        costText.setAlpha(pAlpha);
        reviveButton.setAlpha(pAlpha);
        super.setAlpha(pAlpha);
    }
    
    /**
     * Hiding always stops the countdown and disables the button, so a hidden panel neither times
     * out nor takes a revive tap.
     */
    @Override
    public void setVisible(boolean pVisible) {
        reviveButton.setEnabled(pVisible);
        if(!pVisible) {
            counting = false;
        }
        super.setVisible(pVisible);
    }

    /**
     * A second chance at the prompt gets twice the time, restarting from a full bar, and refreshes
     * the stored coin total.
     */
    public void resetCountdown() {
        duration = DURATION * 2;
        elapsed = 0;
        speed = barFullWidth / duration;
        coinText.setText(String.valueOf(GameData.getInstance().getStoredValue()));
    }
    
    public void setCoinText(int val) {
        coinText.setText(String.valueOf(val));
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Uses the game's own delta time instead of the engine's, for both children and the
        // countdown.
        float dt = GameData.getInstance().getDeltaTime();
        super.onManagedUpdate(dt);
        if (counting) {
            elapsed += dt;
            // On timeout the bar is emptied and the panel hidden before the listener runs, so the
            // listener sees it already closed.
            if (elapsed >= duration) {
                progressBar.setClipWidth(0);
                counting = false;
                this.setVisible(false);

                if (listener != null) {
                    listener.onComplete();
                }
            } else {
                // Width falls linearly from full to zero over duration; clamping guards against a
                // negative clip if a frame overshoots.
                float width = barFullWidth - elapsed * speed;
                if (width < 0) {
                    width = 0;
                }
                progressBar.setClipWidth((int) width);
            }
        }

        // While the doors move, the clip follows the gap between them, so the panel is revealed
        // only as far as the doors have opened.
        if (moving) {
            int l = (int) leftBamboo.getX();
            int r = (int) (402 / ScreenScale.getScale()) - (int) rightBamboo.getX();
            panel.setClipWidth((int) (407 / ScreenScale.getScale() - l - r));
            panel.setClipX(l);
        }
    }
}
