// Stand-in for the Google Mobile Ads reward (RewardItem); the app reads none of its members.
package qc;

/**
 * Carries no amount or type, unlike the SDK's RewardItem, which reports both.
 */
public class b_2 {
}
