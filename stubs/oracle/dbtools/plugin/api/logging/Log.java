// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
    private final Logger theLogger = Logger.getLogger(Log.class.getName());

    public void warning(Throwable thrown) {
        theLogger.log(Level.WARNING, thrown.getMessage(), thrown);
    }
}
