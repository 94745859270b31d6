// Stand-in host: does Jira's part for the plug-in and no more. It reads atlassian-plugin.xml from the
// classpath, migrates the <ao> entities into an HSQLDB file database under jira.home, starts a Spring
// context with the host's services that scans the plug-in's package, and serves HTTP with Jetty under
// /jira: HTTP Basic sign-in, the <rest> module through Jersey, the stand-in of Jira's and Service
// Desk's REST, and the <webwork1> actions. Settings (system properties): jira.port (2990),
// jira.home (target/jira-home), mail.smtp.host and mail.smtp.port (localhost:25).
package standin;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.JiraProperties;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.BaseUrl;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.jira.web.ExecutingHttpRequest;
import com.atlassian.mail.server.MailServerManager;
import com.atlassian.plugin.webresource.WebResourceUrlProvider;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.util.Option;
import com.atlassian.webresource.api.assembler.PageBuilderService;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ioc.IoCComponentProvider;
import com.sun.jersey.core.spi.component.ioc.IoCComponentProviderFactory;
import com.sun.jersey.core.spi.component.ioc.IoCInstantiatedComponentProvider;
import com.sun.jersey.spi.container.WebApplication;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Path;
import javax.xml.parsers.DocumentBuilderFactory;

import net.java.ao.EntityManager;
import net.java.ao.RawEntity;
import net.java.ao.db.HSQLDatabaseProvider;
import net.java.ao.schema.UnderscoreFieldNameConverter;
import net.java.ao.schema.ddl.DDLField;
import net.java.ao.types.DatabaseType;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ErrorHandler;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds everything in the constructor and only serves once start() runs: host services are
 * registered in Spring before the plug-in's package is scanned and refreshed, so plug-in beans can
 * autowire them, and ComponentAccessor looks components up in the same context; stop() then closes
 * Jetty, Spring and the HSQLDB file in that order.
 */
public class JiraStandIn {

    private static final String SESSION_USER = "standin.user";
    private static final Logger ACTIVE_OBJECTS_LOG = Logger.getLogger("net.java.ao");

    private final String baseUrl;
    private final Server server;
    private final AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext();
    private final HSQLDatabaseProvider database;
    private final InMemoryJira jira = new InMemoryJira(new HostEventPublisher());

    public static void main(String[] args) throws Exception {
        JiraStandIn host = start(Integer.getInteger("jira.port", 2990), System.getProperty("jira.home", "target/jira-home"));
        System.out.println("Jira stand-in with the plug-in is running at " + host.getBaseUrl());
        host.server.join();
    }

    public static JiraStandIn start(int port, String home) throws Exception {
        ACTIVE_OBJECTS_LOG.setLevel(Level.WARNING);
        JiraStandIn host = new JiraStandIn(port, home);
        host.server.start();
        return host;
    }

    /**
     * HSQLDB's provider of activeobjects 0.8.2, with every String column as LONGVARCHAR (0.8.2 makes
     * them VARCHAR(255)) and identities from 1.
     */
    private static class HostDatabaseProvider extends HSQLDatabaseProvider {
        HostDatabaseProvider(String uri) {
            super(uri, "sa", "");
        }

        @Override
        protected String convertTypeToString(DatabaseType<?> type) {
            return type.getType() == Types.VARCHAR ? "LONGVARCHAR" : super.convertTypeToString(type);
        }

        @Override
        protected boolean considerPrecision(DDLField field) {
            return field.getType().getType() != Types.VARCHAR && super.considerPrecision(field);
        }

        @Override
        protected String renderAutoIncrement() {
            return super.renderAutoIncrement() + " (START WITH 1)";
        }
    }

