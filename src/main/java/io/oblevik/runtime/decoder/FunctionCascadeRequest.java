/*
 * Holds a parsed function cascade: the function code, the arguments that are set after
 * construction, and an optional output selector given as text.
 */
package io.oblevik.runtime.decoder;

import io.oblevik.runtime.helper.StrUtil;

public class FunctionCascadeRequest {
    private final String functionCode;
    private CascadeArg[] args;
    private String outputCode;
    private Integer outputIndex;

    public FunctionCascadeRequest(String functionCode) {
        this.functionCode = functionCode;
    }

    public void setOutput(String output) {
        // After trimming, an integer such as "2" sets outputIndex and any other text such as
        // "total" sets outputCode. The field not chosen stays null, which lets the decoder skip
        // extraction.
        String text = output.trim();
        if (StrUtil.isInteger(text)) {
            outputIndex = Integer.parseInt(text);
        } else {
            outputCode = text;
        }
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public CascadeArg[] getArgs() {
        return args;
    }

    public String getOutputCode() {
        return outputCode;
    }

    public Integer getOutputIndex() {
        return outputIndex;
    }

    public void setArgs(CascadeArg[] args) {
        this.args = args;
    }
}
