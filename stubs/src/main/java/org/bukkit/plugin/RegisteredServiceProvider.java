// Stand-in for Bukkit's registration of a service provider.
package org.bukkit.plugin;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class RegisteredServiceProvider<T> {

    private final T provider;

}