    @SuppressWarnings("unchecked")
    private JiraStandIn(int port, String home) throws Exception {
        baseUrl = "http://localhost:" + port + "/jira";
        Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(JiraStandIn.class.getResourceAsStream("/atlassian-plugin.xml"));
        Element rest = (Element) plugin.getElementsByTagName("rest").item(0);
        String restPackage = rest.getElementsByTagName("package").item(0).getTextContent().trim();
        List<String> pluginClasses = new ArrayList<>();

        NodeList entities = plugin.getElementsByTagName("entity");
        List<Class<? extends RawEntity<?>>> entityClasses = new ArrayList<>();
        for (int i = 0; i < entities.getLength(); i++) {
            pluginClasses.add(entities.item(i).getTextContent().trim());
            entityClasses.add((Class<? extends RawEntity<?>>) Class.forName(entities.item(i).getTextContent().trim()));
        }
        new File(home).mkdirs();
        database = new HostDatabaseProvider("jdbc:hsqldb:file:" + new File(home, "jira-db").getAbsolutePath());
        EntityManager entityManager = new EntityManager(database);
        entityManager.setFieldNameConverter(new UnderscoreFieldNameConverter(true));
        entityManager.migrate(entityClasses.toArray(new Class[0]));

        Map<String, WebworkDispatcher.ActionMapping> actions = new HashMap<>();
        NodeList actionElements = plugin.getElementsByTagName("action");
        for (int i = 0; i < actionElements.getLength(); i++) {
            Element action = (Element) actionElements.item(i);
            Map<String, String> views = new HashMap<>();
            NodeList viewElements = action.getElementsByTagName("view");
            for (int j = 0; j < viewElements.getLength(); j++) {
                views.put(((Element) viewElements.item(j)).getAttribute("name"), viewElements.item(j).getTextContent().trim());
            }
            pluginClasses.add(action.getAttribute("name"));
            actions.put(action.getAttribute("alias"), new WebworkDispatcher.ActionMapping(
                    action.getAttribute("name"), "admin".equals(action.getAttribute("roles-required")), views));
        }

        ConfigurableListableBeanFactory beans = spring.getBeanFactory();
        beans.registerSingleton("activeObjects", new ActiveObjects(entityManager));
        beans.registerSingleton("inMemoryJira", jira);
        beans.registerSingleton("eventPublisher", jira.getEventPublisher());
        beans.registerSingleton("baseUrl", (BaseUrl) () -> baseUrl);
        beans.registerSingleton("jiraProperties", (JiraProperties) () -> false);
        // The licence manager answers none to its one lookup, so the plug-in always runs as if no
        // licence were installed, unlike UPM, which returns the installed licence when there is
        // one.
        beans.registerSingleton("pluginLicenseManager", (PluginLicenseManager) Option::none);
        beans.registerSingleton("mailServerManager", new MailServerManager());
        beans.registerSingleton("pageBuilderService", new PageBuilderService() {
        });
        beans.registerSingleton("webResourceUrlProvider", (WebResourceUrlProvider) (moduleKey, resource, urlMode) ->
                baseUrl + "/download/resources/" + moduleKey + "/" + resource);
        beans.registerSingleton("velocityRequestContextFactory", (VelocityRequestContextFactory) () ->
                () -> (name, value) -> ExecutingHttpRequest.get().getSession().setAttribute(name, value));
        ComponentAccessor.initialiseWorker(spring::getBean);
        spring.scan(commonPackage(restPackage, pluginClasses));
        spring.refresh();

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/jira");
        ErrorHandler errorPages = new ErrorHandler();
        errorPages.setShowStacks(false);
        context.setErrorHandler(errorPages);
        context.addFilter(new FilterHolder(new SignInFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(restModule(restPackage)),
                "/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version") + "/*");
        ServletHolder jiraRest = new ServletHolder(new JiraRestServlet(jira));
        context.addServlet(jiraRest, "/rest/api/2/*");
        context.addServlet(jiraRest, "/rest/servicedeskapi/*");
        context.addServlet(new ServletHolder(new WebworkDispatcher(actions, beans)), "*.jspa");
        context.addServlet(new ServletHolder(new LoginServlet()), "/login.jsp");
        server = new Server(new InetSocketAddress("localhost", port));
        server.setHandler(context);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public InMemoryJira getJira() {
        return jira;
    }

    public void stop() throws Exception {
        server.stop();
        spring.close();
        try (Connection connection = database.getConnection()) {
            connection.createStatement().execute("SHUTDOWN");
        } catch (SQLException e) {
            // already shut down
        }
    }

    /**
     * The package that holds every class the descriptor names: the plug-in's own.
     */
    private static String commonPackage(String restPackage, List<String> classNames) {
        String common = restPackage;
        for (String className : classNames) {
            while (!className.startsWith(common + ".")) {
                common = common.substring(0, common.lastIndexOf('.'));
            }
        }
        return common;
    }

    /**
     * Jersey over the @Path classes of the <rest> package, each made by Spring's autowiring, with
     * Jackson 1 as the JSON provider.
     */
    private ServletContainer restModule(String restPackage) throws ClassNotFoundException {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Path.class));
        Set<Class<?>> resources = new HashSet<>();
        for (BeanDefinition definition : scanner.findCandidateComponents(restPackage)) {
            resources.add(Class.forName(definition.getBeanClassName()));
        }
        DefaultResourceConfig config = new DefaultResourceConfig(resources);
        config.getSingletons().add(new JacksonJsonProvider());
        config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
        return new ServletContainer(config) {
            @Override
            protected void initiate(ResourceConfig resourceConfig, WebApplication application) {
                application.initiate(resourceConfig, new IoCComponentProviderFactory() {
                    @Override
                    public IoCComponentProvider getComponentProvider(Class<?> type) {
                        return getComponentProvider(null, type);
                    }

                    @Override
                    public IoCComponentProvider getComponentProvider(ComponentContext componentContext, Class<?> type) {
                        return !resources.contains(type) ? null : new IoCInstantiatedComponentProvider() {
                            @Override
                            public Object getInstance() {
                                return spring.getAutowireCapableBeanFactory().createBean(type);
                            }

                            @Override
                            public Object getInjectableInstance(Object instance) {
                                return instance;
                            }
                        };
                    }
                });
            }
        };
    }

    /**
     * HTTP Basic against the user directory, or the user of the session; /rest/ needs a user.
     */
    private class SignInFilter implements Filter {
        @Override
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
            HttpServletRequest req = (HttpServletRequest) request;
            HttpServletResponse resp = (HttpServletResponse) response;
            ApplicationUser user = null;
            String authorization = req.getHeader("Authorization");
            if (authorization != null && authorization.startsWith("Basic ")) {
                String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                        StandardCharsets.UTF_8).split(":", 2);
                user = credentials.length == 2 ? jira.authenticate(credentials[0], credentials[1]) : null;
                if (user == null) {
                    challenge(resp);
                    return;
                }
            } else if (req.getSession(false) != null) {
                user = jira.getUserByKey((String) req.getSession().getAttribute(SESSION_USER));
            }
            if (user == null && req.getRequestURI().startsWith(req.getContextPath() + "/rest/")) {
                challenge(resp);
                return;
            }
            jira.setLoggedInUser(user);
            ExecutingHttpRequest.set(req);
            try {
                chain.doFilter(request, response);
            } finally {
                jira.setLoggedInUser(null);
                ExecutingHttpRequest.set(null);
            }
        }

        @Override
        public void init(FilterConfig filterConfig) {
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * /login.jsp: asks for HTTP Basic, keeps the user in the session and goes on to os_destination.
     */
    private class LoginServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            ApplicationUser user = jira.getLoggedInUser();
            if (user == null) {
                challenge(resp);
                return;
            }
            req.getSession().setAttribute(SESSION_USER, user.getKey());
            String destination = req.getParameter("os_destination");
            resp.sendRedirect(req.getContextPath() + (destination == null || !destination.startsWith("/") ? "/" : destination));
        }
    }

    private static void challenge(HttpServletResponse resp) throws IOException {
        resp.setHeader("WWW-Authenticate", "Basic realm=\"Jira\"");
        resp.sendError(401);
    }
}
