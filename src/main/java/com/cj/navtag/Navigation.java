package com.cj.navtag;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class Navigation extends BodyTagSupport{
    private PageContext pageContext;
    private Tag         parent;

    private String      separator= null;
    private List        links    = null;

    // key for hashtable with titles
    private static final String NAVTAGS =  "nvtgs-cldjv";

    public void setSeparator(String value) { separator = value; }
    public String getSeparator()           { return separator; }


    public int doAfterBody() throws JspException{
	int Ii;
	StringBuffer Ssb  = new StringBuffer("");
	HttpServletResponse Sres = (HttpServletResponse)pageContext.getResponse();
	// With no nested link tags, nothing is written.
	if(links == null) return SKIP_BODY;
	if(links.size() > 0){
	    Ssb.append("<nobr>");
	    Hashtable Shash = (Hashtable)pageContext.getAttribute(NAVTAGS, PageContext.APPLICATION_SCOPE);
	    if(Shash == null){
		Shash = new Hashtable();
		pageContext.setAttribute(NAVTAGS, Shash, PageContext.APPLICATION_SCOPE);
	    }
	    for(Ii=0; Ii<links.size(); Ii++){
		linkBean Slink = (linkBean)(links.get(Ii));
		String Surl     = Slink.getUrl();
		String Stitle   = Slink.getTitle();
		String Sstyle   = Slink.getStyle();
		String Sclass   = Slink.getClassName();

		Ssb.append("<a href=\"");
		Ssb.append(Sres.encodeURL(Surl)); // for cookieless sessions, see servlet API
		Ssb.append("\"");
		if(Sstyle != null) {
		    Ssb.append(" style=\"");
		    Ssb.append(Sstyle);
		    Ssb.append("\"");
		}
		if(Sclass != null) {
		    Ssb.append(" class=\"");
		    Ssb.append(Sclass);
		    Ssb.append("\"");
		}

		Ssb.append(">");
		if(Stitle != null) { // we're provided with a title
		    Ssb.append(Stitle);
		}
		else { // we have to find the title
		    String Skey = Surl;
		    if(!isAbsolute(Surl) && !Surl.startsWith("/")){
			// a relative url names another page in each folder, so its key starts with this page's folder
			String Suri = ((HttpServletRequest)pageContext.getRequest()).getRequestURI();
			Skey = Suri.substring(0, Suri.lastIndexOf("/") + 1) + Surl;
		    }
                    String Stmp = (String)Shash.get(Skey);
		    if(Stmp != null) { // we have the title 
			Ssb.append(Stmp);
		    }
		    else { // need to read the title
			Stmp = getTitle(Surl);
			// An empty result means the read failed or no title was found; it is not cached, so
			// the page is fetched again on every render.
			if(Stmp.length() == 0) // could not read the title
			    Ssb.append(Surl);
			else { // we have the title !!!
			    // Titles are cached per page in application scope, so all requests share the first
			    // title read for a page.
			    Shash.put(Skey, Stmp);
			    Ssb.append(Stmp);
			}
		    }
		}
		Ssb.append("</a>");
		// The separator goes only between links; a null separator is appended as the text "null".
		if(Ii + 1 < links.size()){ // still links to do
		    Ssb.append(separator);
		}
	    }
	    Ssb.append("</nobr>");
	    Ssb.append("\n");
	    BodyContent bodyContent = getBodyContent();
	    if(bodyContent != null) {
		// Output goes to the enclosing writer, so the tag's own body text is dropped; write errors
		// are ignored.
		try{ bodyContent.getEnclosingWriter().write(Ssb.toString());}catch(Exception exc){}
	    }
	}
	return SKIP_BODY;
    }

    public int doEndTag() throws JspException{
	// Clears the collected links so a reused tag instance starts empty on its next use.
	dropData();
	return EVAL_PAGE;
    }

    public void release(){ dropData(); }
    private void dropData(){
	links = null;
    }

    /**
     * Called by nested link tags in document order, which sets the order of the rendered links.
     */
    public void addLink(linkBean Slink){
	if(links == null) links = new ArrayList();
	links.add(Slink);
    }

    // methods - set/get ancestors, pageContext
    public void setPageContext(PageContext pageContext){ this.pageContext = pageContext; }
    public void setParent(Tag t){ parent = t; }
    public Tag getParent(){ return parent; }


    private static boolean isAbsolute(String Surl){
	return Surl.toUpperCase().startsWith("HTTP://") || Surl.toUpperCase().startsWith("HTTPS://");
    }

    private String getTitle(String Surl){
	if(isAbsolute(Surl)){ // not a relative url
	    return readTitle(Surl);
	}
	else{ // relative url - we have to rebuild it
	    HttpServletRequest Sreq = (HttpServletRequest)pageContext.getRequest();
	    // we need full URL
	    // server_name:server_port request_uri
	    String Sstart = new StringBuffer().append(Sreq.getServerName()).append(":").
		append(Sreq.getServerPort()).append(Sreq.getRequestURI()).toString();
	    // at this point we have for example
	    // 127.0.0.1:8080/navtag-1.0/index.jsp
	    int Iind = Sstart.lastIndexOf("?");
	    if(Iind > 0) // remove query string
		Sstart = Sstart.substring(0, Iind);
	    if(Sstart.startsWith("http://"))
		Sstart = Sstart.substring("http://".length());
	    // we need to check if Surl starts with / or not...
	    String SfullUrl = null;
	    // Throws StringIndexOutOfBoundsException when the URL is empty, because only relative URLs
	    // reach this check.
	    if(Surl.charAt(0) == '/'){ // sip to first "/" in Sstart
		Iind = Sstart.indexOf("/");
		if(Iind > 0) Sstart = Sstart.substring(0, Iind);
		SfullUrl = new StringBuffer().append(Sstart).append(Surl).toString();
	    }
	    else{ // cut till last /
		Iind = Sstart.lastIndexOf("/");
		if(Iind > 0) Sstart = Sstart.substring(0, Iind);
		SfullUrl = new StringBuffer().append(Sstart).append("/").append(Surl).toString();
	    }
	    return readTitle(new StringBuffer().append("http://").append(SfullUrl).toString());
	}
    }

    private String readTitle(String SpageUrl){
	String Stitle = "";
	URL url = null;
	URLConnection uc = null;
	BufferedReader reader = null;
	StringBuffer sb = new StringBuffer("");
	String Sbuff = "";
	
	try {
	    url = new URL(SpageUrl);
	    uc = (URLConnection)url.openConnection();
	    uc.setDoInput(true);
	    uc.setUseCaches(false);
	    reader = new BufferedReader(new InputStreamReader(uc.getInputStream()));
	    while((Sbuff = reader.readLine()) != null){
		sb.append(Sbuff);
		sb.append("\n");
	    }
	    Sbuff = sb.toString();
	    reader.close();
	}
	catch(Exception exc){
	    try{ if(reader != null) reader.close(); }catch(Exception exc1){}
	    return "";
	}
	// Only the exact lowercase or uppercase tag is matched; a mixed-case tag such as "<Title>"
	// yields no title.
	int Iindex = Sbuff.indexOf("<title>");
	if(Iindex < 0) Iindex = Sbuff.indexOf("<TITLE>");
	if(Iindex < 0) return "";
	// The offset uses the length of "<title>", which equals that of "<TITLE>", so either match
	// skips the tag correctly.
	Sbuff = Sbuff.substring(Iindex + "<title>".length());
	// An empty or unclosed title element returns "" and the caller then shows the URL as the link text.
	if((Iindex = Sbuff.indexOf("</title>")) == 0) return "";
	if(Iindex < 0) Iindex = Sbuff.indexOf("</TITLE>");
	if(Iindex <= 0) return "";
	Stitle = Sbuff.substring(0, Iindex);
	return Stitle;
    }
}
