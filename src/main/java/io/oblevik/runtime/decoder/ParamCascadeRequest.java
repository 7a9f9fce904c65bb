/*
 * Holds a parsed parameter cascade: the parameter code and a column chosen either by name or by
 * position.
 */
package io.oblevik.runtime.decoder;

import io.oblevik.runtime.helper.StrUtil;

/**
 * $p j232 col1
 * $p j232 1
 * $p j232
 */
public class ParamCascadeRequest {
    private final String paramCode;
    private String outputCode;
    /**
     * Because this is a primitive int it defaults to 0, so the first column is selected when no
     * output is given.
     */
    private int outputIndex;

    public ParamCascadeRequest(String paramCode) {
        this.paramCode = paramCode;
    }

    /**
     * Integer output such as "1" sets the index, and other text such as "col1" sets the code.
     * Unlike FunctionCascadeRequest, this constructor does not trim the output.
     */
    public ParamCascadeRequest(String paramCode, String output) {
        this.paramCode = paramCode;

        if (StrUtil.isInteger(output)) {
            outputIndex = Integer.parseInt(output);
        } else {
            outputCode = output;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ParamCascadeRequest[");
        sb.append("param=").append(paramCode);
        // Only one selector is printed: the code when present, otherwise the index, which may be
        // the default 0.
        if (outputCode != null)
            sb.append("outputCode=").append(outputCode);
        else
            sb.append("outputIndex=").append(outputIndex);
        sb.append(']');
        return sb.toString();
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getOutputCode() {
        return outputCode;
    }

    public int getOutputIndex() {
        return outputIndex;
    }
}
