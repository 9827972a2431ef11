/*
 * Collects the game's fixed display text as shared String constants. Several are patterns for
 * String.format: the %d entries take one integer, the %s entries take text, and embedded \n
 * characters split a message over several lines when drawn.
 */
package com.zensarel.game.roa.util;

public class GameStrings {

	/**
	 * Expects one integer, so String.format(LIKE_TO_GET, 50) gives the label followed by 50; the
	 * run of spaces before %d is part of the layout and is kept in the output.
	 */
	public static final String LIKE_TO_GET = "LIKE TO GET       %d";
	public static final String ZOMBIE_AGE_3 = "ZOMBIE AGE 3";
	public static final String ZOMBIE_AGE_2 = "ZOMBIE AGE 2";
	public static final String INSTALL_N_RUN_TO_GET = "INSTALL N RUN TO GET       %d";
	public static final String PANDA_JUMP = "PANDA JUMP";
	public static final String PANDA_RUN = "PANDA RUN";
	public static final String MYTH_OF_PIRATES = "MYTH OF PIRATES";
	public static final String BATTLE_HUNGER = "BATTLE HUNGER";
	public static final String ZA_PREMIUM = "ZA PREMIUM";
	public static final String ZOMBIE_DEFENSE = "ZOMBIE DEFENSE";
	
	public static final String GAME_REVIEW = "GAME REVIEW";
	public static final String HELP_US_TO_IMPROVE = "HELP US TO IMPROVE THE GAME";
	
	public static final String DAILY_VIDEO = "DAILY VIDEO";
	public static final String SPONSORED_VIDEO = "SPONSORED VIDEO";
	
	public static final String EMPTY = "";

	public static final String GETTING_VIDEO = "GETTING VIDEO...";
	/**
	 * Same one-integer pattern and spacing as LIKE_TO_GET.
	 */
	public static final String WATCH_TO_GET =  "WATCH TO GET       %d";
	public static final String NO_VIDEO_AVAILABLE = "NO VIDEO AVAILABLE";

	public static final String DOUBLE_KILL = "DOUBLE KILL";
	public static final String TRIPLE_KILL = "TRIPLE KILL";
	public static final String ULTRA_KILL = "ULTRA KILL";
	public static final String OVER_KILL = "OVER KILL";

	public static final String BLADE_FURY = "BLADE FURY";
	public static final String OMNISLASH = "OMNISLASH";
	public static final String SHADOW_CLONE = "SHADOW CLONE";
	
	public static final String PLEASE_WAIT = "PLEASE WAIT";
	public static final String CONNECTION_ERROR = "CONNECTION ERROR TRY AGAIN";
	
	public static final String NO_INTERNET_CONNECTION = "NO INTERNET CONNECTION";
	
	/**
	 * The \n breaks this message into two lines.
	 */
	public static final String NO_ONE_IN_CIRCLES = "NO ONE IN YOUR CIRCLES HAS PLAYED\nNINJA REVENGE";
	public static final String SIGN_IN_WITH_GOOGLE = "SIGN IN WITH GOOGLE TO COMPETE WITH FRIENDS";
	/**
	 * Takes one integer coin amount.
	 */
	public static final String AND_GET_COINS_FOR_FREE = "AND GET %d COINS FOR FREE";

	public static final String BOUNTY_HUNTER = "BOUNTY HUNTER";
	public static final String HEAD_START = "HEAD START";
	public static final String MEGA_HEAD_START = "MEGA HEAD START";
	public static final String SCORE_BOOSTER = "SCORE BOOSTER";
	public static final String NINJA_SPIRIT = "NINJA SPIRIT";
	public static final String BORROWED_TIME = "BORROWED TIME";

	public static final String FACEBOOK_PAGE_URL = "http://www.facebook.com/examplestudio";

	public static final String FACEBOOK_GAME_URL = "https://www.facebook.com/examplegamepage";
	
	/**
	 * Takes one %s, which is shown on its own indented middle line between two fixed lines.
	 */
	public static final String RECEIVED_REWARD_MESSAGE = "YOU HAVE RECEIVED\n    %s\nCHECK OUT MORE FREE COINS?";
	/**
	 * Takes two %s arguments in order: the number of coins still missing, then the number of coins
	 * offered for purchase.
	 */
	public static final String NEED_MORE_COINS_MESSAGE = "YOU NEED %s MORE COINS\nTO COMPLETE YOUR PURCHASE.\nBUY %s COINS NOW?";
	
	public static final String SPONSORED_GAMES = "SPONSORED GAMES";
	public static final String INSTALL_N_RUN_TO_EARN = "INSTALL N RUN TO EARN COINS";
	public static final String STUDIO_NAME = "EXAMPLE STUDIO";
}
