package pl.dormezo.hyperon.runtime.model;

/**
 * The older name of the runtime's Tag.
 */
public class Tag extends io.oblevik.runtime.model.Tag {

    public Tag(String code) {
        super(code);
    }
}
