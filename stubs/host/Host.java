// Stands in for the host that loads the plug-in: injects Databases and serves it over HTTP.
package host;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import com.oracle.timesten.classic.cp.mapi.Databases;

import oracle.dbtools.plugin.api.json.objects.JSONObjects;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.routes.PathTemplates;

public class Host {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server server = start(port, DriverManager.getConnection("jdbc:h2:mem:"));
        System.out.println("Serving on " + server.getURI());
    }

    public static Server start(int port, Connection connection) throws Exception {
        PathTemplates templates = new PathTemplates(Databases.class);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new Databases(new Log(), templates, connection, new JSONObjects())), "/*");
        context.addFilter(new FilterHolder((request, response, chain) -> {
            if (templates.matchedTemplate((HttpServletRequest) request) == null) {
                ((HttpServletResponse) response).sendError(HttpServletResponse.SC_NOT_FOUND);
            } else {
                chain.doFilter(request, response);
            }
        }), "/*", EnumSet.of(DispatcherType.REQUEST));
        Server server = new Server(port);
        server.setHandler(context);
        server.start();
        return server;
    }
}
