/*
 * Maps logical property-set names to resource locations and loads each set as a Properties object.
 * fetchProperties looks the name up in propertiesLocations and hands the location to
 * readProperties. readProperties parses it as a URI, gets a ResourceProvider from
 * ResourceProviderService and loads the stream. Failures are logged with the inherited logger and
 * return an empty or partly loaded Properties instead of throwing. provide() returns this, so the
 * instance is both provider and environment.
 */
package com.seldavex.common.env;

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

public class PropertiesEnvironment extends AbstractEnvironment implements EnvironmentProvider {

  // @formatter:off
  public static final Map<String, String> propertiesLocations =  new HashMap<String, String>(){{
    System.out.println("Instantiating PropertiesLocations");
    put("bootstrapProperties", "classpath:/seldavex.bean.properties");
    put("applicationProperties", "classpath:/seldavex.application.properties");
    put("moduleProperties", "classpath:/seldavex.dynamic.properties");
    put("localPathProperties", "classpath:/seldavex.localpath.properties");
    put("databaseProperties", "classpath:/seldavex.database.properties");
    put("messageProperties", "classpath:/seldavex.message.properties");
    put("systemProperties", "classpath:/seldavex.system.properties");
    // The user.name system property is spliced into the path, so for a user named builder the
    // location is classpath:/~private.builder.context.properties.
    put("privateProperties", "classpath:/~private."+ System.getProperty("user.name") +".context.properties");
    put("customProperties", "classpath:/seldavex.custom.properties");
  }};
  // @formatter:on

  /**
   * Fetch Properties passed through parameter.
   * 
   * @param propertiesName
   *          Name of Properties
   * @return Properties specified by <code>propertiesName</code>. <br/>
   *         If any {@link IOException} happens, the properties loaded so far
   */
  private Properties readProperties(String propertiesName) {
    Properties props = new Properties();
    if (StringUtils.isEmpty(propertiesName)) {
      return props;
    }

    
    InputStream is = null;
    ResourceProvider rp = null;
    try {
      URI uri = new URI(propertiesName);
      rp = ResourceProviderService.lookup(uri);
      is = rp.inputStream(uri);
      if(is == null){
        logger.debug("Could not find resource : {}", propertiesName);
        return props;
      }
      
      props.load(is);
      logger.debug("Found resource : {}, Laden Properties : {} ",propertiesName, props);
    }catch(IOException e){
      logger.warn("Failed to readProperties()", e);
    }catch(URISyntaxException e) {
      logger.warn("Failed to readProperties()", e);
    }
    finally{
      // Runs on every exit, including the early return for a missing stream.
      Closer.close(is, rp);
    }
    
    return props;
  }

  @Override
  public Properties fetchProperties(String propertiesName) {
    // A name with no entry yields a null location, which is passed on as is.
    String props = propertiesLocations.get(propertiesName);
    return readProperties(props);
  }

  @Override
  public Environment provide() {
    return this;
  }

}
