// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a reward.
package com.google.android.gms.ads.rewarded;

/**
 * Carries no amount or type, unlike the SDK's reward.
 */
public class RewardItem {
}
