/*
 * Handles the command for a player's first extra chest, a 54-slot inventory kept per player UUID
 * in the plugin's shared chestOne map. With no arguments the caller's chest is created on first
 * use and then opened. One argument selects clear, help, info, reload or savechest, and two
 * arguments let an admin open or empty another player's chest. Every path returns true, so Bukkit
 * never prints the command's own usage text. Message templates come from the plugin's language
 * config, and a missing key makes Objects.requireNonNull throw NullPointerException.
 */
package zendaza.world.commands;

import static zendaza.world.IronicChest.plugin;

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

public class IronicChestOne implements CommandExecutor {

  /**
   * Installs the passed map as the plugin's chestOne, so that map is the one every later call
   * reads and writes; the field initializers below still run before this body, because Java runs
   * them ahead of any constructor code.
   */
  public IronicChestOne(HashMap<UUID, Inventory> chestOne) {
    plugin.chestOne = chestOne;
  }

  /**
   * Message templates are read once when the executor is built; reloading the language
   * config builds both executors again to refresh them.
   */
  String chestOwnerNotFound = plugin.getlangConfig().getString("chestownernotfoundone");
  String openedChestOf = plugin.getlangConfig().getString("openedchestofone");
  String clearedChestOf = plugin.getlangConfig().getString("clearedchestofone");
  String saveChest = plugin.getlangConfig().getString("savechest");
  String saveChestLog = plugin.getlangConfig().getString("savechestlog");
  /**
   * These hold the last formatted message of each kind. Each use overwrites them, and each is used
   * only right after it is built.
   */
  String newChestOwnerNotFound;
  String newClearedChestOf;
  String newOpenedChestOf;
  String newSaveChest;
  String newSaveChestLog;

