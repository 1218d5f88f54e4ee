/* Stand-in for the Facebook Audience Network SDK, which is not served here: requests are accepted and never fill. */
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares members such as getPlacementId and destroy.
 */
public interface Ad {
}
