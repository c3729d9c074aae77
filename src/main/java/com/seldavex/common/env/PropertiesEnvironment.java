/*
 * Supplies the default Environment by loading java.util.Properties files on request.
 * fetchProperties maps a logical name such as databaseProperties to its location in
 * propertiesLocations, and readProperties loads that resource again on every call, with no
 * caching. A missing resource gives an empty Properties. An IOException or malformed URI is logged
 * as a warning and also returns what was loaded, an empty Properties when the URI is malformed.
 * provide returns this object, so the provider and the environment it supplies are one instance.
 */
package com.seldavex.common.env;

import com.seldavex.common.err.InvocationStacks;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.ResourceProvider;
import com.seldavex.common.util.ResourceProviderService;
import com.seldavex.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesEnvironment extends AbstractEnvironment implements EnvironmentProvider{

    public static final Map<String, String> propertiesLocations;

    static {
        // HashMap subclass filled by its instance initializer. The serialVersionUID is needed
        // because HashMap is Serializable.
        propertiesLocations = new HashMap<String, String>(){

            private static final long serialVersionUID = 1L;

        {
            put("bootstrapProperties", "classpath:/seldavex.bean.properties");
            put("applicationProperties", "classpath:/seldavex.application.properties");
            put("moduleProperties", "classpath:/seldavex.dynamic.properties");
            put("localPathProperties", "classpath:/seldavex.localpath.properties");
            put("databaseProperties", "classpath:/seldavex.database.properties");
            put("messageProperties", "classpath:/seldavex.message.properties");
            put("systemProperties", "classpath:/seldavex.system.properties");
            // Built from the user.name system property, so each OS account reads its own file;
            // user build gives classpath:/~private.build.context.properties.
            put("privateProperties", "classpath:/~private." + System.getProperty("user.name") + ".context.properties");
            put("customProperties", "classpath:/seldavex.custom.properties");
        }};
    }

    private Properties readProperties(String location) {
        Properties props = new Properties();

        if (StringUtils.isEmpty(location)) {
            return props;
        }

        InputStream is = null;
        ResourceProvider provider = null;

        try {
            URI uri = new URI(location);
            provider = ResourceProviderService.lookup(uri);
            is = provider.inputStream();

            if (is == null) {
                logger.trace("Could not find resource : {}", location);
                return props;
            }

            props.load(is);
            logger.trace("Found resource : {}, Laden Properties : {} ", location, props);
        } catch (IOException e) {
            logger.warn("Failed to readProperties()", e);
        } catch (URISyntaxException e) {
            logger.warn("Failed to readProperties()", e);
        } finally {
            // Runs on every exit, including the early return for a missing resource, so the stream
            // and the provider are closed each time.
            Closer.close(is, provider);
        }

        return props;
    }

    @Override
    public Properties fetchProperties(String propertyToFetch) {
        // Reads the public map at call time, so an entry changed at runtime takes effect on the
        // next fetch. An unknown name passes null to readProperties.
        return readProperties(propertiesLocations.get(propertyToFetch));
    }

    @Override
    public Environment provide() {
        InvocationStacks.trace();
        return this;
    }

}
