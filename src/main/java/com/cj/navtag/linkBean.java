/*
 * Holds the url, title, inline style and CSS class name of one navigation link as plain read/write
 * properties, with no checks, so any value, null included, passes straight through.
 */
package com.cj.navtag;

/**
 * One link collected by a Navigation tag; each property stays null until set.
 */
public class linkBean{
    private String      url      = null;
    private String      title    = null;
    private String      style    = null;
    /**
     * Named className because class is a reserved word in Java and getClass already exists on
     * every object.
     */
    private String      className= null;

    public void setUrl(String value) { url = value; }
    public String getUrl()           { return url; }

    public void setTitle(String value) { title = value; }
    public String getTitle()           { return title; }

    public void setStyle(String value) { style = value; }
    public String getStyle()           { return style; }

    public void setClassName(String value) { className = value; }
    public String getClassName()           { return className; }
}
