package ace.flight.compat.afn;

/** The kind of value an AFN variable channel carries. */
public enum AfnVariableValueKind {
    NUMBER,
    BOOLEAN,
    TEXT
}
