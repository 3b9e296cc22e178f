// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
