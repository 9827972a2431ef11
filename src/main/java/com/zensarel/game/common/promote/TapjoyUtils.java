/*
 * Wraps the Tapjoy SDK in static state. init connects with persistent IDs disabled and, once the
 * connection succeeds, creates and preloads three placements: offer wall, rewarded video and
 * interstitial. The show methods check Tapjoy.isConnected() and the placement's readiness before
 * calling showContent. Earned currency goes through a registered TapjoyBalanceCallback:
 * checkBalance fetches the balance, the callback maps it to reward points, and spendCurrency
 * spends that amount and reports it back. Three flags coordinate this so only one spend runs at a
 * time and an interrupted check is retried by a later call.
 */
package com.zensarel.game.common.promote;

import android.app.Activity;

import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.util.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyUtils {
    
    private static final String APP_KEY = "YOUR_TAPJOY_SDK_KEY";
    
    private final static String OFFERWALL_PLACEMENT = "ninja_offerwall";
    private final static String VIDEO_PLACEMENT = "ninja_video_ads";
    private final static String INTERSTITIAL_PLACEMENT = "ninja_interstitial";
    
    /**
     * Set by init and used to build the placements.
     */
    private static Activity activity;
    /**
     * The placements stay null until the connection succeeds, which is why the ready checks test
     * for null.
     */
    private static TJPlacement offerWallPlacement;
    private static TJPlacement videoPlacement;
    private static TJPlacement interstitialPlacement;
    private static TJPlacementListener offerWallListener;
    private static TJPlacementListener videoListener;
    private static TJPlacementListener interstitialListener;
      
    /**
     * True from a spend request until its success or failure response arrives; a spend request
     * made while it is set is dropped.
     */
    private static boolean spendInProgress;
    
    /**
     * Set when an offer wall or video is dismissed and cleared only by a successful spend.
     */
    private static boolean balancePending;
    /**
     * Set by every checkBalance that passes its guard and by a failed spend; cleared by a
     * successful spend or by a reward amount of zero or less. Either flag lets checkBalance(false)
     * go ahead.
     */
    private static boolean balanceRequested;
    /**
     * While null, balance responses are only logged and nothing is spent.
     */
    private static TapjoyBalanceCallback balanceCallback;
    
    public static void setBalanceCallback(TapjoyBalanceCallback callback) {
      balanceCallback = callback;
    }
        
    /**
     * Must run before any show or balance call, since the placements exist only after
     * onConnectSuccess; calling it again replaces the listeners and calls Tapjoy.connect again.
     */
    public static void init(final RGame game){
        activity = game;
        spendInProgress = false;
        offerWallListener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mOfferWallPlacementListener.onRequestSuccess()");
            }
            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Logger.info("TapJoyUtils::init() mOfferWallPlacementListener.onRequestFailure()");
            }
            @Override
            public void onContentReady(TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mOfferWallPlacementListener.onContentReady()");
            }
            @Override
            public void onContentShow(final TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mOfferWallPlacementListener.onContentShow()");
            }
            @Override
            public void onContentDismiss(final TJPlacement placement) {
              Logger.info("TapJoyUtils::init() mOfferWallPlacementListener.onContentDismiss()");
              // Loads the next offer wall, then forces a balance check so currency earned in the
              // wall is collected; balancePending keeps later non-forced checks running until a
              // spend succeeds.
              placement.requestContent();
              
              balancePending = true;
              checkBalance(true); 
            }
            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                Logger.info("TapJoyUtils::init() mOfferWallPlacementListener.onPurchaseRequest()");            
            }
            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                Logger.info("TapJoyUtils::init() mOfferWallPlacementListener.onRewardRequest()");            
            }
        };
        
        videoListener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mVideoAdsPlacementListener.onRequestSuccess()");
            }
            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Logger.info("TapJoyUtils::init() mVideoAdsPlacementListener.onRequestFailure()");
            }
            @Override
            public void onContentReady(TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mVideoAdsPlacementListener.onContentReady()");
            }
            @Override
            public void onContentShow(final TJPlacement placement) {
             Logger.info("TapJoyUtils::init() mVideoAdsPlacementListener.onContentShow()");
            }
            @Override
            public void onContentDismiss(TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mVideoAdsPlacementListener.onContentDismiss()");
                // Same reload and forced balance check as the offer wall, for currency earned from
                // the video.
                placement.requestContent();
                balancePending = true;
                checkBalance(true); 
            }
            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                Logger.info("TapJoyUtils::init() mVideoAdsPlacementListener.onPurchaseRequest()");            
            }
            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                Logger.info("TapJoyUtils::init() mVideoAdsPlacementListener.onRewardRequest()");            
            }
        };
        
        interstitialListener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onRequestSuccess()");
            }
            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                Logger.info("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onRequestFailure()");
            }
            @Override
            public void onContentReady(TJPlacement placement) {
                Logger.info("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onContentReady()");
            }
            @Override
            public void onContentShow(final TJPlacement placement) {
             Logger.info("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onContentShow()");
            }
            @Override
            public void onContentDismiss(TJPlacement placement) {
                // Dismissing an interstitial triggers no reload or balance check here;
                // showInterstitial requests the next one itself.
                Logger.info("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onContentDismiss()");
            }
            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                Logger.info("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onPurchaseRequest()");            
            }
            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                Logger.info("TapJoyUtils::init() mFullScreenInterstitialsAdstListener.onRewardRequest()");            
            }
        };
      
        Hashtable<String, String> connectFlags = new Hashtable<String, String>();
        connectFlags.put("TJC_OPTION_DISABLE_PERSISTENT_IDS", "true");
        
        Tapjoy.connect(activity, APP_KEY, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Logger.info("TapJoyUtils::init() connectSuccessed");
                // Placements are created only here, so after a failed connect every show call does
                // nothing.
                initPlacements();
            }
            @Override
            public void onConnectFailure() {
                Logger.info("TapJoyUtils::init() connectFail");
            }
        });
    }  
    
  public static void onStart(Activity activity) {
    Tapjoy.onActivityStart(activity);
  }
  
  public static void onStop(Activity activity) {
    Tapjoy.onActivityStop(activity);
  }    
            
  public static void showOfferWall(){
     // Does nothing when not connected or when the content has not loaded, and requests nothing in
     // that case.
     if (isOfferWallReady()) {
       offerWallPlacement.showContent();
     }
  }
      
  private static boolean isOfferWallReady(){
    boolean isConnect = Tapjoy.isConnected();
    Logger.info("TapJoyUtils::isOfferWallReady() isConnect", isConnect);
    if(!isConnect){
      return false;
    }
    
    if(null != offerWallPlacement){
      boolean isContentReady = offerWallPlacement.isContentReady();
      Logger.info("TapJoyUtils::isOfferWallReady() isContentReady", isContentReady);
      if(isContentReady){
        return true;
      }
    }
    
    return false;
  }
  
  public static boolean isAnyAdReady(){
    // canShowVideo runs first and may request video content; the offer wall is checked only if the
    // video is not ready.
    return canShowVideo() || isOfferWallReady();
  }

  /**
   * When connected but not ready, requests video content as a side effect, so each poll asks for a
   * video again.
   */
  public static boolean canShowVideo(){
    if(!Tapjoy.isConnected()){
      return false;
    }
    
    if(null != videoPlacement){
      boolean contentReady = videoPlacement.isContentReady();
      Logger.info("TapJoyUtils::canShowVideo() contentReady", contentReady);
      if(contentReady){
        return true;
      }
      
      videoPlacement.requestContent();
    }
      
    return false;
  }

  /**
   * Prefers the video and falls back to the offer wall, which may also do nothing if it is not
   * ready.
   */
  public static void showRewardAd(){
        if(canShowVideo()){
                showVideo(null);
        }else{
                showOfferWall();
        }
  }

  public static boolean showInterstitial(){
    // Requests content right after showing, so the next interstitial starts loading for a later
    // call.
    if(null != interstitialPlacement && interstitialPlacement.isContentReady()){
      interstitialPlacement.showContent();
      interstitialPlacement.requestContent(); //request for next time
      return true;
    }
    
    return false;
  }
    
  public static void showVideo(AdCloseListener adCloseListener){
        // Readiness is checked again here, so a call made while the video is not ready shows
        // nothing.
        if(canShowVideo()){
                videoPlacement.showContent();
        }
  }

  /**
   * A forced check runs whenever the SDK is connected, whatever the flags hold.
   */
  public static void refreshBalance(){
          checkBalance(true);
  }
  
  /**
   * With force false it runs only when a flag is still set; for example, after a failed spend
   * balanceRequested is true, so checkBalance(false) fetches and spends again.
   */
  public static void checkBalance(boolean force){
                
    if(!(balanceRequested || balancePending || force)){
      return;
    }
    
    // Set before the connection check, so an attempt made while offline is retried by a later
    // checkBalance(false).
    balanceRequested = true;
    boolean isConnect = Tapjoy.isConnected();
    Logger.info("TapJoyUtils::checkBalance() isConnect", isConnect);
    if(!isConnect){
      return;
    }
    
    Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener(){
        @Override
        public void onGetCurrencyBalanceResponse(String currencyName, final int balance) {
              Logger.info("TapJoyUtils::checkBalance() onGetCurrencyBalanceResponse()", currencyName, balance);
              if(null != balanceCallback){
                // The callback decides how much of the fetched balance to spend; if
                // toRewardPoints(150) returns 150, spendCurrency(150) is requested.
                spendCurrency(balanceCallback.toRewardPoints(balance));
              }
        }

        @Override
        public void onGetCurrencyBalanceResponseFailure(String error) {
          Logger.info("TapJoyUtils::checkBalance() onGetCurrencyBalanceResponseFailure()" , error);
        }
    });      
  }
      
  private static void initPlacements(){
    // The balance check needs only the connection, so it runs before the placements exist.
    checkBalance(true);
    
    offerWallPlacement = new TJPlacement(activity, OFFERWALL_PLACEMENT, offerWallListener);
    offerWallPlacement.requestContent();
    
    videoPlacement = new TJPlacement(activity, VIDEO_PLACEMENT, videoListener);
    videoPlacement.requestContent();
    
    interstitialPlacement = new TJPlacement(activity, INTERSTITIAL_PLACEMENT, interstitialListener);
    interstitialPlacement.requestContent();
  }
                
  
  private static void spendCurrency(final int amount){

    Logger.info("TapJoyUtils::spend quantity", amount,  "onSpending", spendInProgress);
    
    // A reward of zero or less ends the current request without contacting Tapjoy; balancePending
    // stays as it was.
    if(amount <= 0){
      balanceRequested = false;
    }    
    
    // While a spend is in flight, this amount is dropped and balanceRequested stays set, so a
    // later flagged check fetches again.
    if(amount <= 0 || spendInProgress){
      return;
    }
    
    spendInProgress = true;
    Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener(){

      @Override
      public void onSpendCurrencyResponse(String currencyName, int balance) {
        // Success clears all three flags, which ends the check cycle, then reports the amount
        // spent and the balance left after spending.
        spendInProgress = false;
        balanceRequested = false;
        balancePending = false;
        Logger.info("TapJoyUtils::spend()::getSpendPointsResponse()", balance);
        if(null != balanceCallback){
          balanceCallback.onCurrencySpent(amount, balance);
        }
      }

      @Override
      public void onSpendCurrencyResponseFailure(String error) {
        Logger.info("TapJoyUtils::spend()::onSpendCurrencyResponseFailure()", error);
        spendInProgress = false;
        // Keeps balanceRequested set so the next checkBalance(false) fetches and spends again;
        // balancePending is left unchanged.
        balanceRequested = true;
      }
    });
  }
  
  /**
   * onCurrencySpent receives the amount spent and the balance after spending; toRewardPoints turns
   * a fetched balance into the amount to spend.
   */
  public static interface TapjoyBalanceCallback {
    public void onCurrencySpent(int spent, int balance);
    public int getBalance();
    public int toRewardPoints(int balance);    
  }
}
