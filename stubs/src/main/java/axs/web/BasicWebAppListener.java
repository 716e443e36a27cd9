package axs.web;

import axs.util.configuration.Configuration;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Stand-in for the platform's web application listener: on start it lets the application fill
 * its configuration, keeps it as a context attribute and logs it.
 */
public abstract class BasicWebAppListener implements ServletContextListener {
    @Override
    public void contextInitialized(ServletContextEvent event) {
        ServletContext context = event.getServletContext();
        Configuration configuration = new Configuration();
        initConfiguration(configuration, context);
        context.setAttribute(Configuration.class.getName(), configuration);
        context.log("web application declared: " + configuration);
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
    }

    protected abstract void initConfiguration(Configuration configuration, ServletContext ctx);

    /**
     * One profile right: its code and the names it covers, e.g. "39:view".
     */
    protected String profileRight(short right, String[] names) {
        return right + ":" + String.join("/", names);
    }
}
