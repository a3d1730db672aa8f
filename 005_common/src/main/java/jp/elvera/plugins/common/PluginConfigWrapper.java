package jp.elvera.plugins.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * <strong>PluginConfigWrapper</strong> wraps {@link PropertiesConfiguration PropertiesConfiguration}.
 * <p>
 * <strong>NB</strong> <strong>PluginConfigWrapper</strong> can only be handed Path file name.
 *
 * @see PropertiesConfiguration
 * @see Path
 */
public class PluginConfigWrapper {

  private static final Logger LOGGER = Logger.getLogger(PluginConfigWrapper.class.getName());

  /**
   * Never null: when the file cannot be created or loaded, an in-memory configuration takes its
   * place.
   */
  private final PropertiesConfiguration config;

  private final Path configFilePath;

  /**
   * This is a separator for array of string.
   */
  private static final String ARG_SEPARATOR = ",";

  /**
   * Constructs {@link PluginConfigWrapper} with specific Path.
   *
   * @param configFilePath plugin configuration Path
   */
  public PluginConfigWrapper(Path configFilePath) {
    Validate.notNull(configFilePath, "prefFilePath is null.");

    this.configFilePath = configFilePath;

    // A missing file is created first so that the builder below has something to load.
    if (Files.notExists(configFilePath)) {
      try {
        Files.createFile(configFilePath);
        Files.setPosixFilePermissions(configFilePath, PosixFilePermissions.fromString("rw-rw-r--"));
      } catch (UnsupportedOperationException e) {
        LOGGER.log(Level.FINE, "Non POSIX environment");
        this.config = new PropertiesConfiguration();
        return;
      } catch (IOException e) {
        // The file could not be created, so settings go to an in-memory configuration only.
        LOGGER.log(Level.WARNING, "Failed to create " + configFilePath, e);
        this.config = new PropertiesConfiguration();
        return;
      }
    }

    PropertiesConfiguration config;
    try {
      var builder = new FileBasedConfigurationBuilder<>(PropertiesConfiguration.class)
              .configure(new Parameters()
                      .fileBased()
                      .setFile(configFilePath.toFile()));
      // With auto-save on, every setProperty writes the whole file back to disk.
      builder.setAutoSave(true);

      config = builder.getConfiguration();
    } catch (ConfigurationException e) {
      LOGGER.log(Level.WARNING, "Failed to load " + configFilePath, e);
      // A load failure gives an empty in-memory configuration that is not saved to the file.
      config = new PropertiesConfiguration();
    }

    this.config = config;
  }

  /**
   * get plugin configuration.
   *
   * @return PropertiesConfiguration.
   */
  public PropertiesConfiguration getConfig() {
    return config;
  }

  /**
   * Sets a property.
   *
   * @param key   key
   * @param value value
   */
  public void setProperty(String key, Object value) {
    config.setProperty(key, value);
  }

  /**
   * Retrieves a property.
   *
   * @param key key
   * @return value
   */
  public Object getProperty(String key) {
    return config.getProperty(key);
  }

  /**
   * Retrieves a String.
   *
   * @param key key
   * @return value
   */
  public String getString(String key) {
    return config.getString(key);
  }


  /**
   * Retrieves a String with default value.
   *
   * @param key    key
   * @param defVal default value
   * @return value, or default value.
   */
  public String getString(String key, String defVal) {
    String result = config.getString(key, defVal);
    // Writing the default back means the key appears in the file after the first read.
    config.setProperty(key, result); // ensure property is created for auto saving
    return result;
  }

  /**
   * Retrieves a string array.
   *
   * @param key key
   * @return array of String
   */
  public List getList(String key) {
    // A missing key gives an empty, modifiable list rather than null.
    if (config.getString(key) == null) {
      return new ArrayList<>();
    }
    // Empty segments are dropped, so "a,,b," gives [a, b].
    return Arrays.stream(config.getString(key).split(ARG_SEPARATOR)).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
  }

  /**
   * Retrieves a String array with default value.
   *
   * @param key    key
   * @param defVal array of default value
   * @return array of String
   */
  public List getList(String key, List defVal) {
    // Defaults are joined with commas, so [a, b] becomes "a,b"; a null defVal throws.
    String result = config.getString(key, (String) (defVal.stream().map(Object::toString).collect(Collectors.joining(ARG_SEPARATOR))));
    config.setProperty(key, result); // ensure property is created for auto saving
    // Unlike getList(String), empty segments are kept here, and the returned list has a fixed
    // size.
    return Arrays.asList(result.split(ARG_SEPARATOR));
  }

  /**
   * Retrieves a boolean.
   *
   * @param key    key
   * @param defVal boolean default value
   * @return boolean value
   */
  public boolean getBoolean(String key, boolean defVal) {
    boolean result = config.getBoolean(key, defVal);
    config.setProperty(key, result); // ensure property is created for auto saving
    return result;
  }

  /**
   * Retrieves File of configuration.
   *
   * @return configuration file name
   */
  public File getConfigFile() {
    return this.configFilePath.toFile();
  }

}
