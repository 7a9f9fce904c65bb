/*
 * Builds a profile's domain tree with two queries. The first reads every object, indexes it by id
 * and links it under its parent. The second reads every attribute of the profile and attaches it
 * to its owning object, together with the value provider. getRoot returns the parentless object.
 */
package io.oblevik.runtime.dao;

import io.oblevik.runtime.core.domain.AttributeValueProvider;
import io.oblevik.runtime.engine.util.EngineUtil;
import io.oblevik.runtime.model.DomainAttribute;
import io.oblevik.runtime.model.DomainAttributeDto;
import io.oblevik.runtime.model.DomainObject;
import io.oblevik.runtime.model.DomainObjectImpl;
import io.oblevik.runtime.model.DomainObjectType;
import io.oblevik.runtime.model.RegionCached;
import io.oblevik.runtime.model.Tag;
import io.oblevik.runtime.model.Type;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class DomainJdbcDao extends AbstractJdbcDao {

    public DomainJdbcDao(DataSource dataSource) {
        super(dataSource);
    }

    /**
     * Loads the profile's whole tree with its attributes; gives its root, the object without a
     * parent, or null for a profile without objects.
     */
    public DomainObject getRoot(String profileCode, AttributeValueProvider valueProvider) {
        List<DomainObjectImpl> list = query("select id, parent_id, type_code, type_name, code, name, description,"
                + " region_code, tags from domain_object where profile_code = ? order by id", this::toObject, profileCode);
        // Indexing every object before linking lets a parent be found whatever order the rows
        // arrive in.
        Map<Integer, DomainObjectImpl> objects = new HashMap<>();
        list.forEach(o -> objects.put(o.getId(), o));
        DomainObjectImpl root = null;
        for (DomainObjectImpl o : list) {
            // With several parentless objects the last one in id order becomes the root; with no
            // rows the root stays null.
            if (o.getParentId() == null) {
                root = o;
            } else {
                // A parent must be one of this profile's objects; otherwise get gives null and
                // addChild throws.
                objects.get(o.getParentId()).addChild(o);
            }
        }
        // This query runs only for its side effect of attaching attributes; the returned list of
        // DTOs is discarded.
        query("select a.id, a.domain_object_id, a.code, a.name, a.description, a.value_kind, a.raw_value, a.type"
                + " from domain_attribute a join domain_object o on o.id = a.domain_object_id"
                + " where o.profile_code = ? order by a.id", rs -> {
                    DomainObjectImpl owner = objects.get(rs.getInt("domain_object_id"));
                    DomainAttributeDto dto = new DomainAttributeDto(rs.getInt("id"), rs.getString("code"),
                            rs.getString("name"), rs.getString("description"), rs.getString("raw_value"),
                            Type.valueOf(rs.getString("value_kind")), owner.getTypeCollection(), owner.getId(),
                            rs.getString("type"));
                    owner.addAttribute(new DomainAttribute(dto, owner, valueProvider));
                    return dto;
                }, profileCode);
        return root;
    }

    private DomainObjectImpl toObject(ResultSet rs) throws SQLException {
        List<Tag> tags = new ArrayList<>();
        String tagText = rs.getString("tags");
        // Tags are comma-separated and trimmed, e.g. "a, b" gives tags a and b; a null or blank
        // column gives none.
        if (EngineUtil.hasText(tagText)) {
            for (String tag : EngineUtil.split(tagText, ',')) {
                tags.add(new Tag(tag.trim()));
            }
        }
        String region = rs.getString("region_code");
        // getObject with Integer.class keeps a NULL parent_id as null, where getInt would give 0.
        return new DomainObjectImpl(rs.getInt("id"), rs.getObject("parent_id", Integer.class),
                new DomainObjectType(rs.getString("type_code"), rs.getString("type_name")), rs.getString("code"),
                rs.getString("name"), rs.getString("description"), region != null ? new RegionCached(region) : null, tags);
    }
}
