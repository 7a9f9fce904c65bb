package pl.dormezo.hyperon.runtime.model;

/**
 * The older name of the runtime's RegionCached.
 */
public class RegionCached extends io.oblevik.runtime.model.RegionCached {

    public RegionCached(String code) {
        super(code);
    }
}
