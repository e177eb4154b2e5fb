// Stand-in for the Facebook Audience Network SDK's Ad: the type of the ads it reports about.
package com.facebook.ads;

public interface Ad {
}
