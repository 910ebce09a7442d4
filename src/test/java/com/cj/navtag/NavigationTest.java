package com.cj.navtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the tags in a real JSP container: src/main/webapp with the test pages of src/test/webapp
 * laid over it, at the same context path as mvn jetty:run.
 */
public class NavigationTest{
    private static Tomcat tomcat;
    private static String base;

    @BeforeClass
    public static void start() throws Exception{
	tomcat = new Tomcat();
	// Tomcat writes its work files and compiled JSPs under this folder in target, so a clean build
	// removes them.
	tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
	// Port 0 lets the system pick a free port; the port actually bound is read back after start.
	tomcat.setPort(0);
	Context Sctx = tomcat.addWebapp("/navtag-1.0", new File("src/main/webapp").getAbsolutePath());
	Sctx.setResources(new StandardRoot(Sctx));
	// Pre-resources are looked up first, so a test page shadows a page with the same path in
	// src/main/webapp.
	Sctx.getResources().addPreResources(new DirResourceSet(Sctx.getResources(), "/",
							       new File("src/test/webapp").getAbsolutePath(), "/"));
	tomcat.start();
	base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/navtag-1.0/";
    }

    @AfterClass
    public static void stop() throws Exception{ tomcat.stop(); tomcat.destroy(); }

    // status code, a space, then the body
    private static String get(String Spage) throws Exception{
	HttpURLConnection Sconn = (HttpURLConnection)new URL(base + Spage).openConnection();
	int Istatus = Sconn.getResponseCode();
	// getInputStream throws for a status of 400 or more, so error bodies, such as the 500 page,
	// come from getErrorStream.
	InputStream Sin = (Istatus < 400) ? Sconn.getInputStream() : Sconn.getErrorStream();
	// The \A delimiter makes next() return the whole body as one token; an empty body makes it
	// throw instead.
	return Istatus + " " + new Scanner(Sin, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void writesNestedLinksAsOneRow() throws Exception{
	String Spage = get("bar.jsp");
	// encodeURL adds the new session's id to every href
	assertTrue(Spage, Spage.contains("href=\"a.html;jsessionid="));
	assertEquals("200 \n<nobr><a href=\"a.html\" style=\"color:red\" class=\"c\">A</a> | <a href=\"b.html\">B</a></nobr>\n\n\n",
		     Spage.replaceAll(";jsessionid=[^\"]*", ""));
    }

    @Test
    public void readsMissingTitlesFromTheLinkedPages() throws Exception{
	String Spage = get("index.jsp");
	assertTrue(Spage, Spage.contains(">About navtag</a>"));    // relative url
	assertTrue(Spage, Spage.contains(">Contact</a>"));         // rooted url, upper-case <TITLE>
	assertTrue(Spage, Spage.contains(">News</a>"));            // absolute url
	assertTrue(Spage, Spage.contains(">missing.html</a>"));    // unreadable page shows its url
	// the same relative url on a page in another folder names that folder's page
	assertTrue(get("sub/nav.jsp").contains(">About the sub folder</a>"));
    }

    @Test
    public void linkOutsideNavigationFailsThePage() throws Exception{
	String Spage = get("misuse.jsp");
	assertTrue(Spage, Spage.startsWith("500 "));
	assertTrue(Spage, Spage.contains("linkTag: You have to use link tag within the Navigation only"));
    }

    @Test
    public void cachesReadTitlesAndShowsUrlWhenPageHasNone() throws Exception{
	String Spage = get("titles.jsp");
	assertTrue(Spage, Spage.contains(">notitle.html</a> | <a href=\"hits.jsp"));
	assertTrue(Spage, Spage.contains(">Hit 1</a>"));
	assertTrue(Spage, Spage.contains(">untitled.html</a>"));   // <title> never closed
	// the second render takes the title from the application's cache instead of reading hits.jsp again
	assertTrue(get("titles.jsp").contains(">Hit 1</a>"));
    }
}
