/*
 * Prefetch strategy whose codes are the parameter names that the DAO finds for the regions
 * configured per profile. The base class then initializes each name in turn.
 */
package io.oblevik.runtime.prefetch;

import io.oblevik.runtime.dao.parameter.ParameterJdbcDao;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParametersByRegionsPrefetchStrategy extends AbstractPrefetchStrategy {

    private static final Logger log = LoggerFactory.getLogger(ParametersByRegionsPrefetchStrategy.class);

    private final ParameterJdbcDao parameterJdbcDao;
    /**
     * Maps profile to region codes and is passed unchanged to the DAO each time the codes are
     * fetched.
     */
    private final Map<String, List<String>> profileToRegions;

    public ParametersByRegionsPrefetchStrategy(Initializer initializer, ParameterJdbcDao parameterJdbcDao,
            Map<String, List<String>> profileToRegions) {
        super(initializer);
        this.parameterJdbcDao = parameterJdbcDao;
        this.profileToRegions = profileToRegions;
    }

    @Override
    protected List<String> getCodes() {
        return parameterJdbcDao.getNamesByRegionsInProfiles(profileToRegions);
    }
}
