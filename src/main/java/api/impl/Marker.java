package api.impl;

/**
 * Has no members; only its type is used.
 */
public final class Marker { }
