// Stand-in of a Minecraft server for building and running here: loads the plug-in, holds its players and runs typed lines.
package server;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server implements PluginManager {
  static final String USAGE = "Lines: <player> /<command> [args...] | console /<command> [args...] | <player> grant <permission>"
      + " | <player> gamemode <survival|creative> | <player> put <MATERIAL> <amount> | <player> die | stop";

  private final JavaPlugin plugin;
  private final Map<String, Person> players = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>();
  private final List<String> shown = new ArrayList<>();
  private final Sender console = new Sender("console");

  /** Loads the plug-in class that plugin.yml names, with the given data folder, and enables it. */
  public Server(File dataFolder) throws ReflectiveOperationException {
    Bukkit.server = this;
    PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
    plugin.init(description, dataFolder);
    plugin.onEnable();
  }

  public void stop() {
    plugin.onDisable();
  }

  /** Runs one typed line and gives back what it showed. */
  public List<String> run(String line) {
    shown.clear();
    String[] words = line.trim().split("\\s+");
    if (words.length >= 2 && words[1].startsWith("/")) {
      command(words[0].equals("console") ? console : player(words[0]), words[1].substring(1),
          Arrays.copyOfRange(words, 2, words.length));
    } else if (words.length == 3 && words[1].equals("grant")) {
      player(words[0]).permissions.add(words[2]);
    } else if (words.length == 2 && words[1].equals("die")) {
      PlayerDeathEvent event = new PlayerDeathEvent(player(words[0]), new ArrayList<>(), 0, null);
      callEvent(event);
      event.getDrops().stream().filter(Objects::nonNull).forEach(stack -> shown.add("[" + words[0] + "] dropped " + stack));
    } else {
      try {
        if (words.length == 3 && words[1].equals("gamemode")) {
          player(words[0]).mode = GameMode.valueOf(words[2].toUpperCase());
        } else if (words.length == 4 && words[1].equals("put")) {
          Inventory open = player(words[0]).open;
          open.setItem(open.firstEmpty(), new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
        } else {
          shown.add(USAGE);
        }
      } catch (IllegalArgumentException e) {
        shown.add(USAGE);
      }
    }
    return new ArrayList<>(shown);
  }

  private Person player(String name) {
    return players.computeIfAbsent(name, Person::new);
  }

  private void command(CommandSender sender, String label, String[] args) {
    for (String name : plugin.getDescription().getCommands().keySet()) {
      PluginCommand command = plugin.getCommand(name);
      if (name.equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase())) {
        // The boolean result is dropped, unlike Bukkit, which sends the command's usage message
        // when onCommand returns false.
        command.getExecutor().onCommand(sender, command, label, args);
        return;
      }
    }
    shown.add("Unknown command: /" + label);
  }

  public void registerEvents(Listener listener, Plugin plugin) {
    // The plugin argument is ignored, unlike Bukkit, which refuses to register listeners for a
    // plugin that is not enabled.
    listeners.add(listener);
  }

  public void callEvent(Event event) {
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
            && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (ReflectiveOperationException e) {
            // A handler's exception stops the event here, unlike Bukkit, which logs it and goes on
            // to the other handlers.
            throw new IllegalStateException(e);
          }
        }
      }
    }
  }

  class Sender implements CommandSender {
    final String name;
    final Set<String> permissions = new HashSet<>();

    Sender(String name) {
      this.name = name;
    }

    public void sendMessage(String message) {
      shown.add("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
      // Only granted names count, unlike Bukkit, where operators and permission defaults also
      // grant.
      return permissions.contains(permission);
    }

    public String getName() {
      return name;
    }
  }

  class Person extends Sender implements Player {
    GameMode mode = GameMode.SURVIVAL;
    Inventory open;

    Person(String name) {
      super(name);
    }

    public GameMode getGameMode() {
      return mode;
    }

    public UUID getUniqueId() {
      return Bukkit.getOfflinePlayer(name).getUniqueId();
    }

    public InventoryView openInventory(Inventory inventory) {
      open = inventory;
      shown.add("[" + name + "] opened " + ((Chest) inventory).title + ", " + inventory.getSize() + " slots");
      for (int i = 0; i < inventory.getSize(); i++) {
        if (inventory.getItem(i) != null) {
          shown.add("  slot " + i + ": " + inventory.getItem(i));
        }
      }
      return () -> inventory;
    }
  }

  /** An inventory that holds stacks by slot and keeps its title. */
  public static class Chest implements Inventory {
    final String title;
    private ItemStack[] items;

    public Chest(int size, String title) {
      this.items = new ItemStack[size];
      this.title = title;
    }

    public int getSize() {
      return items.length;
    }

    public ItemStack getItem(int index) {
      return items[index];
    }

    public void setItem(int index, ItemStack item) {
      items[index] = item;
    }

    public ItemStack[] getContents() {
      return items.clone();
    }

    /**
     * A longer array is cut to the chest's size here, where Bukkit throws
     * IllegalArgumentException.
     */
    public void setContents(ItemStack[] contents) {
      items = Arrays.copyOf(contents, items.length);
    }

    public int firstEmpty() {
      return Arrays.asList(items).indexOf(null);
    }
  }
}
