// Stand-in of the Bukkit API for building and running here.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
  private final Map<String, Object> map;

  public PluginDescriptionFile(InputStream stream) {
    map = new Yaml().load(stream);
  }

  public String getName() {
    return (String) map.get("name");
  }

  public String getVersion() {
    // A missing version gives the text null here; Bukkit rejects such a plugin.yml when reading
    // it.
    return String.valueOf(map.get("version"));
  }

  public String getMain() {
    return (String) map.get("main");
  }

  public List<String> getAuthors() {
    List<String> authors = new ArrayList<>();
    if (map.get("author") != null) {
      authors.add(String.valueOf(map.get("author")));
    }
    if (map.get("authors") instanceof List<?> list) {
      list.forEach(author -> authors.add(String.valueOf(author)));
    }
    return authors;
  }

  @SuppressWarnings("unchecked")
  public Map<String, Map<String, Object>> getCommands() {
    return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
  }
}
