// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), not served here.
package com.github.gzuliyujiang.oaid;

/**
 * Stand-in for IGetter of Android_CN_OAID (com.github.gzuliyujiang:Android_CN_OAID, not served
 * here): the callback that receives the OAID asked for with {@link DeviceID#getOAID}.
 */
public interface IGetter {

    /** The OAID was obtained. */
    void onOAIDGetComplete(String result);

    /** No OAID could be obtained on this device. */
    void onOAIDGetError(Exception error);
}
