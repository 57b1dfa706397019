// Stand-in for the AFN mod's variable channel: an id, a display name, the kind of value it carries, and whether it is authenticated.
package afn.api;

public record VariableChannel(String id, String name, ValueKind kind, boolean authenticated) {
}
