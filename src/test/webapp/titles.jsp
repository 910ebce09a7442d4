<%@ taglib uri="/WEB-INF/navtag.tld" prefix="nav" %>
<nav:Navigation separator=" | "><nav:link url="notitle.html"/><nav:link url="hits.jsp"/><nav:link url="untitled.html"/></nav:Navigation>
