// Stand-in for the in-house ad module lib_ad (com.calsalix.lib_ad), not in this tree: no ads.
package com.calsalix.lib_ad;

/**
 * Stand-in for AdResultStatus of the in-house ad module lib_ad (com.calsalix.lib_ad, not in this
 * tree): how a full-screen ad ended. With no ads to show the stand-in managers always report
 * {@link #JUMP}.
 */
public enum AdResultStatus {
    /** The ad was watched to the end (never reported here: no ad is shown). */
    COMPLETE,
    /** The ad was skipped, closed early or not shown at all: no reward is due. */
    JUMP
}
