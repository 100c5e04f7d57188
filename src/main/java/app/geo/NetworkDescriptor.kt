package app.geo

/**
 * Common type of the network/place descriptions the geo code passes around (NetworkSnapshot).
 */
interface NetworkDescriptor
