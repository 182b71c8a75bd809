// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(String yaml) {
        values = new Yaml().load(yaml);
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) {
        // A missing key gives null here, where Bukkit gives an empty list.
        return (List<String>) values.get(path);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public String saveToString() {
        return new Yaml().dumpAsMap(values);
    }
}
