// Stand-in of the Bukkit API for building and running here.
package org.bukkit.command;

import java.util.Map;

public final class PluginCommand extends Command {
  private CommandExecutor executor;

  public PluginCommand(String name, Map<String, Object> properties) {
    super(name, properties);
  }

  public void setExecutor(CommandExecutor executor) {
    // Null is stored here; Bukkit falls back to the plugin.
    this.executor = executor;
  }

  public CommandExecutor getExecutor() {
    return executor;
  }
}
