/*
 * Draws the in-battle overlay and forwards touches on its skill, knife and pause buttons to the
 * supplied Animatable and GameScene. The game calls its update methods, such as setHealth,
 * animateHealth, setScore, showKillText and showTimedIcon, and onManagedUpdate then advances the
 * timed effects frame by frame using the game's own delta time. Those effects are the health bar
 * tween, the timed-icon fill, the head-hit reaction and the spacing of kill texts. Mission banners
 * are handed to a MissionBanner placed on a separate camera HUD, and reset returns every element
 * to its start-of-battle state.
 */
package com.zensarel.game.roa.hud;

import android.opengl.GLES20;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.roa.controls.Animatable;
import com.zensarel.game.roa.controls.Panel;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.skills.BladeFurySkill;
import com.zensarel.game.roa.skills.OmnislashSkill;
import com.zensarel.game.roa.skills.ShadowCloneSkill;
import com.zensarel.game.roa.effect.HitEffect;
import com.zensarel.game.roa.manager.OverkillTextManager;
import com.zensarel.game.roa.manager.ScoreBoardManager;
import com.zensarel.game.roa.mission.DailyQuest;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.physics.TweenSprite;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.GameScene;
import com.zensarel.game.roa.scene.TutorialScene;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class BattleHud extends Entity implements Panel, StatisticsInfo.StatisticsListener
{

    /**
     * Tween state for the health bar, in width ratios: barValue moves by barStep per second until
     * it reaches barTarget, while barAnimating is true.
     */
    private float barValue, barTarget, barStep;
    private boolean barAnimating;

    private ShadowCloneSkill skill1Info;
    private OmnislashSkill skill2Info;
    private BladeFurySkill skill3Info;

    /**
     * Timed-icon fill: ringElapsed counts up to ringDuration, and ringSpeed is the overlay height,
     * in pixels, added per second.
     */
    private float ringElapsed, ringDuration, ringSpeed;

    /**
     * Seconds until the next kill text may appear immediately; showKillText adds to it and
     * onManagedUpdate counts it down.
     */
    private float cooldown;

    private PulsingButton skill1Button;
    private PulsingButton skill2Button;
    private PulsingButton skill3Button;
    private ToggleButton knifeButton;
    private TouchButton pauseButton;

    private UncoloredSprite powerIcon;
    private Animatable animatable;

    private TweenSprite hpBar;

    private float hpBarWidth;

    private boolean inkActive;
    private TiledSprite headSprite;

    /**
     * Head-hit reaction: while headReacting, hitTimer counts up to hitDuration, then the head
     * returns to headHomeX/headHomeY.
     */
    private boolean headReacting;

    private float hitDuration;
    private float hitStrength;
    private float hitTimer;
    private float headHomeX, headHomeY;

    private Text coinText;
    private Sprite inkSprite;
    private TextureSprite inkIcon;

    private Rectangle inkOverlay;

    private Text scoreText;

    private Text comboText;

    private MissionBanner missionBanner;

    private HitEffect floatingScore;

    /**
     * When false, setKnifeEnabled does nothing, so only setEnabled or setEnabledAt can change the
     * knife button.
     */
    private boolean enabled;

    public BattleHud(final GameScene scene, Animatable animatable)
    {

        this.animatable = animatable;

        /*------------------------------------------------------
        BUTTON
         ------------------------------------------------------*/
        skill1Button = new PulsingButton(TextureCache.getRegion("skill_mask.png"), TextureCache.createTiledRegion("i_skill1.png", TextureCache.getRegion("i_skill1.png"), TextureCache.getRegion("circle.png")), TextureCache.getRegion("circle2.png"), RGame.vbo);
        // Positions are in design pixels divided by the screen scale. The three skill buttons sit
        // around the knife button at (width-150, height-150).
        skill1Button.setPosition(RGame.CAMERA_WIDTH - 100 / ScreenScale.getScale(), RGame.CAMERA_HEIGHT - 240f / ScreenScale.getScale());
        skill1Button.addTo(scene);
        skill1Button.setListener(new PulsingButton.PulsingListener() {
            @Override
            public void onClick(PulsingButton p)
            {
                // Tile 2 of the head region is the head_angry image, so using any skill switches
                // the portrait to the angry face.
                headSprite.setCurrentTileIndex(2);

                BattleHud.this.animatable.useShadowClone();
            }
        });
        attachChild(skill1Button);

        skill2Button = new PulsingButton(TextureCache.getRegion("skill_mask.png"), TextureCache.createTiledRegion("i_skill2.png", TextureCache.getRegion("i_skill2.png"), TextureCache.getRegion("circle.png")), TextureCache.getRegion("circle2.png"), RGame.vbo);
        skill2Button.setPosition(RGame.CAMERA_WIDTH - 210f / ScreenScale.getScale(), RGame.CAMERA_HEIGHT - 210 / ScreenScale.getScale());
        skill2Button.addTo(scene);
        skill2Button.setListener(new PulsingButton.PulsingListener() {
            @Override
            public void onClick(PulsingButton p)
            {
                headSprite.setCurrentTileIndex(2);

                BattleHud.this.animatable.useOmnislash();
            }
        });
        attachChild(skill2Button);

        skill3Button = new PulsingButton(TextureCache.getRegion("skill_mask.png"), TextureCache.createTiledRegion("i_skill3.png", TextureCache.getRegion("i_skill3.png"), TextureCache.getRegion("circle.png")), TextureCache.getRegion("circle2.png"), RGame.vbo);
        skill3Button.setPosition(RGame.CAMERA_WIDTH - 240f / ScreenScale.getScale(), RGame.CAMERA_HEIGHT - 100 / ScreenScale.getScale());
        skill3Button.addTo(scene);
        skill3Button.setListener(new PulsingButton.PulsingListener() {
            @Override
            public void onClick(PulsingButton p)
            {
                headSprite.setCurrentTileIndex(2);
                BattleHud.this.animatable.useBladeFury();
            }
        });
        attachChild(skill3Button);

        // The knife button has two tiles: the normal image and the delay image.
        knifeButton = new ToggleButton(TextureCache.getRegion("skill_mask.png"), TextureCache.createTiledRegion("b_knife.png", TextureCache.getRegion("b_knife.png"), TextureCache.getRegion("b_knife_delay.png")), RGame.vbo);
        knifeButton.setPosition(RGame.CAMERA_WIDTH - 150 / ScreenScale.getScale(), RGame.CAMERA_HEIGHT - 150f / ScreenScale.getScale());
        attachChild(knifeButton);
        knifeButton.addTo(scene);
        knifeButton.setListener(new ToggleButton.ToggleListener() {

            @Override
            public void onPressed()
            {
                // While the tutorial is active and waiting on step 5, pressing the knife moves it
                // to step 6. The attack happens whether or not the tutorial is running.
                TutorialScene ts = TutorialScene.getInstance();
                if (ts.getActive())
                {
                    if (ts.getStep() == 5)
                    {
                        ts.showStep(6);
                    }
                }

                BattleHud.this.animatable.attack();
            }
        });

        // The pause button is registered with the scene as its own touch area, not through addTo,
        // and opens the pause menu.
        pauseButton = new TouchButton(0, 5f, TextureCache.getRegion("b_pause.png"), RGame.vbo);
        pauseButton.setPosition(RGame.CAMERA_WIDTH - pauseButton.getWidth() - 5 / ScreenScale.getScale(), 10 / ScreenScale.getScale());
        pauseButton.setListener(new TouchButton.ButtonListener() {

            @Override
            public void onClick(TouchButton b)
            {
                scene.openPauseMenu();
            }
        });
        scene.registerTouchArea(pauseButton);
        attachChild(pauseButton);

        /*------------------------------------------------------
            POWER
         ------------------------------------------------------*/
        UncoloredSprite powerBack = new UncoloredSprite(15 / ScreenScale.getScale(), 13 / ScreenScale.getScale(), TextureCache.getRegion("power2.png"), RGame.vbo);
        attachChild(powerBack);

        powerIcon = new UncoloredSprite(15 / ScreenScale.getScale(), 13 / ScreenScale.getScale(), TextureCache.getRegion("power.png"), RGame.vbo);
        attachChild(powerIcon);

        /*------------------------------------------------------
            HEALTH BAR
         ------------------------------------------------------*/
        UncoloredSprite hpBack = new UncoloredSprite(12 / ScreenScale.getScale(), 10 / ScreenScale.getScale(), TextureCache.getRegion("hp2.png"), RGame.vbo);
        attachChild(hpBack);

        // A grey copy of the bar texture sits under hpBar, so the part of the bar that has been
        // lost still shows as dark.
        Sprite lacking = new Sprite(115f / ScreenScale.getScale(), 37f / ScreenScale.getScale(), TextureCache.getRegion("hp.png"), RGame.vbo);
        lacking.setColor(0.23921569f, 0.23921569f, 0.23921569f);
        hpBack.attachChild(lacking);

        hpBar = new TweenSprite(115f / ScreenScale.getScale(), 37f / ScreenScale.getScale(), TextureCache.getRegion("hp.png"), RGame.vbo);
        hpBar.setMode(1);
        // The full width is read before any scaling. setHealth and the tween multiply it by a 0..1
        // ratio.
        hpBarWidth = hpBar.getWidth();
        hpBack.attachChild(hpBar);

        /*------------------------------------------------------
            HEAD
         ------------------------------------------------------*/
        ITiledTextureRegion headRegion = TextureCache.createTiledRegion("head", TextureCache.getRegion("head.png"), TextureCache.getRegion("outch.png"), TextureCache.getRegion("head_angry.png"));

        // The tiles follow the createTiledRegion order: 0 is the normal head, 1 is the hurt image
        // and 2 is the angry head.
        headSprite = new TiledSprite(31f / ScreenScale.getScale(), 24f / ScreenScale.getScale(), headRegion, RGame.vbo);
        attachChild(headSprite);

        /*------------------------------------------------------
            COIN
         ------------------------------------------------------*/
        UncoloredSprite coin = new UncoloredSprite(15 / ScreenScale.getScale(), 135 / ScreenScale.getScale(), TextureCache.getRegion("coin2.png"), RGame.vbo);
        attachChild(coin);

        // The text is created with room for at most 6 characters.
        coinText = new Text(0, 0, FontCache.loadFont("number38.fnt"), "0", 6, RGame.vbo);
        coinText.setX(coin.getX() + coin.getWidth() + 5 / ScreenScale.getScale());
        coinText.setY(coin.getY() + coin.getHeight() / 2 - coinText.getHeight() / 2 - 5 / ScreenScale.getScale());
        attachChild(coinText);

        coinText.setColor(0.7764706f, 0.69411767f, 0.12941177f);
        coinText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        /*------------------------------------------------------
            INK
         ------------------------------------------------------*/
        inkSprite = new Sprite(0, 0, TextureCache.getRegion("ink.png"), RGame.vbo)
        {
            // Hiding or showing the ink frame also hides or shows the icon and its dark overlay.
            // inkIcon and inkOverlay must exist before the first call.
            @Override
            public void setVisible(boolean visible)
            {
                inkIcon.setVisible(visible);
                inkOverlay.setVisible(visible);
                super.setVisible(visible);
            }

            // The overlay stays 0.4 more transparent than the frame, with a floor of 0. For
            // example, alpha 1 gives 0.6 (the constructor's value), 0.5 gives 0.1 and 0.3 gives 0.
            @Override
            public void setAlpha(float alpha)
            {
                inkIcon.setAlpha(alpha);

                float inkAlpha = alpha - 0.4f;
                inkOverlay.setAlpha(inkAlpha > 0 ? inkAlpha : 0);

                super.setAlpha(alpha);
            }
        };
        inkSprite.setPosition(11 / ScreenScale.getScale(), 512 / ScreenScale.getScale());
        attachChild(inkSprite);

        inkIcon = new TextureSprite(0, 0, 84f / ScreenScale.getScale(), 84f / ScreenScale.getScale(), TextureCache.getRegion("skill1.png"), RGame.vbo);
        inkIcon.setPosition(24 / ScreenScale.getScale(), 530 / ScreenScale.getScale());
        attachChild(inkIcon);

        inkOverlay = new Rectangle(0, 0, 84f / ScreenScale.getScale(), 84f / ScreenScale.getScale(), RGame.vbo);
        inkOverlay.setPosition(24 / ScreenScale.getScale(), 530 / ScreenScale.getScale());
        attachChild(inkOverlay);

        inkOverlay.setColor(0, 0, 0);
        inkOverlay.setAlpha(0.6f);

        /*------------------------------------------------------
            Mission Complete
         ------------------------------------------------------*/
        missionBanner = new MissionBanner(FontCache.loadFont("an32.fnt"));

        // The banner lives on the camera HUD, which shows the next queued banner on every update.
        HUD hud = new HUD()
        {
            @Override
            protected void onManagedUpdate(float pSecondsElapsed)
            {
                super.onManagedUpdate(pSecondsElapsed);
                missionBanner.showNext();
            }
        };
        RGame.getGameContext().getCamera().setHUD(hud);
        hud.attachChild(missionBanner.getBackground());

        // The floating score effect is shown by showPoints and hidden again on reset.
        floatingScore = new HitEffect();
        attachChild(floatingScore);

        inkActive = false;
        // This call must come after inkIcon and inkOverlay are created, because the overridden
        // setVisible touches both.
        inkSprite.setVisible(false);

        /*------------------------------------------------------
             TEXT
         ------------------------------------------------------*/
        scoreText = new Text(160 / ScreenScale.getScale(), 65 / ScreenScale.getScale(), FontCache.loadFont("number42.fnt"), "0", 10, RGame.vbo);
        attachChild(scoreText);

        // The combo text has room for 3 characters, such as "x12".
        comboText = new Text(295 / ScreenScale.getScale(), 65 / ScreenScale.getScale(), FontCache.loadFont("number42.fnt"), "0", 3, RGame.vbo);
        attachChild(comboText);

        enabled = true;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        // The game's delta time replaces the engine's value and is also passed to super, so child
        // modifiers run on the game clock too.
        float dt = GameData.getInstance().getDeltaTime();
        super.onManagedUpdate(dt);

        if (cooldown > 0)
        {
            cooldown -= dt;
            // Clamped at zero so the next showKillText call takes the immediate branch instead of
            // scheduling a negative delay.
            if (cooldown < 0)
            {
                cooldown = 0;
            }
        }

        if (inkActive)
        {
            // The icon fill runs for ringDuration seconds, then fades the ink frame out over 0.5s
            // and hides it when the fade ends.
            ringElapsed += dt;
            if (ringElapsed >= ringDuration)
            {
                inkSprite.clearEntityModifiers();
                inkSprite.registerEntityModifier(new AlphaModifier(0.5f, 1, 0, new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                    {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                    {
                        inkSprite.setVisible(false);
                    }
                }));

                inkActive = false;
            }
            else
            {
                // The dark overlay grows upward from the icon's bottom edge. With an 84px icon and
                // a 4s duration, speed is 21px/s, so at 2s the height is 42 and y = 530 + 84 - 42
                // = 572 at scale 1.
                inkOverlay.setHeight(ringElapsed * ringSpeed);
                inkOverlay.setY((530 / ScreenScale.getScale()) + inkIcon.getHeight() - ringElapsed * ringSpeed);
            }
        }

        if (barAnimating)
        {
            // The animation ends on the first frame at or past the target in the direction it
            // moves, so it can overshoot by up to one step.
            barValue += barStep * dt;
            // The bar width follows the tweened ratio on each frame, such as 0.5 * hpBarWidth.
            hpBar.scaleToWidth(barValue * hpBarWidth);

            if (barStep >= 0 ? barValue >= barTarget : barValue <= barTarget)
            {
                barAnimating = false;
            }
        }

        if (headReacting)
        {
            hitTimer += dt;

            // Once the reaction time has passed, the head is put back at the position saved by
            // startHeadHit and shows the normal tile again.
            if (hitTimer > hitDuration)
            {
                headReacting = false;
                hitTimer = 0;

                headSprite.setPosition(headHomeX, headHomeY);
                headSprite.setCurrentTileIndex(0);
            }
        }
    }

    /*
     * Skill
     */
    public void setSkill1Info(ShadowCloneSkill info)
    {
        skill1Info = info;

        // A skill with level 0 has its button hidden. Otherwise the button gets the skill's
        // current cooldown as its duration. cancelCooldowns relies on this visibility.
        if (skill1Info.getLevel() > 0)
        {
            skill1Button.setDuration(skill1Info.getCurrentCooldown());
            skill1Button.setVisible(true);

        }
        else
        {
            skill1Button.setVisible(false);
        }
    }

    public void setSkill2Info(OmnislashSkill info)
    {
        skill2Info = info;
        if (skill2Info.getLevel() > 0)
        {
            skill2Button.setDuration(skill2Info.getCurrentCooldown());
            skill2Button.setVisible(true);
        }
        else
        {
            skill2Button.setVisible(false);
        }
    }

    public void setSkill3Info(BladeFurySkill info)
    {
        skill3Info = info;
        if (skill3Info.getLevel() > 0)
        {
            skill3Button.setDuration(skill3Info.getCurrentCooldown());
            skill3Button.setVisible(true);
        }
        else
        {
            skill3Button.setVisible(false);
        }
    }

    /**
     * Codes 0, 2, 1 and 3 enable the knife and all three skill buttons. The health bar is set to
     * full after stopping any running tween, so a pending tween cannot rescale it.
     */
    @Override
    public void reset()
    {
        setEnabledAt(true, 0, 2, 1, 3);

        coinText.setText("0");
        scoreText.setText("0");
        scoreText.setX(270 / ScreenScale.getScale() - scoreText.getWidth());

        refreshCombo();

        skill1Button.reset();
        skill2Button.reset();
        skill3Button.reset();

        missionBanner.clearQueue();

        floatingScore.setVisible(false);

        barAnimating = false;
        setHealth(1);

        inkActive = false;
        inkSprite.setVisible(false);
        inkSprite.clearEntityModifiers();

        headSprite.setCurrentTileIndex(0);
        headReacting = false;
        cooldown = 0;
    }

    private void refreshCombo()
    {
        // The shown multiplier is the quest manager's value plus 5 while a boost is active, so 3
        // becomes "x8". The text then shrinks from 1.25 to 1 over 0.3s.
        int multi = StatisticsInfo.getInstance().getQuestManager().getMultiplier();
        if (GameData.getInstance().isBoostActive())
        {
            multi += 5;
        }

        comboText.setText("x" + multi);

        comboText.clearEntityModifiers();
        comboText.registerEntityModifier(new ScaleModifier(0.3f, 1.25f, 1));
    }

    @Override
    public void setCoins(int coin)
    {
        coinText.setText(String.valueOf(coin));

        // The new count starts invisible at double size and grows in to full opacity at scale 1
        // over 0.25s.
        coinText.setAlpha(0);
        coinText.setScale(2);
        coinText.clearEntityModifiers();
        coinText.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.25f, 2, 1), new AlphaModifier(0.25f, 0, 1)));
    }

    @Override
    public void showPoints(int score)
    {
        // The floating score always appears at the same point, 100 design pixels from the right
        // edge and 250 down.
        floatingScore.show(RGame.CAMERA_WIDTH - 100f / ScreenScale.getScale(), 250 / ScreenScale.getScale(), score);
    }

    @Override
    public void setCount(int count)
    {

    }

    @Override
    public void showKillText(int r, final int c)
    {
        // Kill texts are spaced at least 0.3s apart. Calls at t=0 and t=0.1 show at 0 and 0.3 (the
        // delay is the remaining 0.2s), and cooldown then grows to 0.5, so a third call at 0.1
        // would show at 0.6. The manager receives c first, then r.
        if (cooldown > 0)
        {
            registerEntityModifier(new DelayModifier(cooldown, new IEntityModifier.IEntityModifierListener() {

                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
                {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
                {
                    OverkillTextManager.getInstance().showKillText(c, r);
                }
            }));

            cooldown += 0.3f;
        }
        else
        {
            OverkillTextManager.getInstance().showKillText(c, r);
            cooldown = 0.3f;
        }
    }

    public void startHeadHit()
    {
        // The current position is saved as home and the hurt tile is shown for 0.75s.
        // onManagedUpdate then restores the position and the normal tile.
        headSprite.setCurrentTileIndex(1);

        headHomeX = headSprite.getX();
        headHomeY = headSprite.getY();

        headReacting = true;
        hitDuration = 0.75f;
        hitStrength = 1f;
        hitTimer = 0;

    }

    @Override
    public void showTimedIcon(ITextureRegion region, float duration)
    {
        // The speed is chosen so the overlay covers the whole icon height in exactly `duration`
        // seconds. The overlay starts with zero height at the icon's bottom edge, and any fade
        // still running from an earlier icon is cancelled.
        inkIcon.setTextureRegion(region);

        ringDuration = duration;
        ringElapsed = 0;
        ringSpeed = inkIcon.getHeight() / ringDuration;

        inkActive = true;
        inkSprite.setVisible(true);
        inkSprite.setAlpha(1);

        inkOverlay.setHeight(0);
        inkOverlay.setY(530 / ScreenScale.getScale() + inkIcon.getHeight());
        inkSprite.clearEntityModifiers();
    }

    @Override
    public void setKnifeEnabled(boolean toEnabled)
    {
        // While the HUD is disabled through setEnabled(false), requests from the game to toggle
        // the knife are ignored.
        if (!enabled)
        {
            return;
        }

        knifeButton.setEnabled(toEnabled);
    }

    public void setEnabled(boolean toEnabled)
    {
        // This sets both the flag that guards setKnifeEnabled and the knife button itself.
        enabled = toEnabled;

        knifeButton.setEnabled(enabled);
    }

    public ToggleButton getKnifeButton()
    {
        return knifeButton;
    }

    @Override
    public void setScore(int score)
    {
        // The score is right-aligned at x=270 by subtracting the new text width after the text
        // changes.
        scoreText.setText("" + score);
        scoreText.setX(270 / ScreenScale.getScale() - scoreText.getWidth());

        ScoreBoardManager.getInstance().showNextScore();
    }

    @Override
    public void setEnabledAt(boolean toEnabled, int... comps)
    {
        // Component codes: 0 is the knife, and 1 to 3 are the skill buttons. Any other value is
        // skipped, and repeated codes just set the same button again.
        for (int i = 0; i < comps.length; i++)
        {
            if (comps[i] == 3)
            {
                skill3Button.setEnabled(toEnabled);
            }
            else if (comps[i] == 2)
            {
                skill2Button.setEnabled(toEnabled);
            }
            else if (comps[i] == 1)
            {
                skill1Button.setEnabled(toEnabled);
            }
            else if (comps[i] == 0)
            {
                knifeButton.setEnabled(toEnabled);
            }
        }
    }

    @Override
    public void cancelCooldowns()
    {
        // Only visible buttons are cancelled, which means skills whose level was above 0 when set.
        if (skill3Button.isVisible())
        {
            skill3Button.cancel();
        }
        if (skill2Button.isVisible())
        {
            skill2Button.cancel();
        }
        if (skill1Button.isVisible())
        {
            skill1Button.cancel();
        }
    }

    @Override
    public void resetHead()
    {
        headSprite.setCurrentTileIndex(0);
    }

    @Override
    public void showMission(BaseQuest quest)
    {
        missionBanner.showMission(quest);
    }

    @Override
    public void onMessage(String msg)
    {
        missionBanner.showMessage(msg);

        refreshCombo();
    }

    @Override
    public void showDaily(DailyQuest quest)
    {
        // The quest level is passed to GameData.addValueAndSave before the daily banner is queued
        // or shown.
        GameData.getInstance().addValueAndSave(quest.getLevel(), true);

        missionBanner.showDaily(quest);
    }

    @Override
    public void setHealth(float ratio)
    {
        // The ratio is clamped to 0..1 before it scales the bar, so for example -0.2 gives an
        // empty bar and 1.5 gives a full one.
        if (ratio <= 0)
        {
            hpBar.scaleToWidth(0);
        }
        else if (ratio >= 1)
        {
            hpBar.scaleToWidth(hpBarWidth);
        }
        else
        {
            hpBar.scaleToWidth(ratio * hpBarWidth);
        }
    }

    @Override
    public void animateHealth(float from, float to, float timeTo)
    {
        // The step is in ratio per second. From 1 to 0.5 over 0.5s, the step is -1, so the value
        // falls by dt on each frame until it is at or below 0.5.
        barValue = from;
        barTarget = to;
        barStep = (to - from) / timeTo;

        barAnimating = true;
    }

    @Override
    public void refreshMultiplier(boolean value)
    {

        // With value true this does the same as refreshCombo. With value false nothing changes.
        if (value)
        {
            int multi = StatisticsInfo.getInstance().getQuestManager().getMultiplier();
            if (GameData.getInstance().isBoostActive())
            {
                multi += 5;
            }

            comboText.setText("x" + multi);

            comboText.clearEntityModifiers();
            comboText.registerEntityModifier(new ScaleModifier(0.3f, 1.25f, 1));
        }
    }

    public void setPauseEnabled(boolean toEnabled)
    {
        pauseButton.setEnabled(toEnabled);
    }

    @Override
    public void setSkillProgress(float speed)
    {
        // The same time scale is pushed to all three skill buttons.
        skill3Button.setTimeScale(speed);
        skill2Button.setTimeScale(speed);
        skill1Button.setTimeScale(speed);
    }
}
