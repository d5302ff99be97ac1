// Stand-in for the Squire client's log: not the real client.
package gg.squire.client.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Log {
    private static final Logger log = LoggerFactory.getLogger("Squire");

    private Log() {
    }

    public static void info(String message) {
        log.info(message);
    }

    public static void debug(String message) {
        log.debug(message);
    }
}
