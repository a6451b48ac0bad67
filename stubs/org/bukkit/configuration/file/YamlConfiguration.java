// Stand-in of the Bukkit API for building and running here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    if (file.exists()) {
      try (InputStream in = new FileInputStream(file)) {
        Map<String, Object> root = new Yaml().load(in);
        if (root != null) {
          config.root = root;
        }
      } catch (IOException e) {
        // Throws on a read error, unlike Bukkit, which logs it and returns an empty configuration.
        throw new UncheckedIOException(e);
      }
    }
    return config;
  }
}
