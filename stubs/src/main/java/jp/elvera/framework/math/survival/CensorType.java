// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.math.survival;

import org.biojava.nbio.survival.kaplanmeier.figure.CensorStatus;

public class CensorType {
    /** True when the status is not an event: the plugins write "1" for an event, "0" otherwise. */
    public static boolean isCensored(CensorStatus status) {
        return !"1".equals(status.censored);
    }
}
