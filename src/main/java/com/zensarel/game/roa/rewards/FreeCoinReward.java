/*
 * Models a coin reward whose type decides what performAction does and whether claimReward can pay
 * out. create builds it and load restores its acquired flag from preferences under prefsKey.
 * performAction opens a link or runs the callback. A later claimReward adds the coins, marks the
 * reward acquired and saves it. Link and install rewards register themselves with OfferPopup as
 * the pending offer before their link opens.
 */
package com.zensarel.game.roa.rewards;

import android.util.Log;

import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.ui.popup.OfferPopup;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PreferencesManager;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class FreeCoinReward extends RewardItem
{
	private int coins;

	/**
	 * Holds one of the ACTION_ constants below; any other value makes performAction and
	 * claimReward do nothing.
	 */
	private int type;
	// invokes the callback
	public static final int ACTION_CALLBACK = 0;
	// opens the link
	public static final int ACTION_OPEN_LINK = 1;
	// opens the link; the reward is granted once the package is installed
	public static final int ACTION_INSTALL_LINK = 2;

	private String link;
	private String packageName;

	private String hint;
	private String footer;
	
	/**
	 * True once the reward has paid out; it is stored as "1" or "0" under prefsKey.
	 */
	private boolean acquired = false;
	
	/**
	 * When null, save writes nothing and load leaves both flags false.
	 */
	private String prefsKey;
	
	private Callback<FreeCoinReward> callback;
	
	private int rewardId;
	
	/**
	 * When true, acquiring the reward also hides it, both in markAcquired and on load.
	 */
	private boolean hideable;
	private boolean hidden;

	protected FreeCoinReward()
	{
	}

	public boolean isAcquired()
	{
		return acquired;
	}

	public int getCoins()
	{
		return coins;
	}

	private FreeCoinReward setCoins(int coins)
	{
		this.coins = coins;
		return this;
	}

	private FreeCoinReward setType(int type)
	{
		this.type = type;
		return this;
	}

	public int getType()
	{
		return type;
	}

	public String getLink()
	{
		return link;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getHint()
	{
		return hint;
	}

	public String getFooter()
	{
		return footer;
	}
	
	public boolean isHidden()
	{
		return hidden;
	}
	
	public void save()
	{
		// Callback rewards keep no saved state, so their acquired flag is never written.
		if (type == ACTION_CALLBACK)
		{
			return;
		}

		Log.i("TAG", "FreeCoinData::save() " + prefsKey + "  mIsAquireReward " + acquired);
		
		if (prefsKey != null)
		{
			PreferencesManager.getInstance().putString(prefsKey, (acquired ? "1" : "0"), true);
		}
	}

	public void load()
	{
		// Flags are reset first, so a missing key leaves the reward unacquired and visible.
		acquired = false;
		hidden = false;
		if (prefsKey != null)
		{
			String stored = PreferencesManager.getInstance().getString(prefsKey, null);
			if (stored != null)
			{
				// Any nonzero number counts as acquired; stored text that is not an integer makes
				// parseInt throw NumberFormatException.
				acquired = Integer.parseInt(stored) == 0 ? false : true;
				if(acquired && hideable)
				{
					hidden = true;
				}
			}
			Log.i("TAG", "FreeCoinData::load() " + prefsKey + "  mIsAquireReward " + acquired + "  mHide " + hidden);
		}
	}
	
	/**
	 * Changes memory only; call save afterwards to persist it.
	 */
	public void markAcquired()
	{
		if (hideable)
		{
			hidden = true;
		}
		
		acquired = true;
	}

	public static FreeCoinReward create(int rewardId, String prefsKey, String title, String subtitle, String iconPath,
			int type, int coins, String link, String packageName, Callback<FreeCoinReward> callback, String hint, String footer, boolean hideable)
	{
		FreeCoinReward reward = new FreeCoinReward();
		reward.rewardId = rewardId;
		reward.prefsKey = prefsKey;
		reward.setTitle(title);
		reward.setSubtitle(subtitle);
		reward.setType(type);
		reward.setCoins(coins);
		reward.callback = callback;
		reward.hint = hint;
		reward.footer = footer;
		reward.hidden = false;
		reward.hideable = hideable;
		
		// A package name wins over the given link, which is replaced by the market link for that
		// package.
		if (packageName != null)
		{
			reward.link = AudioManager.getMarketLink(0, packageName);
		}
		else
		{
			reward.link = link;
		}
		reward.packageName = packageName;

		reward.iconPath = iconPath;
		return reward;
	}

	public boolean performAction()
	{
		switch (getType())
		{
		case FreeCoinReward.ACTION_OPEN_LINK:
			OfferPopup.setPendingOffer(this);
			RGame.GAME.gotoLink(getLink());
			break;
		case FreeCoinReward.ACTION_INSTALL_LINK:
			// An install reward that is already acquired still opens its link but is not made
			// pending again.
			if(!isAcquired())
			{
				OfferPopup.setPendingOffer(this);
				Logger.info("FreeCoinData::doPurchase()", getPackageName(), "NOT Installed");
			}
			RGame.GAME.gotoLink(getLink());
			break;
		case FreeCoinReward.ACTION_CALLBACK:
			if(callback != null)
			{
				callback.onCallback(this);
			}
			break;
		default:
			break;
		}

		// Every branch falls through to false.
		return false;
	}
	
	public boolean claimReward(Text coinsText)
	{
		if (getType() == FreeCoinReward.ACTION_INSTALL_LINK)
		{
			// Pays once, and only after the package is found installed; until then the call
			// returns false and can be repeated.
			if (!isAcquired() && AudioManager.isAppInstalled(getPackageName(), RGame.GAME))
			{
				Logger.info("FreeCoinData::checkPurchase()", getPackageName(), "hasInstalled");
				// The text shows the value returned by addValueAndSave after the coins are added.
				coinsText.setText(String.valueOf(GameData.getInstance().addValueAndSave(getCoins(), true)));
				markAcquired();
				// Saved right after marking, so the acquired flag survives the next load.
				save();
				return true;
			}
		}
		else if (getType() == FreeCoinReward.ACTION_OPEN_LINK)
		{
			if (!isAcquired())
			{
				// A zero-coin link reward adds nothing but is still marked acquired and returns
				// true.
				if (getCoins() > 0)
				{
					coinsText.setText(String.valueOf(GameData.getInstance().addValueAndSave(getCoins(), true)));
				}
				markAcquired();
				save();
				return true;
			}
		}
		// Callback rewards, and rewards already acquired, reach here and return false.
		return false;
	}
}
