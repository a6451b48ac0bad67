// Stand-in of the Bukkit API for building and running here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
  Map<String, Object> root = new LinkedHashMap<>();

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : String.valueOf(value);
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public List<?> getList(String path) {
    return get(path) instanceof List<?> list ? list.stream().map(FileConfiguration::item).toList() : null;
  }

  public Set<String> getKeys(boolean deep) {
    Set<String> keys = new LinkedHashSet<>();
    addKeys(keys, "", root, deep);
    return keys;
  }

  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    Map<String, Object> section = root;
    String[] names = path.split("\\.");
    for (int i = 0; i < names.length - 1; i++) {
      section = (Map<String, Object>) section.compute(names[i],
          (name, old) -> old instanceof Map ? old : new LinkedHashMap<String, Object>());
    }
    // A null value is stored under the key here, unlike Bukkit, which removes the key on null.
    section.put(names[names.length - 1], plain(value));
  }

  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    Files.writeString(file.toPath(), new Yaml(options).dump(root), StandardCharsets.UTF_8);
  }

  private Object get(String path) {
    Object value = root;
    for (String name : path.split("\\.")) {
      value = value instanceof Map<?, ?> section ? section.get(name) : null;
    }
    return value;
  }

  private static void addKeys(Set<String> keys, String prefix, Map<?, ?> section, boolean deep) {
    section.forEach((name, value) -> {
      keys.add(prefix + name);
      if (deep && value instanceof Map<?, ?> inner) {
        addKeys(keys, prefix + name + ".", inner, true);
      }
    });
  }

  /** Item stacks are written as plain maps of their type and amount, arrays as lists. */
  private static Object plain(Object value) {
    // Only type and amount are kept, unlike Bukkit, which serializes the whole stack with its
    // meta.
    if (value instanceof ItemStack stack) {
      return Map.of("type", stack.getType().name(), "amount", stack.getAmount());
    }
    if (value instanceof Object[] array) {
      value = Arrays.asList(array);
    }
    return value instanceof List<?> list ? list.stream().map(FileConfiguration::plain).toList() : value;
  }

  private static Object item(Object value) {
    return value instanceof Map<?, ?> map && map.containsKey("type")
        ? new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount")) : value;
  }
}
