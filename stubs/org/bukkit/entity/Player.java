// Stand-in of the Bukkit API for building and running here.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends CommandSender, OfflinePlayer {
  GameMode getGameMode();

  InventoryView openInventory(Inventory inventory);

  UUID getUniqueId();

  String getName();
}
