/*
 * Exposes the SDK as static methods for setup, debug mode, user id and consent, callbacks, and the
 * load, readiness and show calls for each placement type. Overloads without jsonExtra pass null.
 * Several public names are aliases: banner load, readiness and show calls go to the icon routines,
 * except loadBanner with an AdSize, and interstitial calls go to the interactive ones. The class
 * keeps no state of its own.
 */
package ai.pelvovik;

import ai.pelvovik.component.GWebFragment;

import android.view.View;

import androidx.annotation.Keep;

/**
 * Static entry points; every call is forwarded to PelvoVikImp.
 */
public final class PelvoVik {

   public static void addJsMethod(String jsMethod, GContext context) {
      PelvoVikImp.addJsMethod(jsMethod, context);
   }

   @Keep
   public static void debug(boolean enable){
      PelvoVikImp.debug(enable);
   }

   @Keep
   public static void destroyBanner(String placement){
      PelvoVikImp.destroyBanner(placement);
   }

   @Keep
   public static boolean getUserConsent(){
      return PelvoVikImp.getUserConsent();
   }

   @Keep
   public static String getUserId(){
      return PelvoVikImp.getUserId();
   }

   @Keep
   public static String getVersion(){
      return PelvoVikImp.getVersion();
   }

   @Keep
   public static void initSDK(String userId){
      PelvoVikImp.initSDK(userId);
   }

   @Keep
   public static boolean isBannerReady(String placement){
      // Calls the icon readiness check, so it returns the same result as isIconReady for the same
      // placement.
      return PelvoVikImp.isIconReady(placement);
   }

   @Keep
   public static boolean isIconReady(String placement){
      return PelvoVikImp.isIconReady(placement);
   }

   @Keep
   public static boolean isInit(){
      return PelvoVikImp.isInit();
   }

   @Keep
   public static boolean isInteractiveReady(String placement){
      return PelvoVikImp.isInteractiveReady(placement);
   }

   @Keep
   public static boolean isInterstitialReady(String placement){
      return PelvoVikImp.isInterstitialReady(placement);
   }

   public static boolean isOfferWallReady(String placement) {
      return PelvoVikImp.isOfferWallReady(placement);
   }

   public static boolean isUserCenterReady(String placement) {
      return PelvoVikImp.isUserCenterReady(placement);
   }

   @Keep
   public static void loadBanner(String placement){
      // This overload loads through the icon path, unlike the overload taking an AdSize, which
      // calls loadBanner.
      PelvoVikImp.loadIcon(placement);
   }

   @Keep
   public static void loadBanner(String placement, AdSize adSize){
      // adSize is passed through unchanged; resize is not called here.
      PelvoVikImp.loadBanner(placement, adSize);
   }

   @Keep
   public static void loadIcon(String placement){
      PelvoVikImp.loadIcon(placement);
   }

   @Keep
   public static void openInteractive(String placement){
      // Delegates with jsonExtra set to null.
      openInteractive(placement, null);
   }

   @Keep
   public static void openInteractive(String placement, String jsonExtra) {
      PelvoVikImp.openInteractive(placement, jsonExtra);
   }


   public static void openOfferWall(String placement) {
      // Delegates with jsonExtra set to null.
      openOfferWall(placement, null);
   }

   public static void openOfferWall(String placement, String jsonExtra) {
      PelvoVikImp.openOfferWall(placement, jsonExtra);
   }

   public static void openUserCenter(String placement) {
      // Delegates with jsonExtra set to null.
      openUserCenter(placement, null);
   }

   public static void openUserCenter(String placement, String jsonExtra) {
      PelvoVikImp.openUserCenter(placement, jsonExtra);
   }

   @Keep
   public static void openWebView(String url){
      PelvoVikImp.openWebView(url);
   }

   @Keep
   public static void setCallback(PelvoVikCallback gMCallback) {
      // Takes the PelvoVikCallback type; setListener below is the deprecated counterpart that
      // takes a PelvoVikListener.
      PelvoVikImp.setCallback(gMCallback);
   }

   @Deprecated
   @Keep
   public static void setListener(PelvoVikListener gMListener){
      PelvoVikImp.setListener(gMListener);
   }

   @Keep
   public static void setUserConsent(boolean userConsent){
      PelvoVikImp.setUserConsent(userConsent);
   }

   @Keep
   public static void setUserId(String userId){
      PelvoVikImp.setUserId(userId);
   }

   @Keep
   public static View showBanner(String placement){
      // Goes through the icon routine and returns whatever showIcon returns for the placement.
      return PelvoVikImp.showIcon(placement);
   }

   @Keep
   public static View showIcon(String placement) {
      return PelvoVikImp.showIcon(placement);
   }

   @Keep
   public static GWebFragment showInteractiveInFragment(String placement){
      return showInteractiveInFragment(placement, null);
   }

   @Keep
   public static GWebFragment showInteractiveInFragment(String placement, String jsonExtra){
      return PelvoVikImp.showInteractiveInFragment(placement, jsonExtra);
   }

   @Keep
   public static void showInterstitial(String placement) {
      // Interstitials are shown through the interactive routine with the same placement.
      openInteractive(placement);
   }

   @Keep
   public static void showInterstitial(String placement, String jsonExtra){
      openInteractive(placement, jsonExtra);
   }

   @Keep
   public static GWebFragment showInterstitialInFragment(String placement){
      // The fragment variant also goes through the interactive routine.
      return showInteractiveInFragment(placement);
   }

   @Keep
   public static GWebFragment showInterstitialInFragment(String placement, String jsonExtra){
      return showInteractiveInFragment(placement, jsonExtra);
   }

   public static GWebFragment showOfferWallInFragment(String placement) {
      // Delegates with jsonExtra set to null.
      return showOfferWallInFragment(placement, null);
   }

   public static GWebFragment showOfferWallInFragment(String placement, String jsonExtra) {
      return PelvoVikImp.showOfferWallInFragment(placement, jsonExtra);
   }

   public static GWebFragment showUserCenterInFragment(String placement) {
      // Delegates with jsonExtra set to null.
      return showUserCenterInFragment(placement, null);
   }

   public static GWebFragment showUserCenterInFragment(String placement, String jsonExtra) {
      return PelvoVikImp.showUserCenterInFragment(placement, jsonExtra);
   }
}
