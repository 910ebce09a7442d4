/*
 * Each link tag turns its url, title, style and className attributes into a linkBean when the tag
 * ends. It hands that bean to the nearest enclosing Navigation tag, which collects the links and
 * later writes them out as one row of anchors.
 */
package com.cj.navtag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class link extends TagSupport{
    private PageContext pageContext;
    private Tag         parent;
    
    private String      url      = null;
    private String      title    = null;
    private String      style    = null;
    private String      className= null;

    public void setUrl(String value) { url = value; }
    public String getUrl()           { return url; }

    public void setTitle(String value) { title = value; }
    public String getTitle()           { return title; }

    public void setStyle(String value) { style = value; }
    public String getStyle()           { return style; }

    public void setClassName(String value) { className = value; }
    public String getClassName()           { return className; }

    /**
     * Anything between the link tags is ignored, because only the attributes matter.
     */
    public int doStartTag() throws JspException{
	return SKIP_BODY;
    }

    public int doEndTag() throws JspException{
	Navigation objNav = (Navigation)findAncestorWithClass(this, 
							      Navigation.class);
	// A link with no Navigation ancestor has nowhere to register, so it fails the page instead of
	// being dropped silently.
	if(objNav == null)
	    throw new JspException("linkTag: You have to use link tag within the Navigation only");
	linkBean Slink = new linkBean();
	// Only attributes that were set are copied, so unset ones leave the bean's own values in
	// place.
	if(url != null) Slink.setUrl(url);
	if(title != null) Slink.setTitle(title);
	if(style != null) Slink.setStyle(style);
	if(className != null) Slink.setClassName(className);
	objNav.addLink(Slink);

        // The fields are cleared so that a reused handler does not carry this link's attributes
        // into the next use.
        dropData();
	return EVAL_PAGE;
    }

    
    public void release(){ dropData(); }
    private void dropData(){
	url = null;
	title = null;
	style = null;
	className = null;
    }


    // methods - set/get ancestors, pageContext
    public void setPageContext(PageContext pageContext){ this.pageContext = pageContext; }
    public void setParent(Tag t){ parent = t; }
    public Tag getParent(){ return parent; }
}
