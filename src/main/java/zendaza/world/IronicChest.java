package zendaza.world;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import zendaza.world.commands.IronicChestOne;
import zendaza.world.commands.IronicChestTwo;
import zendaza.world.listener.PlayerDeath;

/**
 * The plug-in's main class: holds every player's two chests and the messages, binds the commands
 * and the death listener, and saves the chests to disk.
 */
public class IronicChest extends JavaPlugin {

  public static IronicChest plugin;
  public HashMap<UUID, Inventory> chestOne = new HashMap<>();
  public HashMap<UUID, Inventory> chestTwo = new HashMap<>();
  private FileConfiguration langConfig;

  @Override
  public void onEnable() {
    plugin = this;
    saveDefaultConfig();
    // Also binds the command executors; they hold these same two maps, so the chests loaded next
    // are the ones the commands use.
    reloadlangConfig();
    loadChests(chestOne, "chestone.yml", "§aChest§eONE");
    loadChests(chestTwo, "chesttwo.yml", "§aChest§eTWO");
    Bukkit.getPluginManager().registerEvents(new PlayerDeath(), this);
  }

  @Override
  public void onDisable() {
    // Writing both files here keeps chests changed since the last save across a restart.
    saveChestOne();
    saveChestTwo();
  }

  public FileConfiguration getlangConfig() {
    return langConfig;
  }

  /**
   * Reads lang.yml from the data folder again, copying it from the jar when it is absent, and
   * binds new command executors, as they keep its messages.
   */
  public void reloadlangConfig() {
    File file = new File(getDataFolder(), "lang.yml");
    if (!file.exists()) {
      saveResource("lang.yml", false);
    }
    langConfig = YamlConfiguration.loadConfiguration(file);
    getCommand("ironicchest").setExecutor(new IronicChestOne(chestOne));
    getCommand("ironicchesttwo").setExecutor(new IronicChestTwo(chestTwo));
  }

  public void saveChestOne() {
    saveChests(chestOne, "chestone.yml");
  }

  public void saveChestTwo() {
    saveChests(chestTwo, "chesttwo.yml");
  }

  /** Writes each player's UUID with the chest's stacks by slot. */
  private void saveChests(HashMap<UUID, Inventory> chests, String fileName) {
    // A fresh configuration, so the file is rewritten whole and holds just the players now in the
    // map.
    YamlConfiguration file = new YamlConfiguration();
    chests.forEach((owner, chest) -> file.set(owner.toString(), chest.getContents()));
    try {
      file.save(new File(getDataFolder(), fileName));
    } catch (IOException e) {
      // The failure is only logged; the chests remain in memory.
      getLogger().severe("Could not save " + fileName + ": " + e.getMessage());
    }
  }

  private void loadChests(HashMap<UUID, Inventory> chests, String fileName, String title) {
    YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(getDataFolder(), fileName));
    for (String owner : file.getKeys(false)) {
      // Every loaded chest gets 54 slots, whatever the length of the saved list.
      Inventory chest = Bukkit.createInventory(null, 54, title);
      // Each key must be a player's UUID whose value is a list of stacks.
      chest.setContents(file.getList(owner).toArray(new ItemStack[0]));
      chests.put(UUID.fromString(owner), chest);
    }
  }
}
