// Stand-in for Fabric Loader's mapping resolver.
package net.fabricmc.loader.api;

public interface MappingResolver {
    String mapMethodName(String namespace, String owner, String name, String descriptor);
}
