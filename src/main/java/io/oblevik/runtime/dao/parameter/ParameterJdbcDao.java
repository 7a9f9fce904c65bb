/*
 * Loads a parameter with its ordered levels and its entries. A slave reads its master's entries
 * instead of its own. Each slave level is located in the master by name, and the master entries
 * are remapped to the slave's levels. getNamesByRegionsInProfiles builds an OR filter with one
 * group per profile that lists regions.
 */
package io.oblevik.runtime.dao.parameter;

import io.oblevik.runtime.alias.LevelMapper;
import io.oblevik.runtime.dao.AbstractJdbcDao;
import io.oblevik.runtime.model.MpParameterEntry;
import io.oblevik.runtime.model.Parameter;
import io.oblevik.runtime.model.ParameterLevel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class ParameterJdbcDao extends AbstractJdbcDao {

    /**
     * An entry holds its cells in the columns level1 to level10, inputs first.
     */
    private static final String ENTRY_SQL = "select id, level1, level2, level3, level4, level5, level6, level7,"
            + " level8, level9, level10 from parameter_entry where parameter_id = ? order by id";

    public ParameterJdbcDao(DataSource dataSource) {
        super(dataSource);
    }

    /**
     * The parameter stored under the name with its levels and entries, or null. A slave takes its
     * master's entries, remapped to its own levels by level name.
     */
    public Parameter getParameter(String name) {
        // If the name matches several rows, the first returned is used.
        List<Parameter> found = query("select id, name, input_levels, nullable, cacheable, distinct_rows, array_separator,"
                + " sort_text, master_id, last_update, region_version_id from parameter where name = ?", this::toParameter, name);
        if (found.isEmpty()) {
            return null;
        }
        Parameter p = found.get(0);
        query("select id, order_no, name, type, matcher, level_creator, array_level from parameter_level"
                + " where parameter_id = ? order by order_no", this::toLevel, p.getId()).forEach(p::addLevel);
        if (p.isSlave()) {
            // The master's level names in its own order; a name's position here is its cell
            // position in the master's entries.
            List<String> masterLevels = query("select name from parameter_level where parameter_id = ? order by order_no",
                    rs -> rs.getString(1), p.getMid());
            int[] masterIndexes = new int[p.getLevelCount()];
            for (int i = 0; i < masterIndexes.length; i++) {
                // indexOf gives the master position, e.g. slave levels [region, rate] over master
                // [product, region, rate] give [1, 2]; a name missing from the master gives -1.
                masterIndexes[i] = masterLevels.indexOf(p.getLevel(i).getName());
            }
            p.setLevelMapper(new LevelMapper(masterIndexes));
            // Master entries are read with the master's level count, then each is remapped with
            // the slave's mapper before it is added.
            for (MpParameterEntry entry : getEntries(p.getMid(), masterLevels.size())) {
                entry.applyLevelMapper(p.getLevelMapper());
                p.addEntry(entry);
            }
        } else {
            getEntries(p.getId(), p.getLevelCount()).forEach(p::addEntry);
        }
        // Counted after any remapping, so a slave reports the number of master entries it took.
        p.setEntriesCount(p.getEntries().size());
        p.setLoadedNow();
        return p;
    }

    /**
     * The names of the parameters in the listed regions of each profile, sorted.
     */
    public List<String> getNamesByRegionsInProfiles(Map<String, List<String>> profileToRegions) {
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : profileToRegions.entrySet()) {
            // A profile with no regions is skipped, so no empty IN list is written.
            if (e.getValue().isEmpty()) {
                continue;
            }
            where.append(params.isEmpty() ? "" : " or ").append("(rv.profile_code = ? and rv.region_code in (")
                    .append(placeholders(e.getValue().size())).append("))");
            params.add(e.getKey());
            params.addAll(e.getValue());
        }
        // With no group left the query is not run and the result is an empty list.
        if (params.isEmpty()) {
            return Collections.emptyList();
        }
        return query("select distinct p.name from parameter p join region_version rv on rv.id = p.region_version_id where "
                + where + " order by p.name", rs -> rs.getString(1), params.toArray());
    }

    private List<MpParameterEntry> getEntries(int pid, int levelCount) {
        return query(ENTRY_SQL, rs -> {
            String[] levels = new String[levelCount];
            for (int i = 0; i < levelCount; i++) {
                // A level count above ten reads past the select list; the SQLException is wrapped
                // by query.
                levels[i] = rs.getString(i + 2);
            }
            MpParameterEntry entry = new MpParameterEntry(levels);
            entry.setId(rs.getLong(1));
            entry.intern();
            return entry;
        }, pid);
    }

    private Parameter toParameter(ResultSet rs) throws SQLException {
        Parameter p = new Parameter();
        p.setId(rs.getInt("id"));
        p.setName(rs.getString("name"));
        p.setInputLevels(rs.getInt("input_levels"));
        p.setNullable(rs.getBoolean("nullable"));
        p.setCacheable(rs.getBoolean("cacheable"));
        p.setDistinct(rs.getBoolean("distinct_rows"));
        // Only the first character is used; a NULL column throws NullPointerException and an empty
        // one StringIndexOutOfBoundsException.
        p.setArraySeparator(rs.getString("array_separator").charAt(0));
        p.setSortText(rs.getString("sort_text"));
        // getObject keeps a NULL master_id as null, so only a row with a master becomes a slave.
        Integer mid = rs.getObject("master_id", Integer.class);
        if (mid != null) {
            p.setMid(mid);
            p.setSlave(true);
        }
        p.setLastUpdate(rs.getTimestamp("last_update"));
        // getInt gives 0 for a NULL region_version_id.
        p.setRegionVersionId(rs.getInt("region_version_id"));
        return p;
    }

    private ParameterLevel toLevel(ResultSet rs) throws SQLException {
        ParameterLevel level = new ParameterLevel();
        level.setId(rs.getLong("id"));
        level.setOrderNo(rs.getInt("order_no"));
        level.setName(rs.getString("name"));
        level.setType(rs.getString("type"));
        level.setMatcher(rs.getString("matcher"));
        level.setLevelCreator(rs.getString("level_creator"));
        level.setArray(rs.getBoolean("array_level"));
        return level;
    }
}
