<%@ taglib uri="/WEB-INF/navtag.tld" prefix="nav" %>
<nav:link url="a.html" title="A"/>
