<%@ taglib uri="/WEB-INF/navtag.tld" prefix="nav" %>
<nav:Navigation separator=" | "><nav:link url="a.html" title="A" style="color:red" className="c"/><nav:link url="b.html" title="B"/></nav:Navigation>
<nav:Navigation separator=" | ">no links</nav:Navigation>
