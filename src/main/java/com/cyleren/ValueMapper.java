package com.cyleren;

/**
 * Maps one collected value (a cell identity, a scan result) to its stored or serialized form.
 */
public interface ValueMapper {
    Object map(Object value);
}