  /**
   * Dispatches on the argument count. Only players get past the first check, because every branch
   * needs a Player to open inventories or to key chests by UUID.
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
      // A player who is not in creative mode always passes this gate. A creative player passes
      // only with ironicchest.chest.creativemode, and the base permission is checked only after
      // the gate, so a creative player without that permission gets the creativemode message.
      if (!player.getGameMode().equals(GameMode.CREATIVE) || player.hasPermission("ironicchest.chest.creativemode")) {
        if (sender.hasPermission("ironicchest.chest")) {
          // The chest is created lazily: a player's first plain command makes an empty six-row
          // inventory (54 slots = 6 × 9) with a colored title and stores it before it is opened.
          if (!plugin.chestOne.containsKey(player.getUniqueId())) {
            Inventory chest = Bukkit.createInventory(null, 54, "§aChest§eONE");
            plugin.chestOne.put(player.getUniqueId(), chest);
          }
          Inventory playerInventoryOne = plugin.chestOne.get(player.getUniqueId());
          player.openInventory(playerInventoryOne);
        } else {
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
              Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
        }
        return true;
      }
      sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
          Objects.requireNonNull(plugin.getlangConfig().getString("creativemode"))));
      return true;
    }

    if (args.length == 1) { // Help, info, reload, clear, or savechest.

      // This replaces the map entry with a new empty inventory rather than emptying the old one.
      // Anyone still viewing the old inventory keeps an object that is no longer stored in the
      // map.
      if (args[0].equalsIgnoreCase("clear")) {
        if (sender.hasPermission("ironicchest.chest")) {
          Inventory chest = Bukkit.createInventory(null, 54, "§aChest§eONE");
          plugin.chestOne.put(player.getUniqueId(), chest);
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
              Objects.requireNonNull(plugin.getlangConfig().getString("clearedchest"))));
        } else {
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
              Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
        }
        return true;
      }

      if (args[0].equalsIgnoreCase("help")) {
        sender.sendMessage(ChatColor.GREEN + "-- IronicChest Commands  --");
        // Lists each command in the plugin description that either has no permission or has one
        // the sender holds. Aliases, when present, follow in the list's text form, such as [a, b].
        for (String commandName : plugin.getDescription().getCommands().keySet()) {
          String perm = plugin.getCommand(commandName).getPermission();
          if (perm == null) {
            String commandDescription = plugin.getCommand(commandName).getDescription();
            List<String> commandAliases = plugin.getCommand(commandName).getAliases();
            sender.sendMessage(ChatColor.AQUA + commandName + ChatColor.GRAY + " - " + commandDescription);
            if (!commandAliases.isEmpty()) {
              sender.sendMessage(String.valueOf(commandAliases));
            }
          } else if (sender.hasPermission(perm)) {
            String commandDescription = plugin.getCommand(commandName).getDescription();
            List<String> commandAliases = plugin.getCommand(commandName).getAliases();
            sender.sendMessage(ChatColor.AQUA + commandName + ChatColor.GRAY + " - " + commandDescription);
            if (!commandAliases.isEmpty()) {
              sender.sendMessage(String.valueOf(commandAliases));
            }
          }
        }
        return true;
      }

      if (args[0].equalsIgnoreCase("info")) {
        sender.sendMessage(ChatColor.BLUE + "-----------------------------------------------------");
        sender.sendMessage(ChatColor.GOLD + "Developed by: " + ChatColor.GRAY
            + plugin.getDescription().getAuthors());
        sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.GRAY
            + plugin.getDescription().getVersion());
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(plugin.getlangConfig().getString("helpcommand"))));
        return true;
      }

      if (args[0].equalsIgnoreCase("reload")) {
        if (!sender.hasPermission("ironicchest.reload")) {
          sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
              Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
          return true;
        }
        // Both the main config and the language config are reloaded before the reply, so
        // reloadmessage is read from the freshly loaded language file.
        plugin.reloadConfig();
        plugin.reloadlangConfig();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(plugin.getlangConfig().getString("reloadmessage"))));
        return true;
      }

      if (args[0].equalsIgnoreCase("savechest")) {
        if (sender.hasPermission("ironicchest.save")) {
          // Saves both chest maps, whichever chest's command ran. The count is the number of
          // entries across both maps: 3 in chestOne and 2 in chestTwo give 5, and a player with
          // both chests counts twice.
          plugin.saveChestOne();
          plugin.saveChestTwo();
          int savedChests = plugin.chestOne.size() + plugin.chestTwo.size();
          // Nothing is logged or sent when both maps are empty or silentAutosave is true, so the
          // sender gets no reply in those cases. %p becomes the sender's name in the log line, and
          // %c becomes the count in both texts.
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

    if (args.length == 2) { // Open or clear a players ironic chest one.
      if (!sender.hasPermission("ironicchest.admin")) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
            Objects.requireNonNull(plugin.getlangConfig().getString("nopermission"))));
        return true;
      }

      // The name is resolved to a UUID through Bukkit.getOfflinePlayer. The owner check runs
      // before the subcommand is matched, so an unknown name reports not found even when the first
      // word is neither chests nor clearchest.
      UUID offlineplayer = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
      if (!plugin.chestOne.containsKey(offlineplayer)) {
        newChestOwnerNotFound = chestOwnerNotFound.replaceAll("%p", args[1]);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', newChestOwnerNotFound));
        return true;
      }

      // With a known owner, a first word other than chests or clearchest matches neither branch,
      // and the method returns true without sending any message.
      if (args[0].equalsIgnoreCase("chests")) {
        Inventory playerInventory = plugin.chestOne.get(offlineplayer);
        player.openInventory(playerInventory);
        newOpenedChestOf = openedChestOf.replaceAll("%p", args[1]);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', newOpenedChestOf));
      }

      if (args[0].equalsIgnoreCase("clearchest")) {
        // Unlike the player's own clear, this empties the stored inventory in place by setting all
        // 54 slots to null. The map keeps the same object, so an open view of it shows the change.
        plugin.chestOne.get(offlineplayer).setContents(new ItemStack[54]);
        newClearedChestOf = clearedChestOf.replaceAll("%p", args[1]);
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', newClearedChestOf));
      }

      return true;
    }
    return true;
  }
}
