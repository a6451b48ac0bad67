/*
 * Handles the command for a player's second extra chest, kept per UUID in the plugin's chestTwo
 * map and following the same layout as the first chest's command. No arguments opens the caller's
 * chest, creating it on first use. One argument acts only on clear and savechest, and two
 * arguments let an admin open or empty another player's chest. The save action writes both chest
 * maps and reports their combined size. Every path returns true, and a missing language key throws
 * NullPointerException through Objects.requireNonNull.
 */
package zendaza.world.commands;

import static zendaza.world.IronicChest.plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class IronicChestTwo implements CommandExecutor {

  /**
   * Sets the passed map as the plugin's chestTwo, the map that every branch below reads and
   * writes.
   */
  public IronicChestTwo(HashMap<UUID, Inventory> chestTwo) {
    plugin.chestTwo = chestTwo;
  }

  /**
   * Message templates are cached at construction; a language reload builds this executor again.
   */
  String chestOwnerNotFound = plugin.getlangConfig().getString("chestownernotfoundtwo");
  String openedChestOf = plugin.getlangConfig().getString("openedchestoftwo");
  String clearedChestOf = plugin.getlangConfig().getString("clearedchestoftwo");
  String saveChest = plugin.getlangConfig().getString("savechest");
  String saveChestLog = plugin.getlangConfig().getString("savechestlog");
  /**
   * These hold the last formatted messages, and each use overwrites them.
   */
  String newChestOwnerNotFound;
  String newClearedChestOf;
  String newOpenedChestOf;
  String newSaveChest;
  String newSaveChestLog;

  /**
   * Only players are served, since opening and keying chests need a Player; more than two
   * arguments gets the usage message.
   */
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (!(sender instanceof Player)) {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
          Objects.requireNonNull(plugin.getlangConfig().getString("playercheck"))));
      return true;
    }

    Player player = (Player) sender;

    if (args.length > 2) {
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
          Objects.requireNonNull(plugin.getlangConfig().getString("chestcommandusage"))));
      return true;
    }

    if (args.length == 0) { // No arguments.
      // Here the creative check comes first and tests ironicchest.creativemode. A player who is
      // not in creative mode always continues to the ironicchest.chesttwo permission check.
      if (player.getGameMode().equals(GameMode.CREATIVE) && !player.hasPermission("ironicchest.creativemode")) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(plugin.getlangConfig().getString("creativemode"))));
        return true;
      }
      if (sender.hasPermission("ironicchest.chesttwo")) {
        // The first open makes an empty 54-slot inventory titled for chest two and stores it under
        // the caller's UUID, so later opens reuse that same object.
        if (!plugin.chestTwo.containsKey(player.getUniqueId())) {
          Inventory chest = Bukkit.createInventory(null, 54, "§aChest§eTWO");
          plugin.chestTwo.put(player.getUniqueId(), chest);
        }
        Inventory playerInventoryTwo = plugin.chestTwo.get(player.getUniqueId());
        player.openInventory(playerInventoryTwo);
        return true;
      }
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
          Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
      return true;
    }

    if (args.length == 1) { // Clear or savechest.
      // Like the branches below, this check ignores case.
      List<String> commandList = new ArrayList<>(Arrays.asList("chests", "clear", "clearchest", "savechest"));
      // The words chests and clearchest pass this filter but have no single-argument branch, so
      // they fall through to the usage message at the end. The words help, info and reload are
      // rejected here.
      if (!commandList.contains(args[0].toLowerCase())) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(plugin.getlangConfig().getString("chestcommandusage"))));
        return true;
      }

      if (args[0].equalsIgnoreCase("clear")) {
        if (sender.hasPermission("ironicchest.chesttwo")) {
          // This replaces the stored inventory with a new one instead of emptying it, so an
          // inventory still open for someone is no longer the one in the map.
          Inventory chesttwo = Bukkit.createInventory(null, 54, "§aChest§eTWO");
          plugin.chestTwo.put(player.getUniqueId(), chesttwo);
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
              Objects.requireNonNull(plugin.getlangConfig().getString("clearedchest"))));
        } else {
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
              Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
        }
        return true;
      }

      if (args[0].equalsIgnoreCase("savechest")) {
        if (sender.hasPermission("ironicchest.save")) {
          plugin.saveChestOne();
          plugin.saveChestTwo();
          // The count covers both maps: 4 players in chestOne and 1 in chestTwo give 5. With zero
          // entries, or with silentAutosave set, neither the log line nor the sender message is
          // produced.
          int savedChests = plugin.chestOne.size() + plugin.chestTwo.size();
          if (savedChests > 0 && !plugin.getConfig().getBoolean("silentAutosave")) {
            newSaveChestLog = saveChestLog.replaceAll("%p", player.getName())
                .replaceAll("%c", String.valueOf(savedChests));
            Bukkit.getLogger().info(newSaveChestLog);
            newSaveChest = saveChest.replaceAll("%c", String.valueOf(savedChests));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', newSaveChest));
          }
        } else {
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
              Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
        }
        return true;
      }

      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
          Objects.requireNonNull(plugin.getlangConfig().getString("chestcommandusage"))));
      return true;
    }

    if (args.length == 2) { // Opens or clears ironic chest two.
      if (!sender.hasPermission("ironicchest.admin")) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
        return true;
      }

      // The owner lookup comes before the subcommand match, so a known owner with any other first
      // word ends the command with no message.
      UUID offlineplayer = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
      if (!plugin.chestTwo.containsKey(offlineplayer)) {
        newChestOwnerNotFound = chestOwnerNotFound.replaceAll("%p", args[1]);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', newChestOwnerNotFound));
        return true;
      }

      if (args[0].equalsIgnoreCase("chests")) {
        Inventory playerInventory = plugin.chestTwo.get(offlineplayer);
        player.openInventory(playerInventory);
        newOpenedChestOf = openedChestOf.replaceAll("%p", args[1]);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', newOpenedChestOf));
      }

      if (args[0].equalsIgnoreCase("clearchest")) {
        // The chest is emptied in place, so anyone viewing it sees it empty and their changes are
        // kept.
        plugin.chestTwo.get(offlineplayer).setContents(new ItemStack[54]);
        newClearedChestOf = clearedChestOf.replaceAll("%p", args[1]);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', newClearedChestOf));
      }

      return true;
    }
    return true;
  }
}
