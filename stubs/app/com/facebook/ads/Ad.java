/*
 * Stand-in for the ad service's SDK, which can't reach its service from here: only what the app
 * calls, serving one plain stand-in ad.
 */
package com.facebook.ads;

public interface Ad {
}
