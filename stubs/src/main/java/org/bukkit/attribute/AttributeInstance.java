// Stand-in for an entity's attribute value.
package org.bukkit.attribute;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class AttributeInstance {

    private double baseValue;

}
