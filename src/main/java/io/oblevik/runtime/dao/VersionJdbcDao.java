/*
 * Returns the ids of a profile's active region versions as an ascending sorted set. The profile
 * code is compared without regard to case, and any ids listed to omit are left out.
 */
package io.oblevik.runtime.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.sql.DataSource;

public class VersionJdbcDao extends AbstractJdbcDao {

    public VersionJdbcDao(DataSource dataSource) {
        super(dataSource);
    }

    /**
     * The ids of the active region versions of the profile, in any case, less the omitted ones.
     */
    public SortedSet<Integer> getSystemVersions(String profileCode, SortedSet<Integer> versionIdsToOmit) {
        StringBuilder sql = new StringBuilder("select id from region_version where upper(profile_code) = upper(?) and active = true");
        List<Object> params = new ArrayList<>();
        params.add(profileCode);
        // An empty omit set leaves the clause out, since "not in ()" is not valid SQL.
        if (!versionIdsToOmit.isEmpty()) {
            sql.append(" and id not in (").append(placeholders(versionIdsToOmit.size())).append(')');
            params.addAll(versionIdsToOmit);
        }
        // The TreeSet sorts the ids ascending and drops duplicates.
        return new TreeSet<>(query(sql.toString(), rs -> rs.getInt(1), params.toArray()));
    }
}
