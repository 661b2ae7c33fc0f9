// Stand-in for the ad SDK: it loads nothing and reports not loaded, so no ad shows.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad interface, which declares destroy.
 */
public interface Ad {
}
