package com.cyleren;

/**
 * Abstract with no members; subclasses inherit nothing from it.
 */
public abstract class ReservedBase {}
