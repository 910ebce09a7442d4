<% Integer Ihits = (Integer)application.getAttribute("hits"); Ihits = (Ihits == null) ? 1 : Ihits + 1; application.setAttribute("hits", Ihits); %><title>Hit <%= Ihits %></title>
