/*
 * Builds one shop row showing a reward's title, icon, subtitle or price, a buy button over a
 * background plate, and an optional coin icon. The constructor lays out the fixed children once.
 * bind then fills them from a FreeCoinReward and stores the completion callback. registerTouch
 * must be called on the scene before the buy button receives touches. A click runs the reward's
 * action and reports completion only when that action returns true.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.rewards.FreeCoinReward;
import com.zensarel.game.roa.rewards.RewardItem;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.TextureCache;

import java.util.Locale;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;

public class BuyItemSprite extends Sprite {
    protected UncoloredSprite background, coinIcon;
    protected Text nameText;
    protected Text priceText;
    protected TouchButton buyButton;

    protected TextureSprite icon;

    protected FreeCoinReward reward;
    protected Callback<Void> callback;

    public BuyItemSprite(ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager);

        // Positions are given in reference pixels and divided by the screen scale, so the layout
        // shrinks or grows with the device; the same rule holds for every literal coordinate
        // below.
        background = new UncoloredSprite(418 / ScreenScale.getScale(), 10.f
                / ScreenScale.getScale(),
                TextureCache.getRegion("bg_button1.png"),
                pVertexBufferObjectManager);
        this.attachChild(background);

        buyButton = new TouchButton(438 / ScreenScale.getScale(), 28
                / ScreenScale.getScale(), TextureCache.getRegion("b_buy.png"),
                pVertexBufferObjectManager);
        this.attachChild(buyButton);
        // The click is routed through onBuyClicked, which does nothing until bind has stored a
        // reward.
        buyButton.setListener(new TouchButton.ButtonListener() {
            @Override
            public void onClick(TouchButton button) {
                onBuyClicked();
            }
        });

        // The last number before the buffer manager is the text's character capacity: 25 for the
        // name here, 40 for the price.
        nameText = new Text(110 / ScreenScale.getScale(), 15
                / ScreenScale.getScale(), FontCache.loadFont("an32.fnt"), "",
                25, RGame.vbo);
        nameText.setColor(0.14901961f, 0.14901961f, 0.14509805f);
        attachChild(nameText);

        priceText = new Text(110 / ScreenScale.getScale(), 55
                / ScreenScale.getScale(), FontCache.loadFont("an24.fnt"), "",
                40, RGame.vbo);
        priceText.setColor(0.36862746f, 0.19607843f, 0.05490196f);
        attachChild(priceText);

        // The coin icon is a child of priceText, so its coordinates are relative to the price
        // text; it stays hidden until setCountText shows it.
        coinIcon = new UncoloredSprite(418 / ScreenScale.getScale(), 20
                / ScreenScale.getScale(), TextureCache.getRegion("coin.png"),
                pVertexBufferObjectManager);
        priceText.attachChild(coinIcon);
    }

    public void registerTouch(Scene scene) {
        scene.registerTouchArea(buyButton);
    }

    /**
     * path is a texture name without the ".png" suffix. After the swap the button is re-centred
     * over the background plate, because the new region may differ in size.
     */
    protected void setButtonTexture(String path) {
        buyButton.setTextureRegion(TextureCache.getRegion(path + ".png"));
        buyButton.setPosition(background.getX()
                + (background.getWidth() - buyButton.getWidth()) * 0.5f,
                background.getY()
                        + (background.getHeight() - buyButton.getHeight())
                        * 0.5f);
    }

    /**
     * Call again to reuse the row for another reward; the icon sprite is reused rather than
     * attached twice.
     */
    public void bind(FreeCoinReward reward, Callback<Void> onComplete) {
        this.reward = reward;

        nameText.setText(reward.getTitle());

        setIcon(reward);

        priceText.setText(reward.getSubtitle());
        // Acquired rewards take their button texture name from the footer, others from the hint.
        if (this.reward.isAcquired()) {
            setButtonTexture(this.reward.getFooter());
        } else {
            setButtonTexture(this.reward.getHint());
        }
        // Hidden on every bind, so a row reused for a reward without a coin count shows no stale
        // icon.
        this.coinIcon.setVisible(false);

        // Callback-type rewards and rewards with zero coins keep the plain subtitle; otherwise the
        // subtitle is used as a format string, so it must contain "%d".
        if (this.reward.getType() != FreeCoinReward.ACTION_CALLBACK && this.reward.getCoins() > 0) {
            setCountText(reward.getSubtitle(), reward.getCoins());
        }

        callback = onComplete;
    }

    private void onBuyClicked() {
        // The callback runs only when performAction returns true, so a failed or refused action
        // leaves the caller unnotified.
        if (reward != null && reward.performAction()) {
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    protected void setIcon(RewardItem reward) {
        String path = reward.getIconPath();
        // A null icon path leaves any icon from an earlier bind in place.
        if (path == null) {
            return;
        }

        ITextureRegion region = TextureCache.getRegion(path);
        if (icon == null) {
            icon = new TextureSprite(0, 0, region, this.getVertexBufferObjectManager(), PositionTextureCoordinatesShaderProgram.getInstance());
            this.attachChild(icon);
        } else {
            icon.setTextureRegion(region);
        }
        // The icon's vertical centre sits at 55 reference pixels, whatever its height.
        icon.setPosition(13 / ScreenScale.getScale(),
                55 / ScreenScale.getScale() - region.getHeight() / 2);
    }

    /**
     * format must contain "%d", and the number must be the last thing in the text. Example: "Get
     * %d" with 250 gives "Get 250"; numberIndex = 4 and count = 7 - 4 = 3 digits.
     */
    protected void setCountText(String format, int value) {
        this.coinIcon.setVisible(true);
        String text = String
                .format(Locale.US, format, value);
        priceText.setText(text);
        // Centres the coin vertically within the price text's height, which is its parent's local
        // space.
        coinIcon.setY((priceText.getHeight() - coinIcon.getHeight())
                * 0.5f);
        int numberIndex = format.indexOf("%d");

        // place the coin icon right before the formatted number
        int count = text.length() - numberIndex;
        // Each digit is taken to be as wide as '0', so the icon's right edge meets the first
        // digit. If "%d" is missing, numberIndex is -1 and the position is wrong.
        float posX = priceText.getWidth()
                - (count
                * priceText.getFont().getLetter('0').mWidth + coinIcon
                .getWidth());

        coinIcon.setX(posX);
    }
}
