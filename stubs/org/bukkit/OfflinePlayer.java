// Stand-in of the Bukkit API for building and running here.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
  UUID getUniqueId();
}
