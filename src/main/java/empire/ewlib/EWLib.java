package empire.ewlib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common logging facility and constants for EWLib.
 */
public final class EWLib {
    public static final String MOD_ID = "ewlib";
    public static final String MOD_NAME = "EWLIB";
    /**
     * The logger is named after MOD_NAME, so log lines show "EWLIB".
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    private EWLib() {
    }
}
