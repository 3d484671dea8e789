/*
 * Contract for reading color-translated strings and plain integers from the plugin configuration,
 * and for writing integers.
 */
package net.dalvevel.distribution.config;

import java.util.List;

public interface ConfigService {

    public String translate(String string);

    public String getString(String path);

    public List<String> getStringList(String path);

    public int getInt(String path);

    public void setInt(String path, int newInt);
}
