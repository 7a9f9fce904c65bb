/*
 * Attaches cascade decoders to the output levels of a parameter, by checking an entry's cells for
 * a blob marker or a function or parameter reference. The engine comes from the constructor or the
 * setter. hasEngineConfigured reports whether one is set, and each decoder created receives the
 * engine held at that moment.
 */
package io.oblevik.runtime.decoder;

import io.oblevik.runtime.core.OblevikEngine;
import io.oblevik.runtime.engine.core.decoder.ValueDecoder;
import io.oblevik.runtime.model.MpParameterEntry;
import io.oblevik.runtime.model.Parameter;
import io.oblevik.runtime.model.ParameterLevel;

public class MpDecodingStrategy {

    private OblevikEngine engine;

    public MpDecodingStrategy(OblevikEngine engine) {
        this.engine = engine;
    }

    /**
     * Each call returns a new decoder, so each matching level gets its own instance.
     */
    public ValueDecoder createCascadeDecoder() {
        return new CascadeDecoder(engine);
    }

    /**
     * Sets a cascade decoder on output levels whose cell holds a blob, function or parameter reference.
     */
    public void detectCascadingRefs(Parameter parameter, MpParameterEntry entry) {
        int inputCnt = parameter.getInputLevels();
        int levelCnt = parameter.getLevelCount();
        String[] cells = entry.getLevels();

        // Output levels run from the input level count up to the level count. Cells are indexed by
        // level position, so the entry must have at least as many cells as levels.
        for (int i = inputCnt; i < levelCnt; i++) {
            ParameterLevel out = parameter.getLevel(i);
            //skip already set decoders
            if (out.getValueDecoder() == null && hasRef(cells[i], out)) {
                out.setValueDecoder(createCascadeDecoder());
            }
        }
    }

    /**
     * The blob check comes first and needs an external level with a cell that starts with '@'. The
     * reference check repeats the decoder's own pre-check and prefixes, so only cells the decoder
     * would redirect are marked.
     */
    private boolean hasRef(String cell, ParameterLevel out) {
        if (cell != null) {
            if (isValueBlob(cell, out)) {
                return true;
            } else if (isValueFunctionOrParameter(cell)) {
                cell = cell.trim();
                return cell.startsWith("$f ") || cell.startsWith("$p ");
            }
        }
        return false;
    }

    private boolean isValueFunctionOrParameter(String cell) {
        return cell.length() > 3 && cell.indexOf('$') >= 0;
    }

    private boolean isValueBlob(String cell, ParameterLevel out) {
        return out.isExternal() && cell.indexOf('@') == 0;
    }

    public boolean hasEngineConfigured() {
        return engine != null;
    }

    public MpDecodingStrategy() {
    }

    public void setEngine(OblevikEngine engine) {
        this.engine = engine;
    }
}
