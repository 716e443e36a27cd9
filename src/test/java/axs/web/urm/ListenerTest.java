/*
 * Starts the authorizations listener on a mock servlet context, then checks the configuration it
 * leaves under the Configuration class name: two profile rights and who may see the application.
 */
package axs.web.urm;

import static org.junit.Assert.assertEquals;

import axs.util.configuration.Configuration;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class ListenerTest {
    @Test
    public void declaresTheTwoRightsAndTheAvailability() {
        MockServletContext context = new MockServletContext();
        new AuthorizationsWebappListener().contextInitialized(new ServletContextEvent(context));
        Configuration configuration =
            (Configuration) context.getAttribute(Configuration.class.getName());
        // Each right is its code, a colon and its names joined by slashes, and the rights are
        // separated by commas.
        assertEquals("27:application/LCCApplication/view,39:view",
            configuration.get("PERMISSIONS"));
        assertEquals("broadOperator", configuration.get("AVAILABLE"));
    }
}
