// Stand-in of the Bukkit API for building and running here.
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String message);

  boolean hasPermission(String name);

  String getName();
}
