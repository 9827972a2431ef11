/*
 * Holds the promote asset folder and image file names; callers join PROMOTE_DIR with a file name
 * to build a texture path, as the loading scene does.
 */
package com.zensarel.game.common.promote;

public class PromoteConstants {

  public static final String PROMOTE_DIR = "apppromote/";    
  public static final String POPUP_IMAGE = "mop_428x640.png";    
  public static final String MORE_GAME_BANNER = "more_game640x50.png";    
  public static final String LOADING_IMAGE = "loading.png";
  public static final String PLAY_BUTTON_IMAGE = "b_play.png";
}
