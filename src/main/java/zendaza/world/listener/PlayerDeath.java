/*
 * Applies a per-player death policy to two separate chests that the plugin keeps in maps keyed by
 * player UUID. Config booleans give the defaults, and the player's permissions can override them
 * for each chest on its own. A chest set to drop has its slot contents added to the death drops
 * and is then reset. A chest set to clear is reset without dropping anything.
 */
package zendaza.world.listener;

import java.util.List;

import zendaza.world.IronicChest;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PlayerDeath implements Listener {

	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();

		// Handle drop-on-death:
		boolean dropone = IronicChest.plugin.getConfig().getBoolean("dropOnDeathone");
		boolean droptwo = IronicChest.plugin.getConfig().getBoolean("dropOnDeathtwo");
		// When config sets both drop and clear for a chest, clear wins and nothing is dropped,
		// because dropping requires the clear flag to be false.
		boolean clearone = IronicChest.plugin.getConfig().getBoolean("clearOnDeathone");
		boolean cleartwo = IronicChest.plugin.getConfig().getBoolean("clearOnDeathtwo");

		// Override config with permissions, for each chest on its own:
		if (player.hasPermission("ironicchest.dropOnDeathone")) {
			dropone = true;
			clearone = false;
		} else if (player.hasPermission("ironicchest.clearOnDeathone")) {
			dropone = false;
			clearone = true;
		} else if (player.hasPermission("ironicchest.keepOnDeathone")) {
			dropone = false;
			clearone = false;
		}
		// Chest two follows the same order as chest one: drop beats clear, and clear beats keep;
		// with none of these permissions the config values stand.
		if (player.hasPermission("ironicchest.dropOnDeathtwo")) {
			droptwo = true;
			cleartwo = false;
		} else if (player.hasPermission("ironicchest.clearOnDeathtwo")) {
			droptwo = false;
			cleartwo = true;
		} else if (player.hasPermission("ironicchest.keepOnDeathtwo")) {
			droptwo = false;
			cleartwo = false;
		}

		// Dropping needs a stored chest for this player, and every slot, empty ones included, is
		// appended to the event's drop list.
		if (!clearone && dropone && IronicChest.plugin.chestOne.containsKey(player.getUniqueId())) {

			List<ItemStack> drops = event.getDrops();
			Inventory chest = IronicChest.plugin.chestOne.get(player.getUniqueId());
			for (int i = 0; i < chest.getSize(); i++) {
				drops.add(chest.getItem(i));
			}

			// Forces the reset below so the dropped items do not also stay in the chest.
			clearone = true;
		}

		if (!cleartwo && droptwo && IronicChest.plugin.chestTwo.containsKey(player.getUniqueId())) {

			List<ItemStack> drops = event.getDrops();
			Inventory chest = IronicChest.plugin.chestTwo.get(player.getUniqueId());
			for (int i = 0; i < chest.getSize(); i++) {
				drops.add(chest.getItem(i));
			}

			cleartwo = true;
		}

		// Clear chest:
		if (clearone) {
			// The stored chest is replaced by a new 54-slot (9 × 6) inventory rather than being
			// emptied in place.
			Inventory chest = Bukkit.createInventory(null, 9 * 6, "§aChest§eONE");
			IronicChest.plugin.chestOne.put(player.getUniqueId(), chest);
		}

		if (cleartwo) {
			Inventory chest = Bukkit.createInventory(null, 9 * 6, "§aChest§eTWO");
			IronicChest.plugin.chestTwo.put(player.getUniqueId(), chest);
		}

	}
}
