// Stand-in for the host's plug-in API.
package oracle.dbtools.plugin.api.servlet;

import javax.servlet.http.HttpServlet;

public abstract class HttpServletBase extends HttpServlet {
}
