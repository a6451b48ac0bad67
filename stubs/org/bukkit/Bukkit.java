// Stand-in of the Bukkit API for building and running here.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import server.Server;

public final class Bukkit {
  public static Server server;

  public static Inventory createInventory(InventoryHolder owner, int size, String title) {
    return new Server.Chest(size, title);
  }

  public static OfflinePlayer getOfflinePlayer(String name) {
    // The id comes from the name alone here; Bukkit may return a known player's real id.
    UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    return () -> id;
  }

  public static Logger getLogger() {
    return Logger.getLogger("Minecraft");
  }

  public static PluginManager getPluginManager() {
    return server;
  }
}
