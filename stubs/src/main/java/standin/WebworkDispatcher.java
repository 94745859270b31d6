// Stand-in host: serves the <webwork1> actions as *.jspa pages. The action is made by Spring, the
// request parameters go through its setters, execute() runs, and the result's Velocity view is
// rendered with the map of the action's @ActionViewDataMappings method for that result.
// roles-required="admin" is enforced (anonymous users are sent to sign in), and "securitybreach"
// is a 403 page.
package standin;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.action.ActionViewDataMappings;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.seraph.util.RedirectUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/**
 * Looks up the action by the last path segment without ".jspa", checks admin rights for admin-only
 * actions, then builds, fills and executes the action and renders the view named by its result.
 */
public class WebworkDispatcher extends HttpServlet {

    public static class ActionMapping {
        final String className;
        final boolean adminOnly;
        final Map<String, String> views;

        public ActionMapping(String className, boolean adminOnly, Map<String, String> views) {
            this.className = className;
            this.adminOnly = adminOnly;
            this.views = views;
        }
    }

    private static final int ADMINISTER = 0;

    private final Map<String, ActionMapping> actions;
    private final AutowireCapableBeanFactory beanFactory;
    private final VelocityEngine velocity = new VelocityEngine();

    public WebworkDispatcher(Map<String, ActionMapping> actions, AutowireCapableBeanFactory beanFactory) {
        this.actions = actions;
        this.beanFactory = beanFactory;
        velocity.setProperty("resource.loaders", "classpath");
        velocity.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
        velocity.init();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getServletPath();
        ActionMapping mapping = actions.get(path.substring(path.lastIndexOf('/') + 1, path.length() - ".jspa".length()));
        if (mapping == null) {
            resp.sendError(404);
            return;
        }
        ApplicationUser user = beanFactory.getBean(JiraAuthenticationContext.class).getLoggedInUser();
        if (mapping.adminOnly && user == null) {
            resp.sendRedirect(RedirectUtils.getLoginUrl(req));
            return;
        }
        if (mapping.adminOnly && !beanFactory.getBean(PermissionManager.class).hasPermission(ADMINISTER, user)) {
            securityBreach(resp);
            return;
        }
        try {
            JiraWebActionSupport action = (JiraWebActionSupport) beanFactory.createBean(Class.forName(mapping.className));
            for (Method method : action.getClass().getMethods()) {
                // Only one-argument String setters are filled, each with the parameter's first
                // value, unlike Jira's WebWork, which also converts parameters to other property
                // types.
                String parameter = method.getName().startsWith("set") && method.getParameterCount() == 1
                        && method.getParameterTypes()[0] == String.class
                        ? req.getParameter(Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4)) : null;
                if (parameter != null) {
                    method.invoke(action, parameter);
                }
            }
            String result = action.execute();
            if ("none".equals(result) && action.getRedirect() != null) {
                resp.sendRedirect(action.getRedirect());
            } else if ("securitybreach".equals(result)) {
                securityBreach(resp);
            } else if (mapping.views.containsKey(result)) {
                VelocityContext context = new VelocityContext();
                context.put("action", action);
                for (Method method : action.getClass().getMethods()) {
                    ActionViewDataMappings mappings = method.getAnnotation(ActionViewDataMappings.class);
                    if (mappings != null && Arrays.asList(mappings.value()).contains(result)) {
                        ((Map<String, Object>) method.invoke(action)).forEach(context::put);
                    }
                }
                resp.setContentType("text/html;charset=UTF-8");
                velocity.getTemplate(mapping.views.get(result).replaceFirst("^/", ""), "UTF-8").merge(context, resp.getWriter());
            } else {
                resp.sendError(500, "No view for the result " + result);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void securityBreach(HttpServletResponse resp) throws IOException {
        resp.setStatus(403);
        resp.setContentType("text/html;charset=UTF-8");
        resp.getWriter().write("<html><head><title>Access denied</title></head>"
                + "<body><h1>Access denied</h1><p>You do not have permission to see this page.</p></body></html>");
    }
}
