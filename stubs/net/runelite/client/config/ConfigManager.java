// Stand-in for the RuneLite config manager: keeps settings in memory; not the real client.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, String> settings = new HashMap<>();

    public void setConfiguration(String group, String key, String value) {
        settings.put(group + "." + key, value);
    }

    /**
     * A proxy of the config interface: a value set for the item's key, else the interface's default.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : settings.get(group + "." + item.keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Class<?> returnType = method.getReturnType();
            if (returnType == boolean.class) {
                return Boolean.parseBoolean(value);
            }
            if (returnType == int.class) {
                return Integer.parseInt(value);
            }
            if (returnType.isEnum()) {
                return Enum.valueOf((Class<? extends Enum>) returnType, value);
            }
            return value;
        });
    }
}
