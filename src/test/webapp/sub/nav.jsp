<%@ taglib uri="/WEB-INF/navtag.tld" prefix="nav" %>
<nav:Navigation separator=" | "><nav:link url="about.html"/></nav:Navigation>
