package ace.flight.redstone;

/** PULSE acts once on a rising edge; LEVEL follows the signal while it lasts. */
public enum RedstoneSignalType { PULSE, LEVEL }
