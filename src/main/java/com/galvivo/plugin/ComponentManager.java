/*
 * Keeps one registry of component providers, keyed by their concrete class. registerProviderClass
 * builds a provider by reflection, calls init with the global context and then stores it.
 * getProvider finds a stored provider by an interface its class declares. The map is static, and
 * each access locks on it, so registration and lookup from different threads do not interleave.
 */
package com.galvivo.plugin;

import com.galvivo.utils.GlobalApp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComponentManager {
    private static ComponentManager instance;
    /**
     * Keyed by runtime class, so a second provider of the same class replaces the first.
     */
    private static Map<Class, IComponentProvider> providers = new HashMap<>();

    public static synchronized ComponentManager getInstance(){
        if(instance == null){
            synchronized (ComponentManager.class){
                instance = new ComponentManager();
            }
        }
        return instance;
    }

    public <T extends IComponentProvider> T getProvider(Class<T> tClass){
        synchronized (providers){
            Set<Class> providerSet = providers.keySet();
            for(Class key : providerSet){
                // Only the interfaces that the provider's own class declares are compared. When
                // several providers match, HashMap iteration order decides which one is returned.
                Type[] types = key.getGenericInterfaces();
                for (int i = 0; i < types.length; i++) {
                    if(types[i].equals(tClass)){
                        return (T) providers.get(key);
                    }
                }
            }
        }
        return null;
    }

    public void registerProviderClass(String className) {
        try {
            Class providerClass = Class.forName(className);
            IComponentProvider componentProvider = (IComponentProvider)providerClass.newInstance();
            componentProvider.init(GlobalApp.getContext());
            registerProvider(componentProvider);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public <T extends IComponentProvider> void registerProvider(T tprovider){
        synchronized (providers){
            providers.put(tprovider.getClass(), tprovider);
        }
    }

}
