/*
 * Configures this web application at startup by storing a comma-joined list of required
 * permissions and the broad-operator availability criterion in the configuration.
 */
package axs.web.urm;

import axs.util.configuration.Configuration;
import axs.web.AvailableCriteria;
import axs.web.BasicWebAppListener;
import axs.web.DescriptorProperty;

import com.google.common.base.Joiner;

import javax.servlet.ServletContext;

public final class AuthorizationsWebappListener extends BasicWebAppListener {
    protected void initConfiguration(Configuration configuration,
            ServletContext ctx) {
        // Each element comes from profileRight with a numeric type and a path of names; joining
        // two results a and b gives "a,b".
        String[] permissions = {
            profileRight((short) 27,
                new String[] { "application", "LCCApplication", "view" }),
            profileRight((short) 39,
                new String[] { "view" }) };
        DescriptorProperty.PERMISSIONS.set(
            configuration, Joiner.on(',').join(permissions));
        DescriptorProperty.AVAILABLE.set(
            configuration, AvailableCriteria.BROAD_OPERATOR);
    }
}
