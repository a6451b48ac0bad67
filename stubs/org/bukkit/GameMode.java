// Stand-in of the Bukkit API for building and running here.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL }
