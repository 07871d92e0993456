/*
 * Tests the Databases servlet end to end through HTTP. Each test calls start, which serves the
 * servlet from the stub host over an in-memory H2 connection, then fetches a URL and checks the
 * JSON it gets back. Every test must call start, because stop runs after each test and stops the
 * server that start stored.
 */
package com.oracle.timesten.classic.cp.mapi;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

public class DatabasesTest {
    /**
     * The servlet is given this same connection, so closing it in a test changes what the servlet
     * can report.
     */
    private final Connection theConnection;
    private Server theServer;

    public DatabasesTest() throws Exception {
        // A URL with no database name gives an H2 in-memory database that belongs to this
        // connection alone.
        theConnection = DriverManager.getConnection("jdbc:h2:mem:");
    }

    @After
    public void stop() throws Exception {
        theServer.stop();
        theConnection.close();
    }

    private String start(String path) throws Exception {
        // Port 0 lets Jetty pick a free port, so the real port is read back from the server URI.
        theServer = Host.start(0, theConnection);
        return "http://localhost:" + theServer.getURI().getPort() + path;
    }

    private JsonObject get(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        assertEquals("application/json", http.getContentType());
        // The content type must match exactly, so a charset parameter added to it would fail the
        // check.
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void assertLink(String rel, String href, JsonObject link) {
        assertEquals(rel, link.get("rel").getAsString());
        assertEquals(href, link.get("href").getAsString());
    }

    private static void assertItemLink(String collection, JsonObject item) {
        // The item's first link must be "self", and its href is the collection URL plus the item
        // id, e.g. ".../v1/databases/" and "db2" give ".../v1/databases/db2".
        assertLink("self", collection + item.get("id").getAsString(), item.getAsJsonArray("links").get(0).getAsJsonObject());
    }

    @Test
    public void listsTheDatabases() throws Exception {
        String url = start("/v1/databases/");
        JsonObject databases = get(url);
        JsonArray items = databases.getAsJsonArray("items");
        assertEquals(2, items.size());
        assertEquals("db1", items.get(0).getAsJsonObject().get("dbName").getAsString());
        assertEquals("db2", items.get(1).getAsJsonObject().get("dbName").getAsString());
        assertItemLink(url, items.get(1).getAsJsonObject());
        JsonArray links = databases.getAsJsonArray("links");
        assertEquals(2, links.size());
        assertLink("self", url, links.get(0).getAsJsonObject());
        assertLink("canonical", url, links.get(1).getAsJsonObject());
    }

    @Test
    public void describesOneDatabase() throws Exception {
        String url = start("/v1/databases/");
        // The base URL ends in a slash, so this requests ".../v1/databases/sales".
        JsonObject database = get(url + "sales");
        assertEquals("sales", database.get("dbName").getAsString());
        assertEquals("sales", database.get("dbUniqueName").getAsString());
        // The expected version is read from the same connection's metadata that the servlet uses.
        assertEquals(theConnection.getMetaData().getDatabaseProductVersion(), database.get("controlPlaneDbVersion").getAsString());
        assertItemLink(url, database);
    }

    @Test
    public void reportsUnavailableVersionWhenMetadataFails() throws Exception {
        String url = start("/v1/databases/sales");
        // The connection is closed after the server starts but before the request, so the
        // servlet's metadata lookup fails and it must answer with the literal placeholder below.
        theConnection.close();
        assertEquals("Unavalilable", get(url).get("controlPlaneDbVersion").getAsString());
    }
}
