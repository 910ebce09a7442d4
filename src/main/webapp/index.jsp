<%@ taglib uri="/WEB-INF/navtag.tld" prefix="nav" %>
<html>
<head><title>navtag example</title></head>
<body>
<nav:Navigation separator=" | ">
  <nav:link url="index.jsp" title="Home" style="font-weight:bold" className="current"/>
  <nav:link url="about.html"/>
  <nav:link url="/navtag-1.0/contact.html"/>
  <nav:link url='<%= "http://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "/news.html" %>'/>
  <nav:link url="missing.html"/>
</nav:Navigation>
</body>
</html>
