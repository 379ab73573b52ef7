/*
 * Callback that gives the host app a number of earned reward points.
 */
package com.talvavia.ads.listeners;

public interface AdsEarnedRewardListener {
	public void earnedRewardPoints(int rewardPoints);
}
