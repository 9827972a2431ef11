/*
 * Singleton overlay that shows one of two messages, received coins or not enough coins, using a
 * shared background, icon, text and yes/no buttons. Each show method re-textures the icon,
 * rewrites and recentres the text, replaces the yes listener and calls slideIn. Opening moves two
 * side panels outward from the centre while onManagedUpdate narrows the clipper to the gap between
 * them, so the background is revealed progressively. Static helpers keep two preference values:
 * the stored return-coin amount and a pending amount that claimPendingReturn credits once and then
 * resets to zero. create must be called before getInstance returns a dialog.
 */
package com.zensarel.game.roa.scene;

import android.graphics.Point;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.PurchaseProvider;
import com.zensarel.game.common.promote.ResultListener;
import com.zensarel.game.common.promote.TapjoyUtils;
import com.zensarel.game.common.scroll.ClipEntity;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.hud.TouchButton.ButtonListener;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.ui.popup.CoinPackPanel;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class ReviveDialog extends OverlayScene {

    /**
     * Stays null until create() runs.
     */
    private static ReviveDialog instance;

    private static final String RETURN_COIN_KEY = "key_tapjoy_return_coin";

    private static final String PENDING_RETURN_KEY = "key_tapjoy_pending_return";

    private ClipEntity clipper;

    private UncoloredSprite leftPanel;

    private UncoloredSprite rightPanel;

    private TextureSprite coinIcon;

    private Text messageText;

    private TouchButton yesButton;

    private TouchButton noButton;

    private UncoloredSprite coinBadge;

    /**
     * True only while the right panel's move modifier runs; it gates the per-frame clip updates.
     */
    private boolean sliding;

    private int width;
    private int height;

    public static void create() {
        instance = new ReviveDialog();
    }

    public static ReviveDialog getInstance() {
        return instance;
    }

    private ReviveDialog() {
        setBackgroundEnabled(false);
        addDimmer(this);

        VertexBufferObjectManager vbo = RGame.vbo;

        Entity entity = new Entity();

        ITextureRegion lRegion = TextureCache.getRegion("tiny_bamboo.png");
        ITextureRegion bgRegion = TextureCache.getRegion("bg_revive.png");

        // Background size truncated to ints; all clip arithmetic uses these two values.
        width = (int) bgRegion.getWidth();
        height = (int) bgRegion.getHeight();

        clipper = new ClipEntity(0, 0, width, height);
        // The clipper starts half a panel width in from the entity's left and is centred
        // vertically on the panel. For example, a 300-high panel and a 200-high background give y
        // -50.
        clipper.setPosition(lRegion.getWidth() * 0.5f, (lRegion.getHeight() - height) * 0.5f);
        entity.attachChild(clipper);

        UncoloredSprite bgSprite = new UncoloredSprite(0, 0, width, height, bgRegion, vbo);
        clipper.attachChild(bgSprite);

        coinIcon = new TextureSprite(TextureCache.getRegion("coin.png"), vbo);
        coinIcon.setY(30 / ScreenScale.getScale());
        bgSprite.attachChild(coinIcon);

        IFont font = FontCache.loadFont("an24.fnt");
        // The message text holds at most 80 characters, which limits both message formats.
        messageText = new Text(0, 0, font, "", 80, new TextOptions(HorizontalAlign.CENTER), vbo);
        messageText.setY(82 / ScreenScale.getScale());
        messageText.setColor(0, 0, 0);
        bgSprite.attachChild(messageText);

        coinBadge = new UncoloredSprite(155 / ScreenScale.getScale(), 185 / ScreenScale.getScale(),
                TextureCache.getRegion("coin.png"), vbo);
        bgSprite.attachChild(coinBadge);

        leftPanel = new UncoloredSprite(0, 0, lRegion, vbo);
        entity.attachChild(leftPanel);

        // Side panels rest at 0 and at width; slideIn moves them to the centre before animating
        // them back out.
        rightPanel = new UncoloredSprite(width, 0, TextureCache.getRegion("tiny_bamboo.png"), vbo);
        entity.attachChild(rightPanel);

        float buttonY = height - 70 / ScreenScale.getScale();

        yesButton = new TouchButton(108 / ScreenScale.getScale(), buttonY, TextureCache.getRegion("b_yes.png"),
                vbo);
        // No yes listener is set here; each show method installs its own.
        yesButton.addTo(bgSprite, this);

        noButton = new TouchButton(251 / ScreenScale.getScale(), buttonY, TextureCache.getRegion("b_no.png"),
                vbo);
        noButton.addTo(bgSprite, this);
        noButton.setListener(new ButtonListener() {
            @Override
            public void onClick(TouchButton button) {
                back();
            }
        });

        attachChild(entity);
        // Centres the background plus two panel widths on the camera, then shifts right by half a
        // panel. For example, camera width 800, background 400 and panel 40 give x = 400 - 240 +
        // 20 = 180.
        entity.setPosition(RGame.CAMERA_WIDTH * 0.5f - (width + 2 * leftPanel.getWidth()) * 0.5f
                + leftPanel.getWidth() * 0.5f, RGame.CAMERA_HEIGHT * 0.5f - leftPanel.getHeight() * 0.5f);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Updates use GameData's delta time instead of the engine's elapsed time, so the slide
        // runs on the game clock.
        super.onManagedUpdate(GameData.getInstance().getDeltaTime());

        if (sliding) {
            // The visible strip spans from the left panel's x to the right panel's x. With width
            // 400, left at 100 and right at 300, it is 200 wide, starting at 100.
            int left = (int) leftPanel.getX();
            int right = width - (int) rightPanel.getX();
            clipper.setClipWidth(width - left - right);
            clipper.setClipX(left);
        }
    }

    @Override
    public void back() {
        // The parent's clearChildScene runs next. In MainMenuScene this dialog counts as an offer
        // child, yet that method still calls showReceived, which may reattach this dialog.
        clearChildScene();
        if (mParentScene != null) {
            mParentScene.clearChildScene();
            // The parent reference is kept only if this dialog is again the parent's child after
            // the clear.
            if (!mParentScene.hasChildScene() || mParentScene.getChildScene() != this) {
                mParentScene = null;
            }
        }
    }

    public boolean showReceived(Scene scene) {
        // Pending coins are credited before anything is shown. A result of zero or less shows
        // nothing and returns false.
        final int value = claimPendingReturn();

        if (value <= 0) {
            return false;
        }

        coinIcon.setTextureRegion(TextureCache.getRegion("h_congratulation.png"));
        coinIcon.setX((width - coinIcon.getWidth()) * 0.5f);
        messageText.setText(String.format(
                "YOU HAVE RECEIVED\n" + "    %s\n" + "CHECK OUT MORE FREE COINS?", value));
        // Centred after setText because the text width depends on the new content.
        messageText.setX((width - messageText.getWidth()) * 0.5f);

        coinBadge.setVisible(true);
        // Only this message shows the badge; showNotEnough hides it.
        coinBadge.setPosition(154 / ScreenScale.getScale(), 116 / ScreenScale.getScale());

        yesButton.setListener(new ButtonListener() {
            @Override
            public void onClick(TouchButton button) {
                // Opens the Tapjoy reward ad, then closes the dialog.
                TapjoyUtils.showRewardAd();
                back();
            }
        });
        slideIn(scene);
        return true;
    }

    public void showNotEnough(Scene scene, int diffCoin, final ResultListener listener) {
        coinIcon.setTextureRegion(TextureCache.getRegion("h_not_enough_coins.png"));
        coinIcon.setX((width - coinIcon.getWidth()) * 0.5f);
        // The point's x is the value passed to purchase, and its y is the coin count shown in the
        // message.
        final Point item = CoinPackPanel.findPackIndex(diffCoin);
        final int packCoins = item.x;
        messageText.setText((String.format("YOU NEED %s MORE COINS\n" + "TO COMPLETE YOUR PURCHASE.\n"
                + "BUY %s COINS NOW?", diffCoin, item.y)));
        messageText.setX((width - messageText.getWidth()) * 0.5f);
        coinBadge.setVisible(false);

        yesButton.setListener(new ButtonListener() {
            @Override
            public void onClick(TouchButton button) {
                PurchaseProvider provider = RGame.getGameContext().getPurchaseProvider();
                // Without a purchase provider, the yes button only closes the dialog.
                if (provider != null) {
                    provider.purchase(packCoins, listener);
                }
                back();
            }
        });
        slideIn(scene);
    }

    private void slideIn(Scene scene) {
        sliding = false;
        // Both panels meet at the centre. With width 400 and panel 40, the left panel is at x 160
        // and the right at 200, which gives a 40-wide clip starting at 180.
        leftPanel.setX(width * 0.5f - leftPanel.getWidth());
        rightPanel.setX(width * 0.5f);
        int left = (int) leftPanel.getX();
        int right = width - (int) rightPanel.getX();
        clipper.setClipWidth(width - left - right);
        clipper.setClipX(left + (int) (leftPanel.getWidth() * 0.5d));

        // The dialog is attached before the animation starts. Modal draw is false, so the parent
        // stays drawn underneath.
        scene.setChildScene(this, false, true, true);

        // Clearing old modifiers stops repeated shows from stacking moves on the panels.
        leftPanel.clearEntityModifiers();
        rightPanel.clearEntityModifiers();
        // Both panels bounce outward over 0.75 s. Only the right panel's listener toggles sliding,
        // which works because both animations have the same duration.
        leftPanel.registerEntityModifier(new MoveXModifier(0.75f, leftPanel.getX(), 0, EaseBounceOut
                .getInstance()));
        rightPanel.registerEntityModifier(new MoveXModifier(0.75f, rightPanel.getX(), width,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        sliding = true;
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        sliding = false;
                        // When the slide ends, the full background is shown.
                        clipper.setClipWidth(width);
                        clipper.setClipX(0);
                    }
                }, EaseBounceOut.getInstance()));
    }

    /**
     * Stores the Tapjoy balance as the amount to spend; amounts of zero or less are ignored, and
     * the stored amount is returned as it is.
     */
    public static int addReturnCoin(int returnCoin) {
        if (returnCoin <= 0) {
            return getReturnCoin();
        }
        PreferencesManager.getInstance().putInt(RETURN_COIN_KEY, returnCoin, true);
        return getReturnCoin();
    }

    private static int getPendingReturn() {
        // Returns 0 when the key has never been written.
        return PreferencesManager.getInstance().getInt(PENDING_RETURN_KEY, 0);
    }

    public static int claimPendingReturn() {
        // A positive pending amount is zeroed before it is added to GameData, so it is credited
        // only once. Otherwise a balance check is requested from Tapjoy. The returned value is the
        // amount claimed.
        int value = getPendingReturn();
        if (value > 0) {
            PreferencesManager.getInstance().putInt(PENDING_RETURN_KEY, 0, true);
            GameData.getInstance().addValueAndSave(value, true);
        } else {
            TapjoyUtils.checkBalance(false);
        }
        return value;
    }

    public static void storeReturn(int add, int returnCoin) {
        // Overwrites the return-coin amount but adds to the pending one: pending 50 and add 20
        // store 70.
        PreferencesManager.getInstance().putInt(RETURN_COIN_KEY, returnCoin, true);
        PreferencesManager.getInstance().putInt(PENDING_RETURN_KEY, (getPendingReturn() + add),
                true);
    }

    public static int getReturnCoin() {
        return PreferencesManager.getInstance().getInt(RETURN_COIN_KEY, 0);
    }
}
