/* Stand-in for the StartApp SDK's ad base class handed to listeners. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
