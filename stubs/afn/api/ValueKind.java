// Stand-in for the AFN mod's kind of value a variable channel carries.
package afn.api;

public enum ValueKind {
    NUMBER, BOOLEAN, TEXT
}
