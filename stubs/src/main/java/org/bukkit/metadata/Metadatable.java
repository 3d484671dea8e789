// Stand-in for Bukkit's metadata holders (entities and blocks): one value per key.
package org.bukkit.metadata;

import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public interface Metadatable {

    Map<String, List<MetadataValue>> getMetadataMap();

    default void setMetadata(String key, MetadataValue value) {
        getMetadataMap().put(key, List.of(value));
    }

    default boolean hasMetadata(String key) {
        return getMetadataMap().containsKey(key);
    }

    default List<MetadataValue> getMetadata(String key) {
        return getMetadataMap().getOrDefault(key, List.of());
    }

    default void removeMetadata(String key, Plugin owner) {
        // Ignores the owner; Bukkit removes only that plug-in's value.
        getMetadataMap().remove(key);
    }

}
