/*
 * Serves HTTP GET requests for a databases collection and for a single database item, answering
 * both with JSON built through injected builders. doGet first reads the product version from the
 * injected JDBC connection's metadata. It then uses the matched path template's "database"
 * parameter to choose between one item and a two-entry collection. getOneDatabase builds each item
 * object, including self and canonical links derived from the request URL. The one connection is
 * shared by all requests and is only read for its metadata.
 */
package com.oracle.timesten.classic.cp.mapi;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.json.objects.JSONArray;
import oracle.dbtools.plugin.api.json.objects.JSONObject;
import oracle.dbtools.plugin.api.json.objects.JSONObjects;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.routes.PathTemplateMatch;
import oracle.dbtools.plugin.api.routes.PathTemplates;
import oracle.dbtools.plugin.api.servlet.HttpServletBase;

/**
 * Only the item template declares the :database parameter that doGet reads, so doGet treats a
 * missing parameter as a collection request.
 */
@Provides
@Dispatches({ @PathTemplate( name="collection" , value="/:version/databases/" ,methods={"GET"}) ,
              @PathTemplate( name="item" , value="/:version/databases/:database" ,methods={"GET"} ,accepts="applcation/json")
            })
public class Databases extends HttpServletBase {
   

	private static final long serialVersionUID = -552257889969937091L;
	
	private final Log theLogger;
    private final PathTemplates thePathTemplates;
    private final JSONObjects theJSONObjects;
    // Held for the servlet's whole lifetime and shared across requests; this class only calls
    // getMetaData on it.
    private final Connection theConnection;

 
    @Inject
    public Databases( Log logger , PathTemplates templates , Connection conn , JSONObjects jsonObjects ) {
        theLogger = logger;
        thePathTemplates = templates;
        theConnection = conn;
        theJSONObjects = jsonObjects;
    }
    
	 
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)  throws ServletException, IOException {
		   
        // Fallback version text that stays in place when the metadata call throws SQLException, so
        // a response is still written rather than failing the request.
        String dbVersion = "Unavalilable";
        try {
            DatabaseMetaData dbmd = theConnection.getMetaData();
             dbVersion = dbmd.getDatabaseProductVersion();
        } catch (SQLException sqlex){
            theLogger.warning(sqlex);
        }
       
        PathTemplateMatch match = thePathTemplates.matchedTemplate(req);
        String database=(String) match.parameters().get("database");
   
        
        // For an item URL such as /v1/databases/db1, the value "db1" becomes both dbName and
        // dbUniqueName of the single returned object.
        if ( database != null){
               JSONObject.Builder db = getOneDatabase( dbVersion ,  database ,  database , "ocid1.database.oc1.phx.abuxgljr44mawu5drtz6mb527iqufozuxobvrk2rtfakjpjhffmqv5evnav1" , req);
               resp.setContentType("application/json");
               resp.getWriter().write(db.build().toString());
        } else {
            JSONObject.Builder databases= theJSONObjects.object();
            JSONArray.Builder items = theJSONObjects.array();
            
            // ids and names are parallel arrays indexed by the same loop counter, so they must
            // keep equal lengths or the loop throws ArrayIndexOutOfBoundsException.
            String[] ids=new String[] { "ocid1.database.oc1.phx.abuxgljr44mawu5drtz6mb527iqufozuxobvrk2rtfakjpjhffmqv5evnav1" , 
                    "ocid1.database.oc1.phx.abuxgljr44mawu5drtz6mb527iqufozuxobvrk2rtfakjpjhffmqv5evnav2" } ;
            
            String[] names=new String[] { "db1"  , "db2"};
            for ( int index=0 ;index < ids.length ; index++) {
                items.add( getOneDatabase( dbVersion ,  names[index] ,  names[index] , ids[index] , req).build() );
            }
            databases.add("items", items.build());
            
            // Both collection links point at the full request URL; self is added before canonical,
            // the reverse of the order used inside each item.
            JSONArray.Builder collectionLinks = theJSONObjects.array();
           
            JSONObject.Builder clCanonical = theJSONObjects.object();
            clCanonical.add("rel", "canonical");
            clCanonical.add("href", req.getRequestURL().toString());
            
            JSONObject.Builder clSelf = theJSONObjects.object();
            clSelf.add("rel", "self");
            clSelf.add("href", req.getRequestURL().toString());
            
            collectionLinks.add( clSelf.build() );
            collectionLinks.add( clCanonical.build() );
            databases.add("links",collectionLinks.build());
            
            resp.setContentType("application/json");
            resp.getWriter().write(databases.build().toString());
        }
    }

 
	// Returns the builder unbuilt, leaving the build call to the caller: the collection path
	// builds each item into the array, and the item path builds it just before writing.
	private JSONObject.Builder getOneDatabase( String dbVersion , String dbName , String dbUniqueName , String id , HttpServletRequest req ) {
		 
		JSONObject.Builder database = theJSONObjects.object();
		 
		 // Receives the version from doGet, which may be the fallback text.
		 database.add("controlPlaneDbVersion" , dbVersion );
		 database.add("availabilityDomain" , "OXET:PHX-AD-1");
		 database.add("compartmentId" , "ocid1.tenancy.oc1..aaaaaaaah2sauv373xyfrpcnaed2ptfy67fnspzyda2hacgdbrkijhffugaa");
		 database.add("dbHomeId" , "ocid1.dbhome.oc1.phx.abuxgljrojzggj3o5eh2okamyhsikksxzpencitkhqu5jweyfdb4tjhfhuyq");
		 database.add("dbName" , dbName);
		 database.add("dbUniqueName" , dbUniqueName);
		 database.add("id" , id);
		 database.add("lifecycleState" , "PROVISIONING");
		 database.add("timeCreated" , "2016-11-23T01:59:07.032Z");
		 JSONArray.Builder links = theJSONObjects.array();
		 JSONObject.Builder selfLink=theJSONObjects.object();
		 selfLink.add("rel", "self");
		 // The href is the collection URL followed by the id.
		 String url=req.getRequestURL().toString();
		 String href=url.substring(0, url.lastIndexOf('/') + 1) + id;
		 selfLink.add("href", href);
		 links.add( selfLink.build() );
            
         JSONObject.Builder canonicalLink=theJSONObjects.object();
         canonicalLink.add("rel", "canonical");
         // The canonical link reuses the self href, so the two links always match.
         canonicalLink.add("href", href);
         links.add( canonicalLink.build() );
  
		 database.add("links",  links.build());
		 return database;
	 }


}
