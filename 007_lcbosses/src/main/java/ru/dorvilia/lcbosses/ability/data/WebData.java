/*
 * Pairs a block with the material it held before a cobweb replaced it.
 */
package ru.dorvilia.lcbosses.ability.data;

import lombok.Data;

import org.bukkit.Material;
import org.bukkit.block.Block;

@Data
public class WebData {
    private final Block block;
    private final Material prevBlock;
}
