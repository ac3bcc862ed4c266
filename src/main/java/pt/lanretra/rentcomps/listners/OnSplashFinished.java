/*
 * Callback that ActivitySplash calls when its wait ends, just before it finishes.
 */
package pt.lanretra.rentcomps.listners;

public interface OnSplashFinished {
    void onTimeFinish();
}
