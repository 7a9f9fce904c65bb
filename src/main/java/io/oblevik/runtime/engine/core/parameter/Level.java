/*
 * Describes a parameter level: its name, type, matcher and its direction, creator, match mode,
 * array flag and the decoder for its cells.
 */
package io.oblevik.runtime.engine.core.parameter;

import io.oblevik.runtime.engine.core.decoder.ValueDecoder;

public interface Level {

    String getName();

    String getType();

    String getMatcher();

    boolean isReverseMatcher();

    String getLevelCreator();

    MatchMode getMatchMode();

    boolean isArray();

    ValueDecoder getValueDecoder();
}
