// Stand-in of the Bukkit API for building and running here.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public abstract class Command {
  private final String name;
  private final Map<String, Object> properties;

  protected Command(String name, Map<String, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return (String) properties.getOrDefault("description", "");
  }

  public String getPermission() {
    return (String) properties.get("permission");
  }

  @SuppressWarnings("unchecked")
  public List<String> getAliases() {
    return (List<String>) properties.getOrDefault("aliases", List.of());
  }
}
