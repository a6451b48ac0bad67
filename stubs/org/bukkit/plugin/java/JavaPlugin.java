// Stand-in of the Bukkit API for building and running here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private PluginDescriptionFile description;
  private File dataFolder;
  private FileConfiguration config;

  public void init(PluginDescriptionFile description, File dataFolder) {
    this.description = description;
    this.dataFolder = dataFolder;
    description.getCommands().forEach((name, properties) -> commands.put(name, new PluginCommand(name, properties)));
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
  }

  public void saveDefaultConfig() {
    saveResource("config.yml", false);
  }

  public void saveResource(String resourcePath, boolean replace) {
    File file = new File(dataFolder, resourcePath);
    if (file.exists() && !replace) {
      return;
    }
    file.getParentFile().mkdirs();
    // A resource absent from the jar makes the copy throw NullPointerException here, where Bukkit
    // throws IllegalArgumentException.
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public PluginCommand getCommand(String name) {
    // Matches the name exactly, unlike Bukkit, which lowercases it first.
    return commands.get(name);
  }

  public Logger getLogger() {
    return Logger.getLogger(description.getName());
  }
}
