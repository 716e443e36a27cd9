package axs.web;

import axs.util.configuration.Configuration;

/**
 * Stand-in for the platform's properties that describe a web application.
 */
public enum DescriptorProperty {
    PERMISSIONS, AVAILABLE;

    public void set(Configuration configuration, String value) {
        configuration.set(name(), value);
    }
}
